/*
 * Drives the kiosk screen: intents go into handleIntent, which replaces the value of one state
 * flow that the UI observes. Loading publishes a plain Ready state and then starts an update
 * check. The check waits for the MDM agent, asks it for an offered version and compares that with
 * the installed version name. Exiting swaps in a password prompt and remembers the Ready state
 * behind it; a correct password or a dismissal restores that state. Installing an update goes
 * through the same agent and ends with a fresh check.
 */
package ru.ixdaza.tkiosk.features.kiosk

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import ru.ixdaza.mdm.utils.IMdmAgentService
import ru.ixdaza.tkiosk.MdmAgentClient
import ru.ixdaza.tkiosk.R
import ru.ixdaza.tkiosk.core.model.QrDescriptor

@HiltViewModel
open class KioskViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mdmClient: MdmAgentClient
) : ViewModel(), IKioskViewModel {
    private val _state = MutableStateFlow<KioskState>(KioskState.Loading)

    override val state: StateFlow<KioskState> = _state.asStateFlow()

    /**
     * Read once when the view model is built; submitPassword compares against it with exact string
     * equality.
     */
    private val correctPassword = context.getString(R.string.exit_password)

    // The Ready state that the password prompt covers; closing the prompt returns to it.
    private var readyBehindPrompt = KioskState.Ready()

    val mdmAgentClient: MdmAgentClient
        get() = mdmClient

    /**
     * Nullable; installKioskUpdate returns without acting when it is null.
     */
    private val mdmAgentApi: IMdmAgentService?
        get() = mdmClient.getService()

    override fun handleIntent(intent: KioskIntent) {
        when (intent) {
            is KioskIntent.LoadKioskInfo -> {
                loadInfo()
                // Both calls launch coroutines that write Ready, and whichever writes last decides
                // the state; only the check's Ready carries update fields.
                handleIntent(KioskIntent.CheckUpdate)
            }
            is KioskIntent.CheckUpdate -> checkUpdateAvailability()
            is KioskIntent.ExitKiosk -> {
                (_state.value as? KioskState.Ready)?.let { readyBehindPrompt = it }
                // Only a Ready state is saved, so opening the prompt from another state, or over
                // the prompt itself, keeps the Ready saved earlier.
                _state.value = KioskState.PasswordPrompt(true)
            }
            is KioskIntent.SubmitPassword -> submitPassword(intent.password)
            is KioskIntent.DismissPasswordPrompt -> _state.value = readyBehindPrompt
        }
    }

    /**
     * Publishes Ready with no update flagged, replacing Loading or any earlier Ready along with
     * its update details.
     */
    private fun loadInfo() {
        viewModelScope.launch {
            try {
                _state.value = KioskState.Ready(
                    updateAvailable = false
                )
            } catch (e: Exception) {
                _state.value = KioskState.Error(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * Each call launches its own coroutine, so repeated checks can overlap and each one publishes
     * its own Ready.
     */
    private fun checkUpdateAvailability() {
        viewModelScope.launch {
            // Suspends until the client's service flow emits a non-null agent and takes that first
            // one, so the check waits for binding instead of failing.
            val agent = mdmClient.service.filterNotNull().first()
            // A failed query counts as no offered version, as does a null answer.
            val updateVersion = try {
                agent.getUpdateVersion(context.packageName)
            } catch (e: Exception) {
                Log.e("KIOSK_UPDATE", "Update check failed: ${e.message}")
                null
            }
            val currentVersion = getAppVersion(context, context.packageName)

            // An update counts only if both versions parse as dot-separated numbers and the offered
            // one is higher
            _state.value = KioskState.Ready(
                updateAvailable = updateVersion?.let { isNewerVersion(it, currentVersion) } ?: false,
                updateVersion = updateVersion
            )
        }
    }

    @Throws(JSONException::class)
    fun parseQrDescriptor(json: String): QrDescriptor {
        // Throws JSONException on malformed JSON or a missing serial; a missing, null or blank
        // imei becomes null.
        val obj = JSONObject(json)
        val serial = obj.getString("serial")
        val imei = if (obj.isNull("imei")) null else obj.optString("imei").ifBlank { null }
        return QrDescriptor(serial = serial, imei = imei)
    }

    private fun getAppVersion(context: Context, packageName: String): String {
        return try {
            val pm = context.packageManager
            val info = pm.getPackageInfo(packageName, 0)
            // A null versionName and any lookup failure both give 0.0, so any offered version with
            // a nonzero part counts as newer.
            info.versionName ?: "0.0"
        } catch (e: Exception) {
            "0.0"
        }
    }

    /** Compares part by part as numbers, so 1.10 is above 1.9; false if either doesn't parse. */
    private fun isNewerVersion(offered: String, current: String): Boolean {
        // A non-numeric part makes the whole function return false through the lambda's non-local
        // return; for example, 2.0-rc splits into 2 and 0-rc, and 0-rc does not parse.
        val newParts = offered.split('.').map { it.toIntOrNull() ?: return false }
        val oldParts = current.split('.').map { it.toIntOrNull() ?: return false }
        for (i in 0 until maxOf(newParts.size, oldParts.size)) {
            // Missing parts count as 0. So 1.2 against 1.2.0 gives differences 0, 0, 0 and returns
            // false, while 1.2.1 against 1.2 stops at the third part with 1 and returns true.
            val difference = newParts.getOrElse(i) { 0 } - oldParts.getOrElse(i) { 0 }
            if (difference != 0) return difference > 0
        }
        return false
    }

    /**
     * onProgress gets 0 before the install call and 1 after it; it is never called when no service
     * is available.
     */
    fun installKioskUpdate(onProgress: (Float) -> Unit) {
        viewModelScope.launch {
            val service = mdmAgentApi ?: return@launch
            try {
                onProgress(0f)
                service.installUpdate(context.packageName)
                onProgress(1f)
            } catch (e: Exception) {
                Log.e("KIOSK_UPDATE", "Update failed: ${e.message}")
                // A failure still reports 1 so the caller's progress ends, and the error only
                // reaches the log.
                onProgress(1f)
            }
            // Re-checking publishes a new Ready whose update flag reflects the version installed
            // now.
            handleIntent(KioskIntent.CheckUpdate)
        }
    }

    private fun submitPassword(password: String) {
        // A correct password only restores the saved Ready state; nothing else happens here.
        if (password == correctPassword) {
            _state.value = readyBehindPrompt
        } else {
            // A wrong attempt keeps the prompt open with an error and leaves the saved Ready
            // untouched.
            _state.value = KioskState.PasswordPrompt(true, "Incorrect password")
        }
    }
}
