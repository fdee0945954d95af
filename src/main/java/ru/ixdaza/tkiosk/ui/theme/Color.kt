/*
 * Shared theme colours for the kiosk screens, as ARGB constants.
 */
package ru.ixdaza.tkiosk.ui.theme

import androidx.compose.ui.graphics.Color

val ColorPrimary = Color(0xFF1E88E5)
val colorInfo = Color(0xFF66BB6A)
val colorDanger = Color(0xFFEF5350)
