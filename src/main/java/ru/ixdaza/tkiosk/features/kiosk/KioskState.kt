/*
 * Covers every screen the kiosk view model can publish: loading, ready with optional update
 * details, no notepad, an error message, or the exit password prompt.
 */
package ru.ixdaza.tkiosk.features.kiosk

sealed class KioskState {
    object Loading : KioskState()

    data class Ready(
        val updateAvailable: Boolean = false,
        val updateVersion: String? = null
    ) : KioskState()

    object NoNotepadFound : KioskState()

    data class Error(val message: String) : KioskState()

    data class PasswordPrompt(
        val showPassword: Boolean = false,
        val errorMessage: String? = null
    ) : KioskState()
}
