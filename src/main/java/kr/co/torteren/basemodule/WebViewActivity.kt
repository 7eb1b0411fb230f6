/*
 * Opens a URL in a full-screen WebView. Callers build the Intent with createIntent, which stores
 * the URL under the extra that onCreate reads back.
 */
package kr.co.torteren.basemodule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows a web page inside the app.
 */
class WebViewActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_URL = "url"

        fun createIntent(context: Context, url: String): Intent =
            Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // With a WebViewClient set, links load inside this WebView rather than going to another
        // app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without the extra nothing loads and the page stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }
}
