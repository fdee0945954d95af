/*
 * Keeps the report text in a StateFlow that the messaging screen reads. EnterMessage replaces the
 * text, and SendMessage passes the current text to MdmServiceHelper. Nothing here clears the text
 * or sets navigateBack after sending.
 */
package ru.ixdaza.tkiosk.features.messaging

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.ixdaza.tkiosk.IMessageViewModel
import ru.ixdaza.tkiosk.MdmServiceHelper

/**
 * Holds the problem report; sending hands it to the agent, whose result arrives by broadcast.
 */
@HiltViewModel
class MessageViewModel @Inject constructor(
    private val mdmServiceHelper: MdmServiceHelper
) : ViewModel(), IMessageViewModel {
    private val _state = MutableStateFlow(MessagingState())

    override val state: StateFlow<MessagingState> = _state.asStateFlow()

    override fun processIntent(intent: MessagingIntent) {
        when (intent) {
            is MessagingIntent.EnterMessage -> _state.value = _state.value.copy(messageText = intent.text)
            is MessagingIntent.SendMessage -> sendMessage()
        }
    }

    override fun sendMessage() {
        // Reads the text at the moment of the call, so it sends whatever the last EnterMessage
        // left, including an empty string.
        mdmServiceHelper.sendMessageRequest(_state.value.messageText)
    }
}
