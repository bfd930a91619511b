/*
 * Wraps the Huawei in-app purchase client to check whether purchasing is available, list products,
 * start a subscription purchase, read the purchase result, and check owned purchases. getInstance
 * returns one shared instance. Most requests go through IapRequests with a callback object, and
 * each outcome is turned into a Boolean, a product list or an Int code for the caller. Before a
 * result is accepted, its purchase data is checked with SignatureUtils.verify against the embedded
 * key literal. Owned-purchase checks also store the "IS_USER_PREMIUM" flag in
 * AppPreferences.appStorage.
 */
package com.branolix.app.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.ProductInfoResult
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.branolix.app.AppPreferences
import com.branolix.app.utils.iap.OwnedPurchasesCallback
import com.branolix.app.utils.iap.ProductInfoCallback
import com.branolix.app.utils.iap.PurchaseIntentCallback
import com.branolix.app.utils.iap.VoidCallback
import org.json.JSONException

/**
 * Singleton class for subscription utility.
 */
class HuaweiIapManager(application: Application) {
    /**
     * Client created once from the Application and used by every IapRequests call.
     * resolvePurchaseResult builds its own client from the activity instead.
     */
    private var iapClient: IapClient = Iap.getIapClient(application)
    private val logTag = "SubscriptionUtils"
    /**
     * Returns false for every context. The argument is not read.
     */
    fun isSubscriptionSupported(context: Context): Boolean {
        return false
    }

    /**
     * Turns the VoidCallback result into a Boolean: true on success, false on failure. On failure
     * the exception message is logged first.
     */
    fun checkEnvReady(callback: (Boolean) -> Unit) {
        IapRequests.isEnvReady(iapClient, object : VoidCallback {
            override fun onFailure(e: Exception?) {
                Log.e("HuaweiInAppPurchase", "isEnvReady fail, " + e?.message)
                callback.invoke(false)
            }

            override fun onSuccess() {
                callback.invoke(true)
            }
        })
    }

    fun startPurchase(info: ProductInfo?, activity: Activity, callback : (Int)-> Unit) {
        // If info is null or has no productId, the method returns without ever calling callback.
        if (info?.productId == null) {
            return
        }

        IapRequests.createPurchaseIntent(
            iapClient,
            info.productId,
            IapClient.PriceType.IN_APP_SUBSCRIPTION,
            object : PurchaseIntentCallback {
                override fun onFailure(e: Exception?) {
                    // IapErrorHandler.handleError turns the exception into a code. A code of 0
                    // means callback is not invoked at all. Any other code, including
                    // ORDER_PRODUCT_OWNED, is passed to callback unchanged.
                    val returnCode = IapErrorHandler.handleError(activity, e)
                    if (returnCode != 0) {
                        Log.i("HuaweiInAppPurchase", "createPurchaseIntent, returnCode: $returnCode")
                        when (returnCode) {
                            OrderStatusCode.ORDER_PRODUCT_OWNED -> callback(OrderStatusCode.ORDER_PRODUCT_OWNED)
                            else -> callback(returnCode)
                        }
                    }
                }

                override fun onPurchaseIntent(result: PurchaseIntentResult?) {
                    if (result == null) {
                        Log.e("HuaweiInAppPurchase", "result is null")
                        // -1 is the code reported when the store gives no intent result.
                        callback(-1)
                    } else {
                        // The status code goes to the caller before resolveStatus runs with 4002
                        // as its request argument. The caller therefore hears about the intent
                        // before the purchase screen produces anything.
                        callback(result.status.statusCode)
                        IapRequests.resolveStatus(
                            activity,
                            result.status,
                            4002
                        )
                    }
                }
            })
    }

