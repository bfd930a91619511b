/*
 * Shows either the privacy policy or the terms and conditions as a full-screen dialog, with a
 * title and a WebView that loads a URL from string resources. The caller picks the page through
 * newInstance, which sets pageType before the dialog is shown. onCreateView reads pageType once,
 * when it builds the view. The nav_menu icon dismisses the dialog.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.branolix.app.R

class PrivacyPolicyFragment : DialogFragment() {

    // 1 shows the privacy policy, anything else the terms and conditions
    var pageType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_privacy_policy, container, false)

        // Only 1 selects the privacy texts. SettingsFragment passes 2 for its disclaimer entry,
        // and that value falls into the else branch, which shows the terms title and URL.
        if (pageType == 1) {
            root.findViewById<TextView>(R.id.tv_main_tool_fullname).text = getString(R.string.purchase_dialog_privacy)
            root.findViewById<WebView>(R.id.webview).loadUrl(getString(R.string.privacy_policy_url))
        } else {
            root.findViewById<TextView>(R.id.tv_main_tool_fullname).text = getString(R.string.purchase_dialog_terms)
            root.findViewById<WebView>(R.id.webview).loadUrl(getString(R.string.terms_conditions_url))
        }
        
        val webView = root.findViewById<WebView>(R.id.webview)
        val webSettings = webView.getSettings()
        webSettings.loadWithOverviewMode = false
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = true

        root.findViewById<ImageView>(R.id.nav_menu).setOnClickListener {
            dismiss()
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        // Runs after the dialog window exists. It stretches the window to full width and height,
        // so the page fills the screen whatever size the layout would wrap to.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        fun newInstance(pageType: Int): PrivacyPolicyFragment {
            val fragment = PrivacyPolicyFragment()
            fragment.pageType = pageType
            return fragment
        }
    }
}
