package ru.ixdaza.tkiosk.core.model

/**
 * Данные QR-кода: серийный номер и необязательный IMEI.
 */
data class QrDescriptor(
    val serial: String,
    val imei: String?
)
