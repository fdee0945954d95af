// The app's start under Robolectric, which stands in for the phone: the agent stand-in is installed,
// MainActivity starts through the real AppClass and Hilt graph, the agent sends the commands of the
// file that -Dkiosk.commands names (one a line), then the texts on the screen are printed and the
// screen is saved as target/kiosk-screen.png. Run by the README's start command.
package ru.ixdaza.tkiosk

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import ru.ixdaza.mdm.MdmAgentStandIn

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
class KioskStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val agent = MdmAgentStandIn(ApplicationProvider.getApplicationContext()).install()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
        val commands = System.getProperty("kiosk.commands")?.let { File(it).readLines() }.orEmpty()
        commands.filter { it.isNotBlank() }.forEach { command ->
            agent.send(command)
            // The service handles each command on a thread of its own, then on the main thread:
            // waiting keeps the file's order.
            repeat(10) {
                Thread.sleep(30)
                compose.waitForIdle()
            }
        }

        println("== The screen shows:")
        printTexts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }

        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/kiosk-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== Screen saved as ${file.absolutePath}")
        }
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("Text: $it") }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("Icon: $it") }
        node.children.forEach(::printTexts)
    }
}
