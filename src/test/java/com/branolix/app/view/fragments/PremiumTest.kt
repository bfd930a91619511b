/*
 * Drives the media screen's paywall under Robolectric. A lazily built BaseActivity hosts the
 * nav_media graph, and openReport taps the first report and returns the PurchaseDialogFragment it
 * showed, if any. Each test judges the outcome by the nav controller's current destination and the
 * IS_USER_PREMIUM preference. One test runs with no billing client. One plants TestStore in the
 * BillingRepository singleton by reflection and feeds it a purchase whose token
 * FirebaseFunctions.paidPurchaseTokens lists. One opens CustomWebViewActivity from an extra and
 * from a deep link. tearDown empties the tokens and nulls the repository's INSTANCE, so no test
 * inherits another's store or purchase.
 */
package com.branolix.app.view.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.android.billingclient.api.*
import com.branolix.app.App
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.TestApp
import com.branolix.app.utils.BillingRepository
import com.branolix.app.view.activities.BaseActivity
import com.branolix.app.view.activities.CustomWebViewActivity
import com.branolix.app.waitFor
import com.google.firebase.functions.FirebaseFunctions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The paywall in front of the premium reports (J48), the rewarded-ad alternative (J49), the promotions page (J47). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class PremiumTest {
    /**
     * Built on first use, so a test gets its BaseActivity only when it first touches activity,
     * host or nav. The test WorkManager and the ad timestamp are set up before the activity and
     * its screens are created.
     */
    private val activity by lazy {
        WorkManagerTestInitHelper.initializeTestWorkManager(TestApp.app)
        // Within 30 s of the last ad: the media screen's opening shows no interstitial.
        AppPreferences.appStorage.storeString("FACEBOOK_ADS_LAST_SHOW", System.currentTimeMillis().toString())
        // setup() takes the activity through create, start and resume, so its content view exists
        // before host adds a fragment to android.R.id.content.
        Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    }
    /**
     * commitNow attaches the NavHostFragment at once, and idling the main looper runs the start
     * destination's posted work. That way nav.currentDestination is already the media screen when
     * openReport checks it.
     */
    private val host by lazy {
        NavHostFragment.create(R.navigation.nav_media).also {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
            ShadowLooper.idleMainLooper()
        }
    }
    /**
     * A getter, so every read goes through host and, on the first use, builds both the activity
     * and the host.
     */
    private val nav get() = host.navController
    /**
     * Read afresh on every access, so assertions see whatever the purchase flow last wrote, and
     * false when the key was never stored.
     */
    private val premium get() = AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)

    @After
    fun tearDown() {
        // The ?. calls skip the close when there is no downloadHelper or downloader. Touching
        // activity here builds it in a test that never used it, such as the promotions test.
        activity.downloadHelper?.getDownloader()?.close()
        // The token set is shared static state, so it is emptied here; otherwise the token one
        // test marks as paid would carry into the next.
        FirebaseFunctions.paidPurchaseTokens.clear()
        // Nulls the private static INSTANCE by reflection, so a repository holding a TestStore can
        // no longer be reached through the singleton in the next test.
        BillingRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Taps the media screen's first report ("most liked posts") and answers the paywall it opens, if any. */
    private fun openReport(): PurchaseDialogFragment? {
        // The report is tapped by its position in the media screen's list, so the helper first
        // fails if another screen is current.
        assertEquals(R.id.mediaFragment, nav.currentDestination!!.id)
        // The nav host's primary navigation fragment is the destination currently shown.
        val media = host.childFragmentManager.primaryNavigationFragment as MediaFragment
        val groups = media.requireView().findViewById<RecyclerView>(R.id.recyclerview_media_menu)
        // Outer row 0 is the first group and inner row 0 its first report. getChildAt only sees
        // laid-out rows, so both lists must already have laid out a row.
        groups.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerview_menu).getChildAt(0).performClick()
        // Runs the click's posted work, so a dialog shown or a navigation started by it has
        // happened before the lookup.
        ShadowLooper.idleMainLooper()
        // Null when the tap went straight to the report, as after a purchase. A fragment of
        // another type under the tag "show" would throw on the cast instead.
        return media.childFragmentManager.findFragmentByTag("show") as PurchaseDialogFragment?
    }

    private fun PurchaseDialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    @Test
    fun premiumReportOpensThePaywallWhichStaysLockedWithoutAStore() {
        // The !! fails the test at once if the tap showed no paywall.
        val paywall = openReport()!!
        // No store on the device: no plans to buy, and buying answers unavailable.
        assertEquals(View.GONE, paywall.requireView().findViewById<View>(R.id.lyt_subtypes).visibility)
        // The main button asks to buy. With no billing client the dialog closes, the flag stays
        // false and the media screen stays current.
        paywall.click(R.id.lyt_button)
        ShadowLooper.idleMainLooper()
        assertFalse(paywall.isAdded)
        assertFalse(premium)
        assertEquals(R.id.mediaFragment, nav.currentDestination!!.id)

        // The rewarded-ad alternative: with no ad to show, the report opens once, still unpaid.
        val again = openReport()!!
        // lyt_button_2 is the rewarded-ad choice. waitFor polls for up to 30 000 ms until the
        // report's list screen is current.
        again.click(R.id.lyt_button_2)
        waitFor(30_000) { nav.currentDestination!!.id == R.id.mediaListFragment }
        assertFalse(premium)
    }

    @Test
    fun verifiedPurchaseUnlocksThePremiumReports() {
        // The same singleton that tearDown resets, so this test's TestStore ends with it.
        val repo = App.managers.billingManager()
        // Swaps the private playStoreBillingClient for TestStore by reflection before setup is
        // reported, so the repository's later calls reach TestStore.
        BillingRepository::class.java.getDeclaredField("playStoreBillingClient").apply { isAccessible = true }.set(repo, TestStore())
        // Plays the store's connection callback by hand; the next line waits until the product
        // details are in and the query is marked done.
        repo.onBillingSetupFinished(OK)
        waitFor(30_000) { repo.skuDetailsList != null && repo.isQueryDone }

        val paywall = openReport()!!
        // The plan rows turn visible only once the paywall has the store's prices, so the test
        // waits before reading their texts.
        waitFor(30_000) { paywall.requireView().findViewById<View>(R.id.lyt_subtypes).visibility == View.VISIBLE }
        val text = { id: Int -> paywall.requireView().findViewById<TextView>(id).text.toString() }
        // TestStore formats micros divided by 1e6 with two decimals: 1_990_000 gives €1.99,
        // 24_000_000 gives €24.00 and 4_990_000 gives €4.99. The two-year text matches none of
        // TestStore's formatted prices.
        assertEquals(listOf("€1.99", "€24.00", "EUR 2.0", "€4.99"),
            listOf(R.id.txt_week_price, R.id.txt_complete_price, R.id.txt_two_year_price, R.id.txt_month_price).map(text))
        // A plan row is picked before buying; the record checked below carries the monthly plan's
        // price, packet and skuId.
        paywall.click(R.id.lyt_item3)
        // TestStore answers launchBillingFlow with OK and reports nothing, so the purchase arrives
        // only through the onPurchasesUpdated call below.
        paywall.click(R.id.lyt_button)
        // Google Play reports the monthly plan bought, and its purchase is on record as paid.
        FirebaseFunctions.paidPurchaseTokens += "token-1"
        // The Purchase is built from the order's JSON and an empty signature, and handed to the
        // repository as the store's update listener would.
        repo.onPurchasesUpdated(OK, mutableListOf(Purchase(
            """{"orderId":"GPA.1","productId":"premium_monthly","purchaseToken":"token-1","purchaseState":0}""", "")))
        // The record lives in app_purchase under a document named after the current user's id.
        val purchases = BaseActivity.firestoreDB.collection("app_purchase").document("${BaseActivity.currentUser?.userId}")
        // get() is issued afresh on each poll, so the wait ends once the paywall is gone and the
        // record has been written.
        waitFor(30_000) { !paywall.isAdded && purchases.get().result.data != null }
        assertTrue(premium)
        val record = purchases.get().result.data!!
        // Four of the record's fields, read in this order: verified, the plan's label, its price
        // text and the product id.
        assertEquals(listOf(true, "1 month", "€4.99", "premium_monthly"), listOf("isVerified", "packet", "amount", "skuId").map { record[it] })

        // Once the flag is set, the tap opens the report without a paywall, so openReport returns
        // null and the list screen is current.
        assertNull(openReport())
        assertEquals(R.id.mediaListFragment, nav.currentDestination!!.id)
    }

    @Test
    fun promotionsPageOpensItsUrl() {
        // The same page is reached two ways: the app's own CURL extra, and an ACTION_VIEW deep
        // link whose url parameter carries the address.
        for (intent in listOf(Intent().putExtra("CURL", "https://promo.example/a"),
            Intent(Intent.ACTION_VIEW, Uri.parse("app://promo?url=https://promo.example/a")))) {
            val page = Robolectric.buildActivity(CustomWebViewActivity::class.java, intent).setup().get()
            val web = page.findViewById<WebView>(R.id.webview)
            // Both intents load the same address; for the deep link it is the url query parameter.
            assertEquals("https://promo.example/a", shadowOf(web).lastLoadedUrl)
            // Only the app's own promotion (CURL) gets JavaScript and the purchase bridge, not a deep link's page.
            val own = intent.hasExtra("CURL")
            // own is true only for the CURL intent, so JavaScript and the Trackly interface must
            // both be on for it and both off for the deep link.
            assertEquals(listOf(own, own), listOf(web.settings.javaScriptEnabled, shadowOf(web).getJavascriptInterface("Trackly") != null))
            // The purchase bridge, with no store on the device: the page's failure address.
            CustomWebViewActivity.JsBridge(page).callInAppPurchase("premium_weekly", "https://promo.example/ok", "https://promo.example/fail")
            ShadowLooper.idleMainLooper()
            assertEquals("https://promo.example/fail", shadowOf(web).lastLoadedUrl)
        }
        // An intent with neither a CURL extra nor a deep link leaves the activity finishing right
        // after setup.
        assertTrue(Robolectric.buildActivity(CustomWebViewActivity::class.java, Intent()).setup().get().isFinishing)
    }

    private companion object {
        /**
         * The single OK result that the tests and every TestStore callback reuse.
         */
        val OK: BillingResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        /**
         * Prices in micros, keyed by product id; TestStore divides by 1e6 to make the price text.
         */
        val PRICES = mapOf("premium_weekly" to 1_990_000L, "premium_yearly" to 24_000_000L, "premium_monthly" to 4_990_000L)
    }

    /** Google Play as a test plays it: connected, selling the app's three plans; it reports a purchase only when the test calls. */
    private class TestStore : BillingClient() {
        override fun isReady() = true
        /**
         * Answers on the caller's thread with one subs SkuDetails per requested id. Its price text
         * is the id's micros over 1e6 to two decimals, so premium_monthly gives €4.99.
         */
        override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
            listener.onSkuDetailsResponse(OK, params.skusList.map { sku ->
                SkuDetails("""{"productId":"$sku","type":"subs","price":"€%.2f","price_amount_micros":${PRICES[sku]},"price_currency_code":"EUR"}"""
                    .format(PRICES[sku]!! / 1e6))
            })
        /**
         * Reports no owned purchases, so the repository starts with nothing bought.
         */
        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(OK, mutableListOf())
        /**
         * Returns OK without calling any purchase listener; the test reports the purchase itself.
         */
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) = OK
        /**
         * Acknowledges at once with OK, so a purchase's acknowledgement never blocks the verified
         * record.
         */
        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
            listener.onAcknowledgePurchaseResponse(OK)
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun isFeatureSupported(feature: String) = OK
        /**
         * Members the tests do not reach go through unused(), so any call to them throws
         * UnsupportedOperationException instead of passing silently.
         */
        override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = unused()
        override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = unused()
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = unused()
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = unused()
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = unused()
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = unused()
        override fun endConnection() = Unit
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = unused()
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = unused()
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = unused()
        override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) = unused()
        override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = unused()
        override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = unused()
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = unused()
        /**
         * Reports setup finished at once, on the caller's thread.
         */
        override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(OK)
        /**
         * Its Nothing return type fits every override above, whatever that override returns.
         */
        private fun unused(): Nothing = throw UnsupportedOperationException()
    }
}
