/*
 * Tests web shortcuts sent by the agent, starting each test with a Docs shortcut on the grid.
 * Tapping it opens a WebView on its URL. The back arrow leaves the WebView when there is no
 * history and calls goBack when there is. webView() finds the WebView by walking the activity's
 * views, so null means none is attached.
 */
package ru.ixdaza.tkiosk

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ShortcutsTest {
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val kiosk = KioskRule()
    private val url = "https://example.com/docs"
    /**
     * Matches nodes with the Button role, and the tests take the back arrow as the only such node
     * on the web screen.
     */
    private val backArrow = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    @Before
    fun start() {
        kiosk.agent.send("""{"action":"add_shortcut","shortcut_id":"docs","title":"Docs","url":"$url"}""")
        compose.waitForText("Docs")
    }

    private fun webView(): WebView? {
        var found: WebView? = null
        fun search(view: View) {
            if (view is WebView) found = view
            // Recursion visits every child, and when several WebViews exist the last one visited
            // is returned.
            if (view is ViewGroup) (0 until view.childCount).forEach { search(view.getChildAt(it)) }
        }
        kiosk.scenario.onActivity { search(it.window.decorView) }
        return found
    }

    @Test
    fun tapOpensTheUrlAndBackWithoutHistoryReturnsToTheGrid() {
        compose.onNodeWithText("Docs").performClick()
        compose.waitForIdle()
        assertEquals(url, shadowOf(webView()).lastLoadedUrl)

        compose.onNode(backArrow).performClick()
        compose.waitForText("Docs")
        assertNull(webView())

        kiosk.agent.send("""{"action":"remove_shortcut","shortcut_id":"docs"}""")
        compose.waitForText("Docs", present = false)
    }

    @Test
    fun backWithHistoryGoesBackInTheWebView() {
        compose.onNodeWithText("Docs").performClick()
        compose.waitForIdle()
        val webView = webView()!!
        kiosk.scenario.onActivity {
            // Setting canGoBack and reporting a finished page lets the screen learn there is
            // history before the back arrow is tapped.
            shadowOf(webView).setCanGoBack(true)
            webView.webViewClient.onPageFinished(webView, "$url/next")
        }

        compose.onNode(backArrow).performClick()
        compose.waitForIdle()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        // The same WebView is still attached, so the web screen stayed open.
        assertEquals(webView, webView())
    }
}