    /**
     * Reads the Intent returned from the purchase flow and returns 0 only if the signature
     * verifies, the data parses as JSON and isSubValid is true. It returns -1 for missing result
     * info, a failed signature, a JSON error or a subscription that is not valid. Any other store
     * return code is passed back as is. For example, an owned product returns ORDER_PRODUCT_OWNED,
     * while success with an expired subscription returns -1.
     */
    fun resolvePurchaseResult(activity: Activity?, data: Intent?) : Int {
        val scope: IapClient = Iap.getIapClient(activity)
        val purchaseResultInfo: PurchaseResultInfo? = scope.parsePurchaseResultInfoFromIntent(data)
        if (purchaseResultInfo == null) {
            Log.e(logTag, "PurchaseResultInfo is null")
            return -1
        }
        val returnCode = purchaseResultInfo.returnCode
        val errMsg = purchaseResultInfo.errMsg
        when (returnCode) {
            OrderStatusCode.ORDER_STATE_SUCCESS -> {
                // Checks the raw purchase JSON against its signature using the embedded key. Only
                // verified data is parsed below.
                val purchaseResultValue = SignatureUtils.verify(
                    purchaseResultInfo.inAppPurchaseData,
                    purchaseResultInfo.inAppDataSignature,
                    "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAh+Lyoz9eNl+8GE3w8T7VKCVu2MCzJnbnkuMkyFLcgA/EN81Q5d71iqS0L1BqSjiaSAx/WUoswmuuhuMjLN6cRNk1OdnWd1llvaWwSkvx4Cd9aHZflZ8dVAicti35XBKP7VjBtFC77KW/vMn2mTN8WDkpIaA+2fdwbMao8nnm9qWc0hBg5+BZ//o+wr+A1X0A+ePXQiCGMulX4akwpzXMdQ3wRXB7cViaQlBMDr+z4O6p8UEz5nr/h9hnWD6WzuTbDRGV1oqwdDe546PmoYpkTB6upgJXcPuB4V/XrGdGWdy1jSAh09uJGfnG7u7tlRMsp7CAa7Ys/McS6OJLGZWrarUQ0GHzHyZIGPntte4aCBOXI5wfqLpVpaolxBreGQOtkiw1EALzy2RKCw+JYdSij+Z+ApXQU4VY50Y5vI3p10af/PI1fw1fhEgYwErU96mYjko25eredJ0LNQV/atCBIeR9JXJdzxWsTauVKw/z9pXPWk77d7DmkorT9VsKMPw/AgMBAAE="
                )
                return if (purchaseResultValue) {
                    try {
                        val data = InAppPurchaseData(purchaseResultInfo.inAppPurchaseData)
                        if (data.isSubValid) {
                            0
                        } else {
                            -1
                        }
                    } catch (je: JSONException) {
                        Log.e(logTag, "parse InAppPurchaseData JSONException", je)
                        return -1
                    }
                } else {
                    Log.e(logTag, "check the data signature fail")
                    -1
                }
            }
            OrderStatusCode.ORDER_PRODUCT_OWNED -> {
                Log.w(logTag, "you have owned this product")
                return returnCode
            }
            else -> {
                Log.e(logTag, "returnCode: $returnCode , errMsg: $errMsg")
                return returnCode
            }
        }
    }

    /**
     * Requests product details for ids using the type argument 2. On failure, callback receives
     * null.
     */
    fun queryProducts(ids: List<String>, callback: (List<ProductInfo>?) -> Unit) {
        IapRequests.getProductInfos(iapClient, ids, 2, object : ProductInfoCallback {
            override fun onFailure(e: Exception?) {
                callback.invoke(null)
            }

            override fun onProductInfo(result: ProductInfoResult?) {
                Log.i("HuaweiInAppPurchase", "obtainProductInfo, success")

                // A null result or null list returns without calling callback, so the caller gets
                // no reply in that case.
                if (result == null || result.productInfoList == null) {
                    return
                }
                callback.invoke(result.productInfoList)
            }
        })
    }

