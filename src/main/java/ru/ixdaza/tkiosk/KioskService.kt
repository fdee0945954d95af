/*
 * Bound service that accepts string messages through an AIDL stub and applies them to the kiosk's
 * shortcut and app repositories or forwards them to MessageBus. Each message is handled in its own
 * coroutine on the Default dispatcher. Text that parses as JSON is routed by its "action" field,
 * and anything else is passed to MessageBus as-is. Repository changes are switched to the Main
 * thread. Failures are only logged, so the caller gets no result or error back.
 */
package ru.ixdaza.tkiosk

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import ru.ixdaza.tkiosk.core.data.KioskAppRepository
import ru.ixdaza.tkiosk.core.data.ShortcutRepository
import ru.ixdaza.tkiosk.core.model.KioskApp
import ru.ixdaza.tkiosk.core.model.WebShortcut
import ru.ixdaza.tkiosk.core.utils.MessageBus

class KioskService : Service() {

    private val binder = object : IKioskService.Stub() {

        // Returns at once because the work runs in a coroutine, so two messages may be processed
        // at the same time.
        override fun receiveMessage(message: String) {

            CoroutineScope(Dispatchers.Default).launch {
                try {
                    Log.d("KIOSK_IPC", "RECEIVE_MESSAGE ENTERED")
                    Log.d("KIOSK_IPC", "RAW MESSAGE: $message")

                    // Non-JSON input, such as the plain text hello, is treated as a text message
                    // and sent on the Main thread.
                    val json = try {
                        JSONObject(message)
                    } catch (_: JSONException) {
                        // fallback — простое текстовое сообщение
                        withContext(Dispatchers.Main) {
                            MessageBus.send(message)
                        }
                        return@launch
                    }

                    // A missing "action" gives an empty string, which falls through to the
                    // unknown-action log.
                    when (val action = json.optString("action")) {

                        "add_shortcut" -> {
                            // getString throws if shortcut_id, title or url is missing, and the
                            // catch below then skips the add.
                            val shortcut = WebShortcut(
                                id = json.getString("shortcut_id"),
                                title = json.getString("title"),
                                url = json.getString("url")
                            )

                            //TODO: добавить валидацию URL (а то правильно не даст добавить - тогда не факт что пользователь поймет почему)

                            withContext(Dispatchers.Main) {
                                ShortcutRepository.add(shortcut)
                            }
                        }

                        "remove_shortcut" -> {
                            withContext(Dispatchers.Main) {
                                ShortcutRepository.remove(json.getString("shortcut_id"))
                            }
                        }

                        "message" -> {
                            val text = json.optString("text")
                            // Unlike the other branches, this send stays on the Default thread,
                            // and a missing "text" sends an empty string.
                            MessageBus.send(text)
                        }

                        "add_app" -> {
                            val app = KioskApp(
                                packageName = json.getString("package_name"),
                                appName = json.getString("app_name")
                            )

                            //TODO: добавить валидацию пакета!!!!

                            withContext(Dispatchers.Main) {
                                KioskAppRepository.add(app)
                            }
                        }

                        "remove_app" -> {
                            withContext(Dispatchers.Main) {
                                KioskAppRepository.remove(json.getString("package_name"))
                            }
                        }

                        else -> Log.w("KioskService", "Unknown action: $action")
                    }

                } catch (e: Exception) {
                    // Catches JSON errors from missing keys and any repository exception, so a bad
                    // message cannot crash the service process.
                    Log.e("KioskService", "Error: ${e.message}", e)
                }
            }
        }
    }

    /**
     * Every client receives the same binder instance.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Log.d("KIOSK_IPC", "SERVICE BOUND")

        return binder
    }
}
