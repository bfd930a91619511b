package com.branolix.app.adsmanager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * The main screen's banner slot: loadBanner puts an AdMob banner of the given ad unit in it. The
 * slot stays hidden until an ad has loaded, and again when none could be. The Audience Network
 * placement is not part of this build, so AdMob serves every call whatever [network] says.
 */
class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        // Hidden from the start, so an empty slot takes no space in the layout.
        visibility = View.GONE
    }

    @Suppress("UNUSED_PARAMETER")
    fun loadBanner(status: Int, network: Int, adUnitId: String, audienceNetworkId: String?) {
        // A second call replaces the earlier banner instead of adding one beside it. The slot
        // keeps its earlier visibility until the new banner loads or fails.
        removeAllViews()
        val banner = AdView(context)
        banner.adSize = AdSize.BANNER
        banner.adUnitId = adUnitId
        banner.adListener = object : AdListener() {
            override fun onAdLoaded() {
                visibility = View.VISIBLE
            }

            // Hides the slot again, even if an earlier banner of this view had shown it.
            override fun onAdFailedToLoad(errorCode: Int) {
                visibility = View.GONE
            }
        }
        addView(banner)
        banner.loadAd(AdManager.buildAdRequest())
    }
}
