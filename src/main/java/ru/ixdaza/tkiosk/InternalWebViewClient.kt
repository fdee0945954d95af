package ru.ixdaza.tkiosk

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

internal class InternalWebViewClient(
    private val canGoBack: MutableState<Boolean>
) : WebViewClient() {
    
    /**
     * Every navigation, redirects included, is loaded in this same WebView rather than handed to
     * another app.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Handle the redirect ourselves
        if (url != null && view != null) {
            view.loadUrl(url)
        }
        // Return true to indicate we're handling the URL ourselves.
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Remember whether the back action should navigate within the WebView history
        canGoBack.value = view?.canGoBack() ?: false
    }
}
