/*
 * Renders the grid cell at a given index as a styled launcher icon for the app whose package name
 * is stored there.
 */
package ru.ixdaza.tkiosk

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import ru.ixdaza.tkiosk.features.kiosk.AppLauncherIconStyled

internal class AppIconItemLambda(
    private val items: List<Any?>,
    private val context: Context
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Every entry must be a String, or this cast throws ClassCastException.
        val packageName = items[index] as String
        AppLauncherIconStyled(context, packageName)
    }
}
