/*
 * Maps a grid index to its item's key by applying the key function to items[index].
 */
package ru.ixdaza.tkiosk

internal class KeyLambda(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
