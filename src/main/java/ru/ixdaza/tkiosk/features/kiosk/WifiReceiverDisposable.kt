/*
 * Unregisters the given WifiSignalReceiver from its Context when Compose disposes the effect that
 * returned this object.
 */
package ru.ixdaza.tkiosk.features.kiosk

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult

class WifiReceiverDisposable(
    private val context: Context,
    private val receiver: WifiSignalReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}
