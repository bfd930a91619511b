/*
 * Signs in by loading a sign-in page in a full-screen WebView dialog, after first removing every
 * stored cookie, and checking each finished page for a sessionid cookie. The first such cookie
 * starts one sign-in through the view model's LiveData. A response with no user id resets the
 * guard and shows a toast, so a later page can try again. On success the account is written
 * through the repository on a background coroutine; then, on the main thread, it is recorded as
 * current in BaseActivity and in preferences, the dialog closes and the callback runs.
 */
package com.branolix.app.view.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.data.MainViewModel
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.AppUserModel
import com.pritador.instalib.models.FriendModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Instagram sign-in: Instagram's login page in a WebView. Once a page finishes with a session
 * cookie (sessionid) among the WebView's cookies, the cookie signs the app in
 * (MainViewModel.loginWithCookie); the account is stored as the default app user with its cookie
 * and becomes the current user, and [onLoggedIn] runs.
 */
class LoginDialogFragment : DialogFragment() {

    /**
     * Set only through newInstance; while viewModel is null, signIn starts nothing, and a null
     * onLoggedIn is skipped.
     */
    private var viewModel: MainViewModel? = null
    private var onLoggedIn: (() -> Unit)? = null
    /**
     * onPageFinished fires for every page that finishes, and several can carry the same cookie;
     * this flag lets only the first start signIn, until a failed response clears it again.
     */
    private var signingIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to come before the dialog is created, which is why it runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_login_dialog, container, false)
        root.findViewById<ImageView>(R.id.nav_menu).setOnClickListener { dismiss() }

        // A new sign-in starts without the cookies of an account signed in before.
        CookieManager.getInstance().removeAllCookies(null)
        val webView = root.findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // getCookie gives the URL's cookies as one "name=value; name=value" string, or
                // null when there are none; splitting on ';' and trimming each part lets
                // "csrftoken=a; sessionid=b" match.
                val cookie = CookieManager.getInstance().getCookie(url)
                if (!signingIn && cookie != null && cookie.split(";").any { it.trim().startsWith("sessionid=") }) {
                    signingIn = true
                    signIn(cookie)
                }
            }
        }
        webView.loadUrl(loginUrl())
        return root
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart, so the full-screen size is applied here on top of
        // the style.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun signIn(cookie: String) {
        // Responses arrive while this fragment is at least started, and each one emitted is
        // handled here.
        viewModel?.loginWithCookie(cookie)?.observe(this) { response ->
            val user = response?.user
            // A null response, a null user or a null pk all count as a failed sign-in.
            if (user?.pk == null) {
                signingIn = false
                Toast.makeText(requireContext(), R.string.login_failed, Toast.LENGTH_SHORT).show()
                return@observe
            }
            // The repository calls run off the main thread on GlobalScope's default dispatcher;
            // preferences and UI steps switch back to the main thread afterwards.
            GlobalScope.launch {
                val appUser = storeDefaultUser(user, cookie)
                withContext(Dispatchers.Main) {
                    BaseActivity.currentUser = appUser
                    // Two ids are kept under separate keys: the local uid from the repository row,
                    // and the account's pk as text.
                    AppPreferences.appStorage.storeInt("CurrentUserId", appUser.uid)
                    AppPreferences.appStorage.storeString("CurrentUserInstaId", user.pk.toString())
                    user.username?.let { AppPreferences.appStorage.storeString("CurrentUserName", it) }
                    // LoginDate holds the current time as epoch milliseconds in string form.
                    AppPreferences.appStorage.storeString("LoginDate", Date().time.toString())
                    // dismissAllowingStateLoss closes the dialog even after the host has saved its
                    // state; the callback runs once the close has been requested.
                    dismissAllowingStateLoss()
                    onLoggedIn?.invoke()
                }
            }
        }
    }

    /** The account (a stored one with the same user id, or a new one) becomes the only default user, with the cookie. */
    private fun storeDefaultUser(user: FriendModel, cookie: String): AppUserModel {
        val repository = InstalibSDK.repository
        // A stored account with the same user id is updated in place; otherwise a new model is
        // filled in, and it is inserted below when its uid is 0.
        val appUser = repository.getAllUsers().firstOrNull { it.userId == user.pk } ?: AppUserModel()
        appUser.userId = user.pk
        appUser.userName = user.username
        appUser.fullName = user.full_name
        appUser.profilePictureUrl = user.profile_pic_url
        appUser.cookie = cookie
        appUser.isDefault = true
        // Default flags are cleared before this account is written, so the isDefault = true set
        // above is written after the clear and stays.
        repository.updateAllDefaultToFalse()
        // A uid of 0 marks a row not yet stored; the row id that insertAppUser returns, narrowed
        // to Int, becomes its uid.
        if (appUser.uid == 0) {
            appUser.uid = repository.insertAppUser(appUser).toInt()
        } else {
            repository.updateAppUser(appUser)
        }
        repository.refreshCurrentUser()
        return appUser
    }

    companion object {
        private const val INSTAGRAM_LOGIN_URL = "https://www.instagram.com/accounts/login/"

        /** Instagram's sign-in page, or the one of the server InstalibSDK.apiBaseUrl names. */
        fun loginUrl(): String =
            InstalibSDK.apiBaseUrl?.let { it.trimEnd('/') + "/accounts/login/" } ?: INSTAGRAM_LOGIN_URL

        fun newInstance(viewModel: MainViewModel, onLoggedIn: () -> Unit): LoginDialogFragment {
            val fragment = LoginDialogFragment()
            fragment.viewModel = viewModel
            fragment.onLoggedIn = onLoggedIn
            return fragment
        }
    }
}
