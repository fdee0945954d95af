/*
 * Resolves the key for a grid index by applying key to items[index].
 */
package ru.ixdaza.tkiosk

internal class SecondKeyLambda(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
