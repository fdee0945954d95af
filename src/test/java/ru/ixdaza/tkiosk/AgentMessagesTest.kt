/*
 * Checks that agent commands reach the user as toasts. A message action and plain text each show
 * their text. An unknown action is only logged by KioskService.
 */
package ru.ixdaza.tkiosk

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class AgentMessagesTest {
    /**
     * Order 0 makes the compose rule the outer one, so KioskRule launches and closes the activity
     * inside it.
     */
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val kiosk = KioskRule()

    private fun waitForToast(text: String) =
        compose.waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun messageActionAndPlainTextReachTheUser() {
        kiosk.agent.send("""{"action":"message","text":"Battery service at 15:00"}""")
        waitForToast("Battery service at 15:00")

        kiosk.agent.send("Plain text from the agent")
        waitForToast("Plain text from the agent")
    }

    @Test
    fun unknownActionShowsNothing() {
        kiosk.agent.send("""{"action":"nope"}""")
        compose.waitFor {
            ShadowLog.getLogsForTag("KioskService").any { it.msg == "Unknown action: nope" }
        }
        // Idling once more after the log line lets any toast from the same command appear before
        // the count is taken.
        compose.waitForIdle()
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
