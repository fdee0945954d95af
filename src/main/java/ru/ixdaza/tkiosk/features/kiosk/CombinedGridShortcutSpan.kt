/*
 * Turns a per-shortcut span lambda into one that takes a grid index, by reading shortcuts at that
 * index.
 */
package ru.ixdaza.tkiosk.features.kiosk

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import ru.ixdaza.tkiosk.core.model.WebShortcut

class CombinedGridShortcutSpan(
    private val span: LazyGridItemSpanScope.(item: WebShortcut) -> GridItemSpan,
    private val shortcuts: List<WebShortcut>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The span lambda has a LazyGridItemSpanScope receiver, so it runs on the scope passed in.
        return scope.span(shortcuts[index])
    }
}
