/*
 * Turns a per-app span lambda into one that takes a grid index.
 */
package ru.ixdaza.tkiosk.features.kiosk

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import ru.ixdaza.tkiosk.core.model.KioskApp

class CombinedGridAppSpan(
    private val span: LazyGridItemSpanScope.(item: KioskApp) -> GridItemSpan,
    private val apps: List<KioskApp>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The span lambda has a LazyGridItemSpanScope receiver, so it runs on the scope passed in.
        return scope.span(apps[index])
    }
}
