/*
 * Wraps the HMS IapClient calls and the status resolution step. Each request function fills the
 * matching request entity from its arguments, submits it, and forwards the outcome to the
 * callback: the result object on success, the raw exception on failure, which
 * IapErrorHandler.handleError can turn into a return code. Nothing is cached or retried, so every
 * call makes a fresh request.
 */
package com.branolix.app.utils

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import com.branolix.app.utils.iap.OwnedPurchasesCallback
import com.branolix.app.utils.iap.ProductInfoCallback
import com.branolix.app.utils.iap.PurchaseIntentCallback
import com.branolix.app.utils.iap.VoidCallback
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.support.api.client.Status

/**
 * The HMS IAP requests HuaweiIapManager makes, each answering through its callback on the main thread.
 */
object IapRequests {
    private const val TAG = "IapRequests"

    /**
     * A failure, such as a Huawei ID that is not signed in, reaches onFailure unchanged.
     */
    fun isEnvReady(iapClient: IapClient, callback: VoidCallback) {
        iapClient.isEnvReady()
            .addOnSuccessListener { callback.onSuccess() }
            .addOnFailureListener { e -> callback.onFailure(e) }
    }

    /**
     * priceType selects the product kind (consumable, non-consumable or subscription in HMS IAP)
     * and should match the kind of every id in productIds.
     */
    fun getProductInfos(iapClient: IapClient, productIds: List<String>, priceType: Int, callback: ProductInfoCallback) {
        val req = ProductInfoReq()
        req.priceType = priceType
        req.productIds = productIds
        iapClient.obtainProductInfo(req)
            .addOnSuccessListener { result -> callback.onProductInfo(result) }
            .addOnFailureListener { e -> callback.onFailure(e) }
    }

    /**
     * Only purchases of the given priceType come back, so listing several kinds takes one call per
     * type.
     */
    fun getOwnedPurchases(iapClient: IapClient, priceType: Int, callback: OwnedPurchasesCallback) {
        val req = OwnedPurchasesReq()
        req.priceType = priceType
        iapClient.obtainOwnedPurchases(req)
            .addOnSuccessListener { result -> callback.onOwnedPurchases(result) }
            .addOnFailureListener { e -> callback.onFailure(e) }
    }

    /**
     * The result's status carries the payment screen, which resolveStatus starts; a null productId
     * is passed to the request as it stands.
     */
    fun createPurchaseIntent(iapClient: IapClient, productId: String?, priceType: Int, callback: PurchaseIntentCallback) {
        val req = PurchaseIntentReq()
        req.productId = productId
        req.priceType = priceType
        iapClient.createPurchaseIntent(req)
            .addOnSuccessListener { result -> callback.onPurchaseIntent(result) }
            .addOnFailureListener { e -> callback.onFailure(e) }
    }

    /**
     * Starts the screen that resolves [status] (the payment or sign-in screen); its result comes back to
     * [activity] with [requestCode]. Without a resolution nothing starts.
     */
    fun resolveStatus(activity: Activity?, status: Status?, requestCode: Int) {
        // Returns without starting anything when an input is missing or there is nothing to
        // resolve, so callers need not check first.
        if (activity == null || status == null || !status.hasResolution()) {
            Log.i(TAG, "no resolution to start")
            return
        }
        try {
            // The outcome reaches the activity's onActivityResult with requestCode; a
            // SendIntentException is only logged, so the caller hears nothing in that case.
            status.startResolutionForResult(activity, requestCode)
        } catch (e: IntentSender.SendIntentException) {
            Log.e(TAG, e.message ?: "cannot start the resolution")
        }
    }
}
