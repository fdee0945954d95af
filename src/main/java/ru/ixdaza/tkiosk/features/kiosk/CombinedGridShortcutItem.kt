/*
 * Draws the web shortcut at a grid index through ShortcutItem.
 */
package ru.ixdaza.tkiosk.features.kiosk

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import ru.ixdaza.tkiosk.core.model.WebShortcut

/**
 * Элемент сетки для веб-ярлыка.
 */
class CombinedGridShortcutItem(
    private val shortcuts: List<WebShortcut>,
    private val onShortcutClick: (WebShortcut) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val shortcut = shortcuts[index]
        // The lambda captures this shortcut, so onShortcutClick receives the tapped item rather
        // than its index.
        ShortcutItem(shortcut) { onShortcutClick(shortcut) }
    }
}
