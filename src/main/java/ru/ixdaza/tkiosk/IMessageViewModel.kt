/*
 * Messaging screen contract: MessagingState is exposed as a StateFlow, MessagingIntent actions go
 * through processIntent, and sending a message is its own call.
 */
package ru.ixdaza.tkiosk

import kotlinx.coroutines.flow.StateFlow
import ru.ixdaza.tkiosk.features.messaging.MessagingIntent
import ru.ixdaza.tkiosk.features.messaging.MessagingState

interface IMessageViewModel {
    val state:  StateFlow<MessagingState>

    fun processIntent(intent: MessagingIntent)
    fun sendMessage()
}
