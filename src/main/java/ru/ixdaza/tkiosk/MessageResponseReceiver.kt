package ru.ixdaza.tkiosk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the agent's ru.ixdaza.tkiosk.MESSAGE_SEND_RESULT broadcast and hands its "success"
 * extra on; a result without the extra counts as a failure.
 */
class MessageResponseReceiver(
    private val onResult: (Boolean) -> Unit
) : BroadcastReceiver() {
    /**
     * Runs on the main thread for a receiver registered without a handler, so onResult may update
     * UI state directly.
     */
    override fun onReceive(context: Context, intent: Intent) {
        onResult(intent.getBooleanExtra("success", false))
    }
}
