/*
 * Maps a grid index to a content type the same way ContentTypeLambda does, by applying contentType
 * to items[index].
 */
package ru.ixdaza.tkiosk

internal class SecondContentTypeLambda(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
