/*
 * Keeps one process-wide wrapper around the Play Billing client that connects to the store, loads
 * subscription product details, checks owned subscriptions and launches purchases. startConnection
 * checks Google Play services, then builds the client and connects. A successful setup loads
 * details for the configured product ids and then queries purchases. handlePurchase records the
 * premium flag, reports to the setup and purchase callbacks and acknowledges purchases.
 * setupCallback stays set across runs, while purchaseCallback is cleared after each purchase
 * outcome; the private suspend extensions at the end turn the client's listener calls into
 * coroutine calls.
 */
package com.branolix.app.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.branolix.app.AppPreferences
import com.branolix.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Acts as both the client's purchase listener and its connection listener, so every store event
 * arrives through the overrides below.
 */
class BillingRepository private constructor(private val application: Application) : PurchasesUpdatedListener,
    BillingClientStateListener {
    /**
     * A purchase counts only when all of its products are in this list, so a purchase that also
     * carries an unlisted product is ignored.
     */
    private val productIds = application.resources.getStringArray(R.array.app_product_ids).toList()

    /**
     * Set only by querySkuDetailsAsync after an OK response with a list; it stays null until then
     * and keeps its last value when a later query fails.
     */
    var skuDetailsList: List<SkuDetails>? = null
        private set
    /**
     * Assigned from the first valid purchase and not reset when a later query finds none;
     * connectToPlayBillingService reads it to answer 0 or 8 when the client is already ready.
     */
    private var premiumSku: String? = null
    /**
     * Built anew by every initializeBillingClient call; the public methods that use it check
     * isInitialized or isReady first.
     */
    private lateinit var playStoreBillingClient: BillingClient
    /**
     * Set by launchBillingFlow or setPurchaseCallback and cleared after every purchase outcome; on
     * cancel, disconnect or error it is dropped without being called.
     */
    private var purchaseCallback: ((success: Int, purchase: Purchase?) -> Unit)? = null
    /**
     * Never cleared here, so each later handlePurchase run, for example after a new purchase or a
     * reconnect, reports to it again.
     */
    private var setupCallback: ((responseCode: Int) -> Unit)? = null
    /**
     * Becomes true after the first purchase query has been handled and never goes back to false.
     */
    var isQueryDone: Boolean = false
        private set
    companion object {

        @Volatile
        private var INSTANCE: BillingRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once created, and the second
         * check stops two threads from both constructing. The application passed after the first
         * call is ignored.
         */
        fun getOrCreate(application: Application): BillingRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application).also { INSTANCE = it }
            }
        }
    }

    /**
     * Returns true when a new connection was started, whose result comes later in
     * onBillingSetupFinished. When the client is already ready it answers the setup callback at
     * once from cached state, 0 if a premium product was seen and otherwise 8, without querying
     * the store.
     */
    private fun connectToPlayBillingService(): Boolean {
        Log.d("BillingRepository", "connectToPlayBillingService")
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        } else {
            if (premiumSku != null) {
                setupCallback?.invoke(0)
            } else {
                setupCallback?.invoke(8)
            }
        }
        return false
    }

    /**
     * Pending purchases are enabled before build, and the listener is this repository, so purchase
     * results arrive in onPurchasesUpdated.
     */
    private fun initializeBillingClient() {
        val builder = BillingClient.newBuilder(application.applicationContext)
        builder.enablePendingPurchases()
        builder.setListener(this)
        playStoreBillingClient = builder.build()
        connectToPlayBillingService()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        Log.i("BillingRepository", "responseCode:${billingResult.responseCode}")
        when (billingResult.responseCode) {
            // The purchase callback is dropped unanswered; the reconnect leads to a fresh purchase
            // query once setup succeeds.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
                purchaseCallback = null
                return
            }

            BillingClient.BillingResponseCode.OK -> {
                list?.let {
                    // Copied into a set because handlePurchase takes a HashSet; it then runs in a
                    // GlobalScope coroutine, so the callbacks it calls run off the main thread.
                    val purchaseList = HashSet<Purchase>()
                    purchaseList.addAll(it)
                    GlobalScope.launch {
                        handlePurchase(purchaseList)
                    }
                }

            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Toast.makeText(
                    application,
                    application.getString(R.string.purchase_error),
                    Toast.LENGTH_LONG
                ).show()
                purchaseCallback = null
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d("BillingRepository", billingResult.debugMessage)
                // The store reports the product as already owned, so purchases are queried again
                // to refresh the premium flag. purchaseCallback is cleared below before the store
                // can reply, so only setupCallback hears that result.
                GlobalScope.launch {
                    queryPurchasesAsync()
                }
                purchaseCallback = null
            }

            else -> {
                Log.i("BillingRepository", billingResult.debugMessage)
                purchaseCallback = null

            }
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        when (responseCode) {
            // Only logged: setupCallback gets no answer for this code.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                Log.d("BillingRepository", billingResult.debugMessage)
            }

            BillingClient.BillingResponseCode.OK -> {
                Log.d("BillingRepository", "onBillingSetupFinished successfully")
                // Details are loaded before purchases in one sequential coroutine, so
                // skuDetailsList is already filled when setupCallback hears the purchase result.
                GlobalScope.launch {
                    val skuList = application.resources.getStringArray(R.array.app_product_ids).toList()
                    querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuList)
                    queryPurchasesAsync()
                }

            }

            else -> {
                Log.d("BillingRepository", billingResult.debugMessage)
                // Any other failure goes straight to the setup callback with the store's own
                // response code.
                setupCallback?.invoke(billingResult.responseCode)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d("BillingRepository", "onBillingServiceDisconnected")
        // If the client is not ready a new connection starts, and a successful setup queries
        // purchases again.
        connectToPlayBillingService()
    }

    /**
     * Answers with null on the caller's thread when not ready, otherwise on the main thread once
     * the store replies; null covers both a failed response and a missing list.
     */
    fun getSkuDetails(skuType: String, skuList: List<String>, onCompleted: (List<SkuDetails>?) -> Unit) {
        // Not connected to a store (none on the device): no details.
        if (!isReady()) return onCompleted(null)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList)
        params.setType(skuType)
        GlobalScope.launch {
            val skuDetailsResult = playStoreBillingClient.querySkuDetails(params.build())
            // The result is delivered on the main thread
            if (skuDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK
                && skuDetailsResult.skuDetailsList != null
            ) {
                withContext(Dispatchers.Main) {
                    onCompleted(skuDetailsResult.skuDetailsList)
                }
            } else {
                withContext(Dispatchers.Main) {
                    onCompleted(null)
                }
            }
        }
    }

    /**
     * Example: one PURCHASED subscription for a listed product stores true, sets premiumSku and
     * sends 0 to both callbacks; a set holding only PENDING purchases stores false and sends 8.
     */
    private suspend fun handlePurchase(purchases: HashSet<Purchase>) {
        val validPurchases = purchases.filter {
            it.purchaseState == Purchase.PurchaseState.PURCHASED && productIds.containsAll(it.products)
        }

        Log.d("BillingRepository", "handlePurchase called. Size: ${validPurchases.size}");
        if (validPurchases.isNotEmpty()) {
            AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM", true)
            // With several valid purchases, only the first one's first product is kept.
            premiumSku = validPurchases[0].products.firstOrNull()
            setupCallback?.invoke(0)
            purchaseCallback?.invoke(0, validPurchases.first())
            purchaseCallback = null
        } else {
            AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM", false)
            setupCallback?.invoke(8)
            purchaseCallback?.invoke(8, null)
            purchaseCallback = null
        }
        // Acknowledges every purchased, unacknowledged purchase in the set, including ones whose
        // products are not in productIds; the result of each acknowledgement is not looked at.
        purchases.forEach { purchase ->
            Log.d("BillingRepository", purchase.purchaseState.toString())
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    val params = AcknowledgePurchaseParams.newBuilder()
                    params.setPurchaseToken(purchase.purchaseToken)
                    withContext(Dispatchers.IO) {
                        playStoreBillingClient.acknowledgePurchase(params.build())
                    }
                }
            }
        }

    }

    fun launchBillingFlow(
        activity: Activity?,
        skuDetails: SkuDetails?,
        onPurchaseCompleted: ((success: Int, purchase: Purchase?) -> Unit)
    ) {
        if (skuDetails != null && activity != null) {
            // Stored before launching so onPurchasesUpdated can answer it; if the client is not
            // ready nothing launches and the callback waits for a later purchase result.
            purchaseCallback = onPurchaseCompleted
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            if (::playStoreBillingClient.isInitialized && playStoreBillingClient.isReady) {
                playStoreBillingClient.launchBillingFlow(activity, billingFlowParams)
            }
        }
        // Nothing to buy from (no store, or the product was not found there): answered at once.
        else onPurchaseCompleted(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, null)
    }

    /**
     * Queries subscriptions only and ignores the response code: a null list becomes an empty set,
     * is handled as no purchase and stores false for premium.
     */
    private suspend fun queryPurchasesAsync() {
        Log.d("BillingRepository", "queryPurchasesAsync called")
        val purchases = HashSet<Purchase>()
        var result = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
        Log.d("BillingRepository", "queryPurchasesAsync INAPP results: ${result.purchasesList?.size}")
        result.purchasesList?.apply { purchases.addAll(this) }
        handlePurchase(purchases)
        isQueryDone = true

    }

    /**
     * Keeps the previous skuDetailsList when the response is not OK or the list is null.
     */
    private suspend fun querySkuDetailsAsync(skuType: String, skuList: List<String>) {
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList)
        params.setType(skuType)
        val skuDetailsResult = withContext(Dispatchers.IO) {
            playStoreBillingClient.querySkuDetails(params.build())
        }
        Log.i(
            "BillingRepository",
            "sku list responseCode:${skuDetailsResult.billingResult.responseCode}"
        )
        Log.i("BillingRepository", "sku list size:${skuDetailsResult.skuDetailsList?.size}")
        if (skuDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (skuDetailsResult.skuDetailsList != null)
                skuDetailsList = skuDetailsResult.skuDetailsList
        }
    }

    fun setPurchaseCallback(callback: ((success: Int, purchase: Purchase?) -> Unit)?) {
        purchaseCallback = callback
    }

    fun setSetupCallback(onSetup: ((responseCode: Int) -> Unit)?) {
        this.setupCallback = onSetup
    }

    /**
     * Each call replaces setupCallback and builds a new client; when Play services are unavailable
     * the callback gets -1 at once and no client is built.
     */
    fun startConnection(onComplete: (responseCode: Int) -> Unit) {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(application)
        if (status == ConnectionResult.SUCCESS) {
            setupCallback = onComplete
            Log.d("BillingRepository", "startConnection")
            initializeBillingClient()
        } else {
            onComplete(-1)
        }
    }

    /**
     * False before startConnection has built a client, so callers can check it without touching an
     * uninitialized lateinit.
     */
    fun isReady(): Boolean = ::playStoreBillingClient.isInitialized && playStoreBillingClient.isReady

    /** Whether the stored state says premium; the splash then checks it again against the store. */
    @Suppress("UNUSED_PARAMETER")
    fun isPremium(context: Context): Boolean = AppPreferences.appStorage.getBoolean("IS_USER_PREMIUM", false)

    /** Connects and queries the subscriptions: true when one of the app's products is purchased. */
    fun checkPremium(onChecked: (Boolean) -> Unit) {
        // True only for code 0: a valid purchase found, or a ready client that already saw one.
        // Because setupCallback stays set, onChecked may fire again on later purchase results, off
        // the main thread.
        startConnection { responseCode -> onChecked(responseCode == 0) }
    }

    /** The state of the app's subscriptions on the store: purchased, and whether a purchase is still pending. */
    fun observePremiumState(onState: (purchased: Boolean, pending: Boolean) -> Unit) {
        // No answer at all when the client is not ready.
        if (!isReady()) return
        GlobalScope.launch {
            val purchases = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS).purchasesList.orEmpty()
                .filter { productIds.containsAll(it.products) }
            val purchased = purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // Pending counts only when nothing is purchased, so one PENDING plus one PURCHASED
            // gives (true, false). Unlike handlePurchase, this neither stores the flag nor
            // acknowledges.
            val pending = !purchased && purchases.any { it.purchaseState == Purchase.PurchaseState.PENDING }
            withContext(Dispatchers.Main) { onState(purchased, pending) }
        }
    }
}

// The suspend forms this class calls, over the listener calls of the Java billing 7.1.1 (billing-ktx 7.1.1 carries
// Kotlin metadata newer than this build's compiler reads).
private class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

private class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)

/**
 * Suspends until the client's listener fires and resumes with what it passed; there is no timeout,
 * so the coroutine waits as long as the store does.
 */
private suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams) = suspendCoroutine<SkuDetailsResult> { cont ->
    querySkuDetailsAsync(params) { result, list -> cont.resume(SkuDetailsResult(result, list)) }
}

/**
 * Shares the member's name, but the one-argument call picks this extension; inside, the trailing
 * lambda selects the member that takes a listener.
 */
private suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams) = suspendCoroutine<BillingResult> { cont ->
    acknowledgePurchase(params) { result -> cont.resume(result) }
}

private suspend fun BillingClient.queryPurchases(productType: String) = suspendCoroutine<PurchasesResult> { cont ->
    queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build()) { result, list ->
        cont.resume(PurchasesResult(result, list))
    }
}
