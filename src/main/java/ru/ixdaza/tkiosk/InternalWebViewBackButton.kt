/*
 * Back icon button for a web view screen. When the shared canGoBack flag is true, it steps back in
 * the held WebView's history; otherwise it calls onBackPressed to leave the screen.
 */
package ru.ixdaza.tkiosk

import android.webkit.WebView
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class InternalWebViewBackButton(
    private val onBackPressed: () -> Unit,
    private val canGoBack: MutableState<Boolean>,
    private val webView: MutableState<WebView?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = {
                if (canGoBack.value) {
                    // Nothing happens if no WebView has been stored yet, because the value may be
                    // null.
                    webView.value?.goBack()
                } else {
                    onBackPressed()
                }
            },
            content = { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
        )
    }
}
