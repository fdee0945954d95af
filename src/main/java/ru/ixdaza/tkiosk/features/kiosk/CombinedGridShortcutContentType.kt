/*
 * Turns a per-shortcut contentType lambda into one that takes a grid index, by reading shortcuts
 * at that index.
 */
package ru.ixdaza.tkiosk.features.kiosk

import ru.ixdaza.tkiosk.core.model.WebShortcut

class CombinedGridShortcutContentType(
    private val contentType: (item: WebShortcut) -> Any?,
    private val shortcuts: List<WebShortcut>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(shortcuts[index])
    }
}
