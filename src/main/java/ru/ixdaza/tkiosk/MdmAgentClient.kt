/*
 * Singleton that binds to an external MDM agent service and exposes its AIDL proxy as a StateFlow.
 * The flow holds null until bind() has been called and the connection callback fires, and it
 * returns to null after a disconnect.
 */
package ru.ixdaza.tkiosk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton
import ru.ixdaza.mdm.utils.IMdmAgentService

@Singleton
class MdmAgentClient @Inject constructor(
    @ApplicationContext private val context: Context
) {

    private val _service = MutableStateFlow<IMdmAgentService?>(null)
    val service: StateFlow<IMdmAgentService?> = _service.asStateFlow()

    /**
     * Snapshot of the current proxy, so callers must handle null before connection or after a
     * disconnect.
     */
    fun getService(): IMdmAgentService? = service.value

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // asInterface wraps the raw binder in the typed proxy that collectors of service
            // observe.
            _service.value = IMdmAgentService.Stub.asInterface(binder)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            _service.value = null
        }
    }

    fun bind() {
        val intent = Intent("ru.ixdaza.mdm.utils.MDM_AGENT_SERVICE").apply {
            setPackage("ru.ixdaza.mdm")
        }

        // BIND_AUTO_CREATE starts the agent service if it is not already running.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }
}
