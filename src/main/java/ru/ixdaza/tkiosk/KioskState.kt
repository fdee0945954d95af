/*
 * Kiosk screen states: loading, an error with a message, no notepad found, or ready with an
 * optional notepad package name.
 */
package ru.ixdaza.tkiosk

sealed class KioskState {
    data object Loading : KioskState()
    data class Error(val message: String) : KioskState()
    data object NoNotepadFound : KioskState()
    data class Ready(
        val notepadPackage: String?
    ) : KioskState()
}
