package com.branolix.app.adsmanager

import android.app.Activity
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * AdMob rewarded ads: loads one of [show]'s ad unit and shows it at once. The listener hears either
 * that no ad could be loaded or shown, or, when the ad is closed, whether the user earned the reward.
 * The Audience Network placement is not part of this build, so the reward always comes from the main
 * (AdMob) placement.
 */
object RewardedAdManager {

    interface AdListener {
        fun onAdUnavailable(status: Int)
        fun onRewarded(status: Int, isRewarded: Boolean, isMainPost: Boolean)
    }

    @Suppress("UNUSED_PARAMETER")
    fun show(activity: Activity, status: Int, adUnitId: String, audienceNetworkId: String?, listener: AdListener) {
        // A new ad is made for each call; nothing is loaded ahead.
        val ad = RewardedAd(activity, adUnitId)
        ad.loadAd(AdManager.buildAdRequest(), object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                // The load can take longer than the activity lives; then nothing is shown and the
                // listener gets onAdUnavailable.
                if (activity.isFinishing || activity.isDestroyed) {
                    listener.onAdUnavailable(status)
                    return
                }
                // Read when the ad closes; it stays false if no reward was earned by then.
                var rewarded = false
                ad.show(activity, object : RewardedAdCallback() {
                    override fun onUserEarnedReward(reward: RewardItem) {
                        rewarded = true
                    }

                    override fun onRewardedAdClosed() {
                        // isMainPost is always true here.
                        listener.onRewarded(status, rewarded, true)
                    }

                    // A failed show ends with onAdUnavailable, and onRewarded is not called.
                    override fun onRewardedAdFailedToShow(errorCode: Int) {
                        listener.onAdUnavailable(status)
                    }
                })
            }

            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                listener.onAdUnavailable(status)
            }
        })
    }
}