    /**
     * Requests owned purchases with the type argument 2. A successful result is passed to
     * verifyOwnedPurchases, which stores the premium flag and notifies callback. On failure the
     * error is only logged.
     */
    fun queryOwnedPurchases(callback: ((Boolean, Boolean) -> Unit)) {
        IapRequests.getOwnedPurchases(iapClient, 2, object : OwnedPurchasesCallback {
            override fun onFailure(e: Exception?) {
                Log.e(
                    "HuaweiInAppPurchase",
                    "obtainOwnedPurchases, type=1, " + e?.message
                )
            }

            override fun onOwnedPurchases(result: OwnedPurchasesResult?) {
                Log.i("HuaweiInAppPurchase", "obtainOwnedPurchases, success")
                verifyOwnedPurchases(result, callback)
            }
        })
    }
    /**
     * callback takes two Booleans: whether a purchase list was present, and whether an entry
     * failed checking. A null result or list stores false and reports (false, false). Otherwise
     * each entry is handled in order and may call callback again. A verified entry with
     * purchaseState 0 stores true and reports (true, false). A JSON error reports (true, true). A
     * failed signature stores false and reports (true, true). A later entry can overwrite the flag
     * set by an earlier one.
     */
    private fun verifyOwnedPurchases(result: OwnedPurchasesResult?, callback: ((Boolean, Boolean) -> Unit)) {
        if (result == null || result.inAppPurchaseDataList == null) {
            Log.i("HuaweiInAppPurchase", "result is null")
            AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM", false)
            callback.invoke(false, false)
            return
        }
        val inAppPurchaseDataList = result.inAppPurchaseDataList
        val inAppSignature = result.inAppSignature
        for (pos in inAppPurchaseDataList.indices) {
            val purchaseRes = SignatureUtils.verify(
                inAppPurchaseDataList[pos],
                inAppSignature[pos],
                "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAh+Lyoz9eNl+8GE3w8T7VKCVu2MCzJnbnkuMkyFLcgA/EN81Q5d71iqS0L1BqSjiaSAx/WUoswmuuhuMjLN6cRNk1OdnWd1llvaWwSkvx4Cd9aHZflZ8dVAicti35XBKP7VjBtFC77KW/vMn2mTN8WDkpIaA+2fdwbMao8nnm9qWc0hBg5+BZ//o+wr+A1X0A+ePXQiCGMulX4akwpzXMdQ3wRXB7cViaQlBMDr+z4O6p8UEz5nr/h9hnWD6WzuTbDRGV1oqwdDe546PmoYpkTB6upgJXcPuB4V/XrGdGWdy1jSAh09uJGfnG7u7tlRMsp7CAa7Ys/McS6OJLGZWrarUQ0GHzHyZIGPntte4aCBOXI5wfqLpVpaolxBreGQOtkiw1EALzy2RKCw+JYdSij+Z+ApXQU4VY50Y5vI3p10af/PI1fw1fhEgYwErU96mYjko25eredJ0LNQV/atCBIeR9JXJdzxWsTauVKw/z9pXPWk77d7DmkorT9VsKMPw/AgMBAAE="
            )
            if (purchaseRes) {
                try {
                    val inAppPurchaseData = InAppPurchaseData(inAppPurchaseDataList[pos])
                    // A verified entry whose purchaseState is not 0 changes nothing and does not
                    // call callback.
                    if (inAppPurchaseData.purchaseState == 0) {
                        AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM", true)
                        callback.invoke(true, false)
                    }
                } catch (je: JSONException) {
                    callback.invoke(true, true)

                    Log.e("HuaweiInAppPurchase", "delivery:" + je.message)
                    FirebaseCrashlytics.getInstance().recordException(je)
                }
            } else {
                AppPreferences.appStorage.storeBoolean("IS_USER_PREMIUM", false)
                callback.invoke(true, true)

                Log.e("HuaweiInAppPurchase", "delivery:, verify signature error")
            }
        }

    }

    companion object {
        @Volatile
        private var sInstance: HuaweiIapManager? = null
        fun getInstance(application: Application): HuaweiIapManager {
            return sInstance ?: synchronized(this) {
                sInstance ?: HuaweiIapManager(application).also { sInstance = it }
            }
        }
    }
}
