/*
 * Two values that match the serial and imei fields of the QR descriptor.
 */
package ru.ixdaza.tkiosk.features.kiosk

enum class QrType { SERIAL, IMEI }
