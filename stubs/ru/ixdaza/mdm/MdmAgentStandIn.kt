// Stand-in for the device-management agent, the separate app ru.ixdaza.mdm, which cannot be had.
// It plays that package under Robolectric: it serves IMdmAgentService (offers the version it is
// given; installUpdate installs it), answers the kiosk's SEND_MESSAGE broadcast with
// MESSAGE_SEND_RESULT (success while online, failure when set offline), and sends JSON commands to
// the kiosk's KioskService through IKioskService, as the real agent does.
package ru.ixdaza.mdm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.ixdaza.mdm.utils.IMdmAgentService
import ru.ixdaza.tkiosk.IKioskService
import ru.ixdaza.tkiosk.KioskService

class MdmAgentStandIn(private val app: Application) {
    /** The kiosk version this agent offers as an update, or null when it has none. */
    var offeredVersion: String? = "1.0"

    /** While false, every problem report fails, as when the agent's server can't be reached. */
    var online = true

    /** The problem reports the kiosk handed over. */
    val reports = mutableListOf<String>()

    /** How often the kiosk asked for the offered version. */
    var versionQueries = 0

    private val service = object : IMdmAgentService.Stub() {
        override fun getUpdateVersion(packageName: String): String? {
            versionQueries++
            return offeredVersion
        }

        override fun installUpdate(packageName: String) {
            val info = app.packageManager.getPackageInfo(packageName, 0)
            info.versionName = offeredVersion
            shadowOf(app.packageManager).installPackage(info)
        }
    }

    private val sendReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.`package` != PACKAGE) return
            reports += intent.getStringExtra("message").orEmpty()
            app.sendBroadcast(
                Intent("ru.ixdaza.tkiosk.MESSAGE_SEND_RESULT").setPackage(KIOSK_PACKAGE)
                    .putExtra("success", online)
            )
        }
    }

    private val kiosk by lazy {
        val intent = Intent(KIOSK_ACTION).setPackage(KIOSK_PACKAGE)
        IKioskService.Stub.asInterface(Robolectric.setupService(KioskService::class.java).onBind(intent))
    }

    /** Installs the agent before the kiosk starts, so that the kiosk's bind reaches this service. */
    fun install(): MdmAgentStandIn {
        shadowOf(app.packageManager).addPackage(PACKAGE)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("ru.ixdaza.mdm.utils.MDM_AGENT_SERVICE").setPackage(PACKAGE),
            ComponentName(PACKAGE, "ru.ixdaza.mdm.utils.MdmAgentService"),
            service
        )
        app.registerReceiver(sendReceiver, IntentFilter("ru.ixdaza.mdm.SEND_MESSAGE"), Context.RECEIVER_EXPORTED)
        return this
    }

    /** Sends one command (JSON or plain text) to the kiosk's service. */
    fun send(command: String) = kiosk.receiveMessage(command)

    companion object {
        const val PACKAGE = "ru.ixdaza.mdm"
        const val KIOSK_PACKAGE = "ru.ixdaza.tkiosk"
        const val KIOSK_ACTION = "ru.ixdaza.tkiosk.KIOSK_SERVICE"
    }
}
