package ru.ixdaza.tkiosk.features.messaging

/**
 * The problem report being typed; navigateBack asks the screen to leave.
 */
data class MessagingState(
    val messageText: String = "",
    val navigateBack: Boolean = false
)
