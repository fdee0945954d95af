/*
 * Maps a grid index to the key that the per-shortcut key lambda computes for the shortcut at that
 * index.
 */
package ru.ixdaza.tkiosk.features.kiosk

import ru.ixdaza.tkiosk.core.model.WebShortcut

class CombinedGridShortcutKey(
    private val key: (item: WebShortcut) -> Any,
    private val shortcuts: List<WebShortcut>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(shortcuts[index])
    }
}
