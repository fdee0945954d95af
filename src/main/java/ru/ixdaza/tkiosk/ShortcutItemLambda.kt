/*
 * Renders the grid cell at a given index as a web shortcut tile. The string the tile passes to its
 * callback is stored in the shared selectedUrl state.
 */
package ru.ixdaza.tkiosk

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.ixdaza.tkiosk.core.model.WebShortcut
import ru.ixdaza.tkiosk.features.kiosk.ShortcutItem

internal class ShortcutItemLambda(
    private val items: List<Any?>,
    private val selectedUrl: MutableState<String?>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Entries must be WebShortcut instances, or this cast throws.
        val shortcut = items[index] as WebShortcut
        ShortcutItem(shortcut) { selectedUrl.value = it }
    }
}
