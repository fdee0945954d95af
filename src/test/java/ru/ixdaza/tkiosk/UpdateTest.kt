/*
 * Tests the update check of the home screen's view model, with the agent offering a chosen
 * version. A newer version sets the update flag, and installing it reports progress and changes
 * the installed version name. The same version or none sets no update. Each test builds its own
 * agent and activity, so the scenario is closed here rather than by KioskRule.
 */
package ru.ixdaza.tkiosk

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.ixdaza.mdm.MdmAgentStandIn
import ru.ixdaza.tkiosk.features.kiosk.KioskState
import ru.ixdaza.tkiosk.features.kiosk.KioskViewModel

@RunWith(AndroidJUnit4::class)
class UpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<AppClass>()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var agent: MdmAgentStandIn

    @After
    fun close() = scenario.close()

    /** The view model that the running home screen holds, in its navigation entry's store. */
    private fun homeViewModel(offered: String?): KioskViewModel {
        // offeredVersion is set before the launch so that the first version query already sees it.
        agent = MdmAgentStandIn(app).install().apply { offeredVersion = offered }
        lateinit var activity: ComponentActivity
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        compose.waitForIdle()
        // The home entry's view model sits in the NavControllerViewModel's private viewModelStores
        // map, read by reflection. single() fails unless exactly one KioskViewModel exists.
        val stores = activity.viewModelStore.let { store -> store.keys().map { store[it]!! } }
            .single { it.javaClass.simpleName == "NavControllerViewModel" }
            .let { nav -> nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) }
        return (stores as Map<*, *>).values.flatMap { (it as ViewModelStore).let { s -> s.keys().map { k -> s[k] } } }
            .filterIsInstance<KioskViewModel>().single()
    }

    private fun KioskViewModel.waitForState(expected: KioskState) =
        compose.waitFor { state.value == expected }

    @Test
    fun newerVersionIsOfferedInstalledAndCheckedAgain() {
        val model = homeViewModel("2.0")
        model.waitForState(KioskState.Ready(true, "2.0"))
        // The home screen asks once when it enters, not again when it recomposes.
        agent.send("""{"action":"add_app","package_name":"com.example.gone","app_name":"Gone"}""")
        compose.waitForText("App not found")
        assertEquals(1, agent.versionQueries)

        val progress = mutableListOf<Float>()
        // installKioskUpdate starts on the UI thread, and progress records each reported value,
        // here only 0 and 1.
        compose.runOnUiThread { model.installKioskUpdate { progress += it } }
        model.waitForState(KioskState.Ready(false, "2.0"))
        assertEquals(listOf(0f, 1f), progress)
        assertEquals("2.0", app.packageManager.getPackageInfo(app.packageName, 0).versionName)
    }

    @Test
    fun sameVersionIsNoUpdate() {
        // Offering 1.0 ends in Ready with no update flag and the offered version kept.
        homeViewModel("1.0").waitForState(KioskState.Ready(false, "1.0"))
    }

    @Test
    fun noOfferedVersionIsNoUpdate() {
        homeViewModel(null).waitForState(KioskState.Ready(false, null))
        // A null answer still counts as one query, and the check does not retry it.
        assertEquals(1, agent.versionQueries)
    }
}
