/*
 * Passes every received broadcast to updateFromIntent, together with the two Compose states this
 * receiver holds.
 */
package ru.ixdaza.tkiosk.features.kiosk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState

/**
 * Приёмник бродкастов для обновления состояния батареи.
 */
class BatteryStatusReceiver(
    private val batteryPct: MutableState<Int>,
    private val isCharging: MutableState<Boolean>,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The same state objects serve every broadcast, so anything reading them keeps observing
        // one instance.
        updateFromIntent(batteryPct, isCharging, intent)
    }
}
