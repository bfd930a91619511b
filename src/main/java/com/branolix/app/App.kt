package com.branolix.app

import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.branolix.app.adsmanager.InterstitialAdManager
import com.branolix.app.database.FollowerStatisticsDatabase
import com.branolix.app.database.storage.AppStorageImpl
import com.branolix.app.utils.BillingRepository
import com.branolix.app.utils.HuaweiIapManager
import com.google.firebase.FirebaseApp
import com.pritador.instalib.IAppLifecycle
import com.pritador.instalib.InstalibSDK

/**
 * The application: opens the app's own database and storage into AppPreferences, sets up Firebase, the
 * purchase managers and the process lifecycle (foreground or background, IAppLifecycle), then starts
 * the SDK. The SDK checks the licence key (R.string.license_key) there; without a valid licence that
 * check throws and the app stops at start.
 */
open class App : Application(), IAppLifecycle {

    /**
     * Written only by the ProcessLifecycleOwner observer on the main thread; false until the first
     * activity starts.
     */
    private var foreground = false

    /** The process's foreground state, as the workers read it. */
    fun appLifecycle(): IAppLifecycle = this

    override fun onAppForegrounded() {
        foreground = true
    }

    override fun onAppBackgrounded() {
        foreground = false
    }

    /** True while one of the app's activities is started. */
    override fun getCurrentState(): Boolean = foreground

    override fun onCreate() {
        super.onCreate()
        // Set first, because the Managers and companion accessors below all read instance.
        instance = this
        // AppPreferences gets the database and storage before Firebase and the purchase managers
        // start, so anything they start can read them.
        AppPreferences.db = FollowerStatisticsDatabase.getInstance(this)
        AppPreferences.appStorage = AppStorageImpl(this)
        FirebaseApp.initializeApp(this)

        // ProcessLifecycleOwner sends onStop with a short delay after the last activity stops, so
        // a rotation does not switch the state to background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = onAppForegrounded()
            override fun onStop(owner: LifecycleOwner) = onAppBackgrounded()
        })

        // The purchase managers are created here at start; the accessors below go through the same
        // getOrCreate and getInstance calls.
        BillingRepository.getOrCreate(this)
        HuaweiIapManager.getInstance(this)

        // Last: the licence check of the SDK.
        InstalibSDK.initSDK(this, getString(R.string.license_key)) { ready ->
            Log.d("App", "InstalibSDK ready: $ready")
        }
    }

    /** The purchase managers, by the names the purchase screens use. */
    object Managers {
        fun billingManager(): BillingRepository = BillingRepository.getOrCreate(instance)

        fun huaweiIapManager(): HuaweiIapManager = HuaweiIapManager.getInstance(instance)
    }

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App
            private set

        /**
         * The same object as instance, under the name other callers use.
         */
        val INSTANCE: App get() = instance

        /** Google Play billing: the premium state and the subscriptions. */
        val billing: BillingRepository get() = BillingRepository.getOrCreate(instance)

        /** The interstitial kept loaded ahead for non-premium users. */
        val ads: InterstitialAdManager get() = InterstitialAdManager

        val managers: Managers get() = Managers

        /** Reads the result of a Huawei purchase screen. */
        fun purchaseHelper(): HuaweiIapManager = HuaweiIapManager.getInstance(instance)

        fun getBillingRepository(): BillingRepository = BillingRepository.getOrCreate(instance)

        fun getHuaweiManager(): HuaweiIapManager = HuaweiIapManager.getInstance(instance)

        fun getPurchaseManager(): BillingRepository = BillingRepository.getOrCreate(instance)

        fun getAppLifecycle(): IAppLifecycle = instance.appLifecycle()
    }
}
