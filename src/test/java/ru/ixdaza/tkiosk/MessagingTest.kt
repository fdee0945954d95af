/*
 * Exercises the problem report screen opened from home. Typing updates the field and a count out
 * of 255, and input past 255 characters is refused. Sending hands the exact text to the agent and
 * shows a confirmation or an error from the agent's reply. Exit returns home.
 */
package ru.ixdaza.tkiosk

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MessagingTest {
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val kiosk = KioskRule()

    @Before
    fun start() {
        compose.onNodeWithContentDescription("Report a Problem").performClick()
    }

    @Test
    fun reportIsTypedSentConfirmedAndLeft() {
        val input = compose.onNodeWithTag("messageInput")
        input.performTextInput("Printer jam")
        input.assertTextEquals("Printer jam", includeEditableText = true)
        // "Printer jam" has 11 characters, so the counter reads 11 / 255.
        compose.onNodeWithText("11 / 255").assertExists()

        input.performTextReplacement("a".repeat(255))
        // At the limit the extra character is refused, so the count stays at 255 and the report
        // holds only the 255 a's.
        input.performTextInput("b")
        compose.onNodeWithText("255 / 255").assertExists()

        compose.onNodeWithTag("sendButton").performClick()
        compose.waitForText("Your message has been sent")
        assertEquals(listOf("a".repeat(255)), kiosk.agent.reports)

        compose.onNodeWithContentDescription("Exit").performClick()
        compose.onNodeWithContentDescription("Report a Problem").assertExists()
    }

    @Test
    fun offlineAgentShowsTheError() {
        // While offline the agent still records the report but replies with success false, which
        // the screen shows as the error.
        kiosk.agent.online = false
        compose.onNodeWithTag("messageInput").performTextInput("Screen is broken")
        compose.onNodeWithTag("sendButton").performClick()
        compose.waitForText("The message could not be sent")
        assertEquals(listOf("Screen is broken"), kiosk.agent.reports)
    }
}
