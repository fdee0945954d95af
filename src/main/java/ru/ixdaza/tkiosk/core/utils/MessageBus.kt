package ru.ixdaza.tkiosk.core.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the agent's texts from KioskService to the running app, which shows them to the user.
 */
object MessageBus {
    /**
     * No replay. With no collector a text is dropped; with a collector, up to 16 texts can wait
     * unread.
     */
    private val _messages = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val messages: SharedFlow<String> = _messages.asSharedFlow()

    fun send(message: String) {
        // tryEmit never suspends. If 16 texts already wait, it returns false, which is ignored,
        // and this text is lost.
        _messages.tryEmit(message)
    }
}
