/*
 * Actions sent to the kiosk view model; LoadKioskInfo is the only one.
 */
package ru.ixdaza.tkiosk

sealed class KioskIntent {
    data object LoadKioskInfo : KioskIntent()
}
