/*
 * Checks the first screen: the activity runs in lock task mode, and the home screen shows its exit
 * and report buttons, found by their content descriptions.
 */
package ru.ixdaza.tkiosk

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val kiosk = KioskRule()

    @Test
    fun homeScreenShowsInLockTaskMode() {
        // onActivity runs the check on the main thread against the launched activity.
        kiosk.scenario.onActivity { assertTrue(shadowOf(it).isLockTask) }
        compose.onNodeWithContentDescription("Exit kiosk mode").assertIsDisplayed()
        compose.onNodeWithContentDescription("Report a Problem").assertIsDisplayed()
    }
}
