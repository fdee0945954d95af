/*
 * Turns a per-app contentType lambda into one that takes a grid index, by reading apps at that
 * index.
 */
package ru.ixdaza.tkiosk.features.kiosk

import ru.ixdaza.tkiosk.core.model.KioskApp

class CombinedGridAppContentType(
    private val contentType: (item: KioskApp) -> Any?,
    private val apps: List<KioskApp>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index past the end of apps throws IndexOutOfBoundsException.
        return contentType(apps[index])
    }
}
