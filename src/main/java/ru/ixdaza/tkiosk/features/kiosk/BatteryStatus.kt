package ru.ixdaza.tkiosk.features.kiosk

import android.content.Intent
import android.os.BatteryManager
import androidx.compose.runtime.MutableState

/**
 * Reads a battery broadcast: the percent from its level and scale, and charging while the battery
 * charges or is full. A broadcast without level or scale leaves the percent as it was.
 */
fun updateFromIntent(batteryPct: MutableState<Int>, isCharging: MutableState<Boolean>, intent: Intent) {
    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
    // -1 marks a missing extra, and a scale of 0 would divide by zero; either case leaves the
    // percent unchanged.
    if (level >= 0 && scale > 0) {
        // Integer division truncates: level 90 of scale 200 gives 45, and level 199 gives 99.
        batteryPct.value = level * 100 / scale
    }
    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
    // A missing status (-1) counts as not charging.
    isCharging.value = status == BatteryManager.BATTERY_STATUS_CHARGING ||
        status == BatteryManager.BATTERY_STATUS_FULL
}
