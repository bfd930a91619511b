/*
 * Displays a web page in a WebView. The page comes from the CURL intent extra or, failing that,
 * from the url query parameter of the intent's data URI, and the activity finishes when neither is
 * present. configureWebView applies the settings and exposes JsBridge only to the CURL page. It
 * also hides the welcome layout once a page finishes loading. JsBridge lets that page start an
 * in-app purchase, then loads the success or fail URL back into the same WebView, and the back key
 * steps through WebView history before closing.
 */
package com.branolix.app.view.activities

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import com.branolix.app.App
import com.branolix.app.R
import com.branolix.app.ViewIds

class CustomWebViewActivity : BaseActivity() {

    /**
     * Its context must be a CustomWebViewActivity, because the billing callback casts it to reach
     * the WebView; callInAppPurchase is the only method the page can call.
     */
    class JsBridge(private val context: Context) {
        @JavascriptInterface
        fun callInAppPurchase(productId: String, successUrl:String, failUrl: String)
        {
            // Queries sku details for the single product as an "inapp" type, then launches billing
            // with the first result, or with null when the list is null or empty.
            App.getBillingRepository().getSkuDetails(
                "inapp",
                listOf(productId))
            { skuDetailsList ->
                App.getBillingRepository().launchBillingFlow(context as Activity, skuDetailsList?.firstOrNull()) { responseCode, purchase ->

                    // A response code of 0 means the purchase succeeded
                    if (responseCode == 0){
                          (context as CustomWebViewActivity).findViewById<WebView>(ViewIds.webview).loadUrl(successUrl)
                    } else {
                        (context as CustomWebViewActivity).findViewById<WebView>(ViewIds.webview).loadUrl(failUrl)
                    }
                }
            }
        }
    }

    /**
     * The WebView stays hidden behind welcomeLayout until the client's onPageFinished swaps them.
     */
    private fun configureWebView(webView: WebView, welcomeLayout: View, url : String)
    {
        // Only the app's own page (the CURL extra) gets JavaScript and the purchase bridge, not a deep link's.
        val ownPage = url == intent.getStringExtra("CURL")
        val webSettings: WebSettings = webView.getSettings()
        webSettings.setJavaScriptEnabled(ownPage)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setAppCachePath(cacheDir?.path)
        webSettings.blockNetworkImage = false
        webSettings.loadsImagesAutomatically = true;

        // Added before loadUrl so the object is already present when the first page loads; scripts
        // call it as Trackly.callInAppPurchase(productId, successUrl, failUrl).
        if (ownPage) webView.addJavascriptInterface(JsBridge(this), "Trackly")
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?
            ) {
            }

            // Runs after every finished load, not only the first, so later navigations just repeat
            // the same visibility values.
            override fun onPageFinished(view: WebView, url: String) {
                webView.visibility = View.VISIBLE
                welcomeLayout.visibility = View.GONE
            }
        })
        webView.loadUrl(url);
    }

    /**
     * An empty CURL extra is treated like a missing one and falls through to the deep link.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_webview)

        val curl = intent.getStringExtra("CURL")
        if (curl != null && curl.isNotEmpty()) {

            val webView =  findViewById<WebView>(ViewIds.webview)
            val welcomeLayout = findViewById<RelativeLayout>(ViewIds.lyt_welcome)
            configureWebView(webView, welcomeLayout, curl)

        } else {

        val data: Uri? = intent.data
        val url = data?.getQueryParameter("url")
        if (url != null && url.isNotEmpty()) {

            val webView =  findViewById<WebView>(ViewIds.webview)
            val welcomeLayout = findViewById<RelativeLayout>(ViewIds.lyt_welcome)
            configureWebView(webView, welcomeLayout, url)
        } else {
            finish()
        }
        }

        val btnBack = findViewById<ImageView>(ViewIds.nav_menu)
        btnBack.setOnClickListener { onBackPressed() }


    }
    /**
     * On API 21 and 22 the override configuration is ignored and super is never called; every
     * other version passes it on unchanged.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT &&
            Build.VERSION_CODES.LOLLIPOP_MR1 >= Build.VERSION.SDK_INT) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * The back key steps back in WebView history while there is any, finishes the activity
     * otherwise, and always consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action === KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    val myWebView =
                        findViewById<WebView>(ViewIds.webview)
                    if (myWebView.canGoBack()) {
                        myWebView.goBack()
                    } else {
                        finish()
                    }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
