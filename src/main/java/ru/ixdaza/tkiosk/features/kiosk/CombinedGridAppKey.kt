/*
 * Maps a grid index to the key that the per-app key lambda computes for the app at that index.
 */
package ru.ixdaza.tkiosk.features.kiosk

import ru.ixdaza.tkiosk.core.model.KioskApp

class CombinedGridAppKey(
    private val key: (item: KioskApp) -> Any,
    private val apps: List<KioskApp>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(apps[index])
    }
}
