/*
 * Lists the actions that the kiosk view model's handleIntent handles, one subclass for each
 * action.
 */
package ru.ixdaza.tkiosk.features.kiosk

sealed class KioskIntent {
    object LoadKioskInfo : KioskIntent()
    object CheckUpdate : KioskIntent()
    data class SubmitPassword(val password: String) : KioskIntent()
    object ExitKiosk : KioskIntent()
    object DismissPasswordPrompt : KioskIntent()
}
