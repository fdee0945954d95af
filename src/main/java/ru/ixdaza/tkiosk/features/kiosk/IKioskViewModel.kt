/*
 * Contract that publishes KioskState as a StateFlow and receives KioskIntent inputs.
 */
package ru.ixdaza.tkiosk.features.kiosk

import kotlinx.coroutines.flow.StateFlow

interface IKioskViewModel {
    val state: StateFlow<KioskState>

    fun handleIntent(intent: KioskIntent)
}
