/*
 * Removes the battery receiver's registration when the Compose effect that returned this object is
 * disposed.
 */
package ru.ixdaza.tkiosk.features.kiosk

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

/**
 * Снимает регистрацию приёмника батареи при удалении эффекта.
 */
class BatteryReceiverDisposable(
    private val context: Context,
    private val receiver: BatteryStatusReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        // Android throws if this receiver is not currently registered on this context.
        context.unregisterReceiver(receiver)
    }
}
