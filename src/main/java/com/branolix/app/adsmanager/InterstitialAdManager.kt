package com.branolix.app.adsmanager

import android.app.Activity
import android.app.AlertDialog
import com.branolix.app.App
import com.branolix.app.R
import com.google.android.gms.ads.InterstitialAd

/**
 * AdMob interstitials. One ad can be loaded ahead (load, as the splash does for non-premium users);
 * show() uses it when it is ready for the same ad unit, otherwise loads one there and then. The
 * listener hears how it ended: dismissed, not shown (no ad available, or the activity went away), or
 * clicked. The Audience Network placement is not part of this build, so AdMob serves every call.
 */
object InterstitialAdManager {

    interface AdListener {
        fun onAdDismissed(status: Int)
        fun onAdFailedToShow(status: Int)
        fun onAdClicked(status: Int)
    }

    /**
     * Only one ad is held; each load() replaces the previous one, whether it had loaded or not.
     */
    private var preloaded: InterstitialAd? = null
    /**
     * Called for preloaded ads only; ads loaded inside show() do not call it.
     */
    private var onAdLoaded: (() -> Unit)? = null

    fun setOnAdLoaded(callback: (() -> Unit)?) {
        onAdLoaded = callback
    }

    /** Loads the app's interstitial ad unit ahead of the next show; null loads with the application. */
    fun load(activity: Activity?) {
        // With a null activity the ad is built on the application context.
        val context = activity ?: App.instance
        val ad = InterstitialAd(context)
        ad.adUnitId = context.getString(R.string.admob_interstitial)
        ad.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                onAdLoaded?.invoke()
            }
        }
        ad.loadAd(AdManager.buildAdRequest())
        // Stored at once, before it has loaded; show() checks isLoaded before using it.
        preloaded = ad
    }

    /**
     * Shows an interstitial of [adUnitId] and reports to [listener] with [status]. [showLoading] covers
     * the screen with the loading dialog while an ad loads.
     */
    @Suppress("UNUSED_PARAMETER")
    fun show(activity: Activity, status: Int, adUnitId: String, audienceNetworkId: String?, showLoading: Boolean, listener: AdListener) {
        // A preloaded ad that has not loaded yet, or that is for another ad unit, stays in place,
        // and a fresh ad is loaded for this call.
        val ready = preloaded?.takeIf { it.isLoaded && it.adUnitId == adUnitId }
        if (ready != null) {
            // Cleared before showing, so one preloaded ad is never shown twice.
            preloaded = null
            present(activity, ready, status, listener)
            return
        }
        // No dialog on a finishing activity.
        val dialog: AlertDialog? = if (showLoading && !activity.isFinishing) AdManager.createLoadingDialog(activity) else null
        val ad = InterstitialAd(activity)
        ad.adUnitId = adUnitId
        ad.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                dialog?.dismiss()
                present(activity, ad, status, listener)
            }

            // The listener gets onAdFailedToShow both when no ad loads and when present() finds
            // the activity gone.
            override fun onAdFailedToLoad(errorCode: Int) {
                dialog?.dismiss()
                listener.onAdFailedToShow(status)
            }
        }
        ad.loadAd(AdManager.buildAdRequest())
    }

    private fun present(activity: Activity, ad: InterstitialAd, status: Int, listener: AdListener) {
        // Checked again at show time, because the activity may have finished while the ad loaded.
        if (activity.isFinishing || activity.isDestroyed) {
            listener.onAdFailedToShow(status)
            return
        }
        // Replaces the loading listener, so the preload's onAdLoaded callback is no longer called
        // for this ad.
        ad.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdClosed() {
                listener.onAdDismissed(status)
            }

            override fun onAdClicked() {
                listener.onAdClicked(status)
            }
        }
        ad.show()
    }
}
