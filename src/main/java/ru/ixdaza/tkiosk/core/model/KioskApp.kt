package ru.ixdaza.tkiosk.core.model

/**
 * Приложение киоска: имя пакета и отображаемое имя.
 */
data class KioskApp(
    val packageName: String,
    val appName: String
)
