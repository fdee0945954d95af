package ru.ixdaza.tkiosk

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import ru.ixdaza.mdm.MdmAgentStandIn

/**
 * Installs the agent stand-in (set up by [configure]), starts MainActivity, and closes it after
 * the test, so that no screen of one test keeps running into the next.
 */
class KioskRule(private val configure: MdmAgentStandIn.() -> Unit = {}) : ExternalResource() {
    lateinit var agent: MdmAgentStandIn
    lateinit var scenario: ActivityScenario<MainActivity>

    override fun before() {
        agent = MdmAgentStandIn(ApplicationProvider.getApplicationContext()).install().apply(configure)
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    // Closing the activity keeps one test's screen and agent from running into the next.
    override fun after() = scenario.close()
}

/** Waits until the condition holds; the main looper runs meanwhile, as the service posts to it. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) = waitUntil(5000) {
    // Under Robolectric, idling is what runs the posted main-looper work that the condition
    // depends on.
    waitForIdle()
    condition()
}

/** Waits until a node with the text shows, or with present = false, until none does. */
fun ComposeTestRule.waitForText(text: String, present: Boolean = true) =
    waitFor { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present }
