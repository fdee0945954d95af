/*
 * Draws one grid cell by index, passing that app's package name and the held context to
 * AppLauncherIconStyled.
 */
package ru.ixdaza.tkiosk.features.kiosk

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import ru.ixdaza.tkiosk.core.model.KioskApp

class CombinedGridAppItem(
    private val apps: List<KioskApp>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val app = apps[index]
        AppLauncherIconStyled(context, app.packageName)
    }
}
