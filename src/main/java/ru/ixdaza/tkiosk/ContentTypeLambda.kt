/*
 * Maps a grid index to its item's content type by applying contentType to items[index].
 */
package ru.ixdaza.tkiosk

internal class ContentTypeLambda(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
