/*
 * Runs at launch: sets Remote Config defaults and fetch settings, caches promotions, premium and
 * ads flags in AppPreferences, initializes Mobile Ads, then records whether an update is available
 * and routes onward. onCreate ends with checkForUpdates, and every path through it, failure
 * included, calls checkUserAndNavigate once, which loads the default user on a background
 * coroutine and starts MainActivity or IntroActivity on the main thread.
 */
package com.branolix.app.view.activities

import android.content.Intent
import android.os.Bundle
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.branolix.app.App
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.pritador.instalib.InstalibSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : BaseActivity() {

    /**
     * Compares versions as integers made by stripping dots, so "2.1.0" becomes 210; only a larger
     * remote number stores UPDATE_AVAILABLE_VERSION and a type of 1 (required) or 2 (optional).
     */
    private fun checkForUpdates()
    {
        try{
            val remoteCurrentVersion = Firebase.remoteConfig["android_update_me_current_version"].asString().replace(".", "").toInt()
            val appCurrentVersion = getString(R.string.versionName).replace(".", "").toInt()
            val facebookAdsActivated = Firebase.remoteConfig["is_facebook_ads_activated"].asBoolean()
            AppPreferences.appStorage.storeBoolean("FACEBOOK_ADS_ACTIVATED",facebookAdsActivated)
            val isUpdateRequired = Firebase.remoteConfig["android_update_me_required"].asBoolean() // required = true, optional = false (required : 1, optional : 2)

            if(remoteCurrentVersion > appCurrentVersion) {

                AppPreferences.appStorage.storeInt("UPDATE_AVAILABLE_VERSION",remoteCurrentVersion)
                if(isUpdateRequired) {
                    AppPreferences.appStorage.storeInt("UPDATE_AVAILABLE_TYPE",1)
                }else{
                    AppPreferences.appStorage.storeInt("UPDATE_AVAILABLE_TYPE",2)
                }
                checkUserAndNavigate()

            }else{
                AppPreferences.appStorage.remove("UPDATE_AVAILABLE_TYPE")
                checkUserAndNavigate()
            }
        }catch (e:Exception){
            // Any parse or Remote Config failure, such as a version containing letters, goes to
            // Crashlytics and is treated as no update before navigating.
            FirebaseCrashlytics.getInstance().recordException(e)
            AppPreferences.appStorage.remove("UPDATE_AVAILABLE_TYPE")
            checkUserAndNavigate()
        }
    }

    private fun checkUserAndNavigate()
    {
        // The user lookup runs on GlobalScope off the main thread, and startActivity happens only
        // after switching to Dispatchers.Main.
        GlobalScope.launch {
            val user = InstalibSDK.repository.getDefaultAppUser()
            withContext(Dispatchers.Main)
            {
                if(user != null) {
                    BaseActivity.currentUser = user
                    val mainContentIntent = Intent(this@SplashActivity, MainActivity::class.java)
                    // NEW_TASK plus CLEAR_TASK empties the back stack, so Back does not return to
                    // the splash screen.
                    mainContentIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(mainContentIntent)
                }else{
                    val introIntent = Intent(this@SplashActivity, IntroActivity::class.java)
                    introIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(introIntent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash_new)

        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // A fetch within 240 seconds of the last successful one reuses cached values.
            minimumFetchIntervalInSeconds = 240
        }

        remoteConfig.setConfigSettingsAsync(configSettings)

        // Defaults cover any key not yet fetched and activated; the version default equals this
        // build's own version, so by default no update is reported.
        val defaults: MutableMap<String, Any> = HashMap()
        defaults["android_update_me_store_url"] = "https://play.google.com/store/apps/details?id=com.branolix.app"
        defaults["android_update_me_current_version"] = this.getString(R.string.versionName)
        defaults["android_update_me_required"] = false
        defaults["dashboard_promotions"] = ""
        defaults["is_facebook_ads_activated"] = false

        remoteConfig.setDefaultsAsync(defaults)

        // fetchAndActivate is not awaited, so the reads below and in checkForUpdates see the
        // values already active or the defaults, not this fetch's result.
        remoteConfig.fetchAndActivate()

        val dashboardPromotions = Firebase.remoteConfig["dashboard_promotions"].asString()
        // An empty promotions string removes the cached entry instead of storing an empty value.
        if(dashboardPromotions.isNotEmpty()) {
            AppPreferences.appStorage.storeString("DashboardPromotions",dashboardPromotions)
        }else{
            AppPreferences.appStorage.remove("DashboardPromotions")
        }

        if(App.billing.isPremium(this)){
            // The premium flag starts false and becomes true only when checkPremium reports true
            // and the observed state is purchased and not pending.
            AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM", false)
            App.billing.checkPremium {
                if(it)
                    App.billing.observePremiumState { purchased, pending ->
                        if(purchased && !pending)
                            AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM", true)
                        else
                            AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM", false)
                    }
            }
        } else {
            App.ads.load(null)
            App.ads.setOnAdLoaded {  }
        }

        MobileAds.initialize(this) {}
        AppPreferences.appStorage.storeBoolean("LanguageChange",false)
        checkForUpdates()

    }

}
