/*
 * The two user actions on the messaging screen: typing and sending.
 */
package ru.ixdaza.tkiosk.features.messaging

sealed class MessagingIntent {
    data class EnterMessage(val text: String) : MessagingIntent()
    data object SendMessage : MessagingIntent()
}
