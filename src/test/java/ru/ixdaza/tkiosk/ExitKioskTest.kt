/*
 * Drives the home screen's exit dialog, which each test opens in setup before cancelling it or
 * entering a password. Lock task mode and finishing are read from the activity caught in setup. A
 * wrong password must leave both unchanged, while the accepted one must end lock task mode and
 * finish the activity.
 */
package ru.ixdaza.tkiosk

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ExitKioskTest {
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val kiosk = KioskRule()

    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // onActivity hands out the launched activity on the main thread, and keeping it lets the
        // tests read its lock task shadow later.
        kiosk.scenario.onActivity { activity = it }
        compose.onNodeWithContentDescription("Exit kiosk mode").performClick()
    }

    private fun submit(password: String) {
        // The password field is found as the only node that accepts text input.
        compose.onNode(hasSetTextAction()).performTextInput(password)
        compose.onNodeWithText("Exit").performClick()
        compose.waitForIdle()
    }

    @Test
    fun closeIconDismissesTheDialog() {
        compose.onNodeWithText("Password").assertIsDisplayed()
        compose.onNodeWithContentDescription("Cancel").performClick()
        compose.waitForText("Password", present = false)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStaysLocked() {
        submit("123")
        compose.onNodeWithText("Incorrect password").assertIsDisplayed()
        assertTrue(shadowOf(activity).isLockTask)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun rightPasswordLeavesLockTaskModeAndFinishes() {
        submit("111")
        assertFalse(shadowOf(activity).isLockTask)
        assertTrue(activity.isFinishing)
    }
}
