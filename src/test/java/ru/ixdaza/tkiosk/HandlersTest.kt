/*
 * Tests the handlers without launching a screen. The battery and Wi-Fi receivers write into plain
 * Compose states. A KioskViewModel built directly on the application parses QR descriptors and
 * walks through the exit password states. No KioskRule is used here, so no agent is installed and
 * no activity runs.
 */
package ru.ixdaza.tkiosk

import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiManager
import ru.ixdaza.tkiosk.core.model.QrDescriptor
import ru.ixdaza.tkiosk.features.kiosk.BatteryStatusReceiver
import ru.ixdaza.tkiosk.features.kiosk.KioskIntent
import ru.ixdaza.tkiosk.features.kiosk.KioskState
import ru.ixdaza.tkiosk.features.kiosk.KioskViewModel
import ru.ixdaza.tkiosk.features.kiosk.WifiSignalReceiver

@RunWith(AndroidJUnit4::class)
class HandlersTest {
    private val app = ApplicationProvider.getApplicationContext<AppClass>()
    /**
     * Built by hand rather than through Hilt, with a fresh MdmAgentClient for the same
     * application.
     */
    private val model = KioskViewModel(app, MdmAgentClient(app))

    /**
     * The app's start writes Compose state, whose apply notice Compose posts to the main looper.
     * Robolectric drops posted work at the end of a test, and Compose then never idles again.
     */
    @After
    fun runPostedWork() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun batteryReceiverReadsPercentAndCharging() {
        val percent = mutableStateOf(0)
        val charging = mutableStateOf(false)
        val receiver = BatteryStatusReceiver(percent, charging)
        // Scale is fixed at 200, so the percent is level * 100 / 200: 90 gives 45, 200 gives 100
        // and 20 gives 10.
        fun battery(level: Int, status: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200)
            .putExtra(BatteryManager.EXTRA_STATUS, status)

        receiver.onReceive(app, battery(90, BatteryManager.BATTERY_STATUS_CHARGING))
        assertEquals(45, percent.value)
        assertTrue(charging.value)
        receiver.onReceive(app, battery(200, BatteryManager.BATTERY_STATUS_FULL))
        assertEquals(100, percent.value)
        assertTrue(charging.value)
        // Any status other than CHARGING or FULL sets charging to false.
        receiver.onReceive(app, battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING))
        assertEquals(10, percent.value)
        assertFalse(charging.value)
    }

    @Test
    fun wifiReceiverMapsSignalAndDropsOnLoss() {
        val level = mutableStateOf(-1)
        val receiver = WifiSignalReceiver(level)
        val rssi = Intent(WifiManager.RSSI_CHANGED_ACTION)

        // Robolectric's WifiManager maps every RSSI to the share of the top level that it is set to.
        ShadowWifiManager.setSignalLevelInPercent(1f)
        receiver.onReceive(app, Intent(rssi).putExtra(WifiManager.EXTRA_NEW_RSSI, -40))
        assertEquals(4, level.value)
        ShadowWifiManager.setSignalLevelInPercent(0.5f)
        // This intent carries no EXTRA_NEW_RSSI, and the level stays 4 although the share is now
        // half, so the receiver only recomputes when the extra is present.
        receiver.onReceive(app, rssi)
        assertEquals(4, level.value)

        // A DISCONNECTED network state drops the level to 0, whatever the last RSSI was.
        val disconnected = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED
        )
        receiver.onReceive(app, Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_NETWORK_INFO, disconnected))
        assertEquals(0, level.value)

        // With the share still at half, a new RSSI gives level 2, so the level is recomputed after
        // a loss.
        receiver.onReceive(app, Intent(rssi).putExtra(WifiManager.EXTRA_NEW_RSSI, -60))
        assertEquals(2, level.value)
        // Turning Wi-Fi off also resets the level to 0.
        receiver.onReceive(app, Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        assertEquals(0, level.value)
    }

    @Test
    fun qrDescriptorNeedsSerialAndBlankImeiIsNull() {
        assertEquals(QrDescriptor("SN1", "3567"), model.parseQrDescriptor("""{"serial":"SN1","imei":"3567"}"""))
        // A blank IMEI becomes null instead of being kept as whitespace.
        assertEquals(QrDescriptor("SN2", null), model.parseQrDescriptor("""{"serial":"SN2","imei":" "}"""))
        // A missing serial throws JSONException rather than giving a descriptor with no serial.
        assertThrows(JSONException::class.java) { model.parseQrDescriptor("""{"imei":"3567"}""") }
    }

    @Test
    fun passwordIntentsOpenRejectAcceptAndDismiss() {
        // ExitKiosk opens the prompt with no error. A wrong password keeps it open with the error
        // text, and the accepted one returns to a default Ready.
        model.handleIntent(KioskIntent.ExitKiosk)
        assertEquals(KioskState.PasswordPrompt(true), model.state.value)
        model.handleIntent(KioskIntent.SubmitPassword("000"))
        assertEquals(KioskState.PasswordPrompt(true, "Incorrect password"), model.state.value)
        model.handleIntent(KioskIntent.SubmitPassword("111"))
        assertEquals(KioskState.Ready(), model.state.value)

        model.handleIntent(KioskIntent.ExitKiosk)
        // Dismissing also returns to the default Ready without any password.
        model.handleIntent(KioskIntent.DismissPasswordPrompt)
        assertEquals(KioskState.Ready(), model.state.value)
    }
}
