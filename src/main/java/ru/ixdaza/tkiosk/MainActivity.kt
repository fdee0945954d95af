/*
 * Starts the kiosk. onCreate enters lock task mode, binds the agent client and shows agent texts
 * as long toasts while the activity is started. It also sets up Compose navigation between the
 * home grid and the messaging screen. Leaving the kiosk goes through the home screen's exit
 * callback, which stops lock task mode and then finishes the activity.
 */
package ru.ixdaza.tkiosk

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.ixdaza.tkiosk.core.utils.MessageBus
import ru.ixdaza.tkiosk.features.kiosk.KioskHomeScreen
import ru.ixdaza.tkiosk.features.messaging.MessagingScreen

/**
 * The start: locks the device to this task, binds the agent and shows the home and messaging
 * screens. The agent's texts are shown while the activity is on screen.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var mdmAgentClient: MdmAgentClient

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects the fields inside super.onCreate, so mdmAgentClient can only be used after
        // this call.
        super.onCreate(savedInstanceState)
        startLockTask()
        mdmAgentClient.bind()

        lifecycleScope.launch {
            // MessageBus keeps no replay, so texts sent while the activity is below STARTED are
            // dropped rather than shown later.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                MessageBus.messages.collect {
                    Toast.makeText(this@MainActivity, it, Toast.LENGTH_LONG).show()
                }
            }
        }

        setContent {
            val navController = rememberNavController()
            // "home" is the start route, and navigating to "messaging" pushes it above home on the
            // back stack.
            NavHost(navController, startDestination = "home") {
                composable("home") {
                    KioskHomeScreen(
                        onOpenMessaging = { navController.navigate("messaging") },
                        onExitKiosk = {
                            stopLockTask()
                            finish()
                        }
                    )
                }
                composable("messaging") {
                    MessagingScreen(navController = navController)
                }
            }
        }
    }
}
