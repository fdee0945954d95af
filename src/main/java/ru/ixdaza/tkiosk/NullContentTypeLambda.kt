/*
 * Content type function that ignores its item and always returns null.
 */
package ru.ixdaza.tkiosk

internal object NullContentTypeLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
