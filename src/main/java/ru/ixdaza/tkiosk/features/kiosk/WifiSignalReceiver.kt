/*
 * Turns Wi-Fi broadcasts into a 0..4 signal level written to a shared MutableState, so composables
 * reading it recompose. An RSSI change sets the level, while a disconnect or Wi-Fi not being
 * enabled forces it to zero. Other actions are ignored.
 */
package ru.ixdaza.tkiosk.features.kiosk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager

import androidx.compose.runtime.MutableState

class WifiSignalReceiver(
    private val level: MutableState<Int>,
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            WifiManager.RSSI_CHANGED_ACTION -> {
                val rssi = intent.getIntExtra(
                    WifiManager.EXTRA_NEW_RSSI,
                    Int.MIN_VALUE
                )
                // Int.MIN_VALUE is the fallback for a missing extra, so an intent without an RSSI
                // leaves the level unchanged.
                if (rssi != Int.MIN_VALUE) {
                    // Map RSSI to a 0..4 bar level
                    level.value = WifiManager.calculateSignalLevel(rssi, 5)
                }
            }

            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                val info = intent.getParcelableExtra<NetworkInfo>(
                    WifiManager.EXTRA_NETWORK_INFO
                )
                // A null NetworkInfo leaves the level as it is; only a reported disconnect zeroes
                // it.
                if (info?.isConnected == false) {
                    level.value = 0
                }
            }

            WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                val state = intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN
                )

                // Any state other than enabled zeroes the level, including the UNKNOWN fallback
                // used when the extra is absent.
                if (state != WifiManager.WIFI_STATE_ENABLED) {
                    level.value = 0
                }
            }
        }
    }
}
