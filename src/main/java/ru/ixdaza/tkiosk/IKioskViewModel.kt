/*
 * Kiosk screen contract: state is observed as a StateFlow, and actions arrive as KioskIntent
 * values through handleIntent.
 */
package ru.ixdaza.tkiosk

import kotlinx.coroutines.flow.StateFlow

interface IKioskViewModel {
    val state: StateFlow<KioskState>
    fun handleIntent(intent: KioskIntent)
}
