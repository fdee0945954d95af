/*
 * Checks how the home grid shows apps the agent adds. A package that is not installed shows as App
 * not found and launches nothing. An installed one shows the label from the package manager rather
 * than the app_name sent. Removing one entry leaves the others. installNotes runs inside KioskRule
 * after the agent is installed and before the activity starts, so the package already exists when
 * the grid is first built.
 */
package ru.ixdaza.tkiosk

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.ixdaza.tkiosk.core.data.KioskAppRepository
import ru.ixdaza.tkiosk.core.model.KioskApp

@RunWith(AndroidJUnit4::class)
class HomeGridAppsTest {
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val kiosk = KioskRule { installNotes() }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** An installed app with a launcher activity. */
    private fun installNotes() {
        // The MAIN/LAUNCHER filter below is what lets getLaunchIntentForPackage return an intent
        // for this package.
        val notes = ComponentName("com.example.notes", "com.example.notes.Main")
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply {
                packageName = notes.packageName
                applicationInfo = ApplicationInfo().apply {
                    packageName = notes.packageName
                    // getApplicationLabel returns nonLocalizedLabel when it is set, which is why
                    // the grid shows Notes rather than My notes.
                    nonLocalizedLabel = "Notes"
                }
            })
            addActivityIfNotPresent(notes)
            addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            })
        }
    }

    @Test
    fun installedAppShowsItsLabelLaunchesAndStaysWhenTheAppBeforeItIsRemoved() {
        kiosk.agent.send("""{"action":"add_app","package_name":"com.example.gone","app_name":"Gone"}""")
        compose.waitForText("App not found")
        kiosk.agent.send("""{"action":"add_app","package_name":"com.example.notes","app_name":"My notes"}""")
        compose.waitForText("Notes")

        compose.onNodeWithText("Notes").performClick()
        // nextStartedActivity removes the recorded start as it returns it, so each check sees only
        // newer starts.
        assertEquals("com.example.notes", shadowOf(app).nextStartedActivity.component?.packageName)

        kiosk.agent.send("""{"action":"remove_app","package_name":"com.example.gone"}""")
        compose.waitForText("App not found", present = false)
        compose.onNodeWithText("Notes").assertIsDisplayed()
    }

    @Test
    fun missingAppShowsAppNotFoundStartsNothingAndIsKept() {
        kiosk.agent.send("""{"action":"add_app","package_name":"com.example.gone","app_name":"Gone"}""")
        compose.waitForText("App not found")

        compose.onNodeWithText("App not found").performClick()
        // Null means tapping the missing entry started no activity.
        assertNull(shadowOf(app).nextStartedActivity)

        // Initialising the repository again and reading its apps shows the missing entry kept,
        // with the app_name that was sent.
        KioskAppRepository.init(app)
        assertEquals(listOf(KioskApp("com.example.gone", "Gone")), KioskAppRepository.getApps())
    }
}
