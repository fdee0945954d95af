/*
 * Sends a text message to the MDM app as a broadcast limited to its package. Nothing is returned,
 * so there is no confirmation that the message was delivered.
 */
package ru.ixdaza.tkiosk

import android.content.Context
import android.content.Intent
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class MdmServiceHelper @Inject constructor(@ApplicationContext private val context: Context) {

    fun sendMessageRequest(message: String) {

        val intent = Intent().apply {
            action = "ru.ixdaza.mdm.SEND_MESSAGE"
            putExtra("message", message)
            // setPackage restricts delivery to receivers inside that one package.
            setPackage("ru.ixdaza.mdm")
        }

        context.sendBroadcast(intent)

        // Лог для проверки
        Log.d("MdmServiceHelper", "Broadcast sent with message: $message")
    }
}
