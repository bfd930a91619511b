// Stand-in for Huawei HMS IAP (com.huawei.hms:iap, Huawei's own repository, not served here). HMS Core is absent on
// the devices this build runs on, so the client answers as IAP does there: the environment is not ready, products
// and owned purchases cannot be obtained and no purchase can start (each task fails with an IapApiException whose
// status is ORDER_STATE_FAILED), and a purchase result read from an intent is a failure: the user has not paid.
@file:Suppress("UNUSED_PARAMETER")

package com.huawei.hms.iap

import android.content.Context
import android.content.Intent
import com.huawei.hmf.tasks.Task
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.ProductInfoResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.support.api.client.Status

object Iap {
    @JvmStatic
    fun getIapClient(context: Context?): IapClient = IapClient()
}

class IapClient internal constructor() {
    object PriceType {
        const val IN_APP_CONSUMABLE = 0
        const val IN_APP_NONCONSUMABLE = 1
        const val IN_APP_SUBSCRIPTION = 2
    }

    private fun <T> unavailable(): Task<T> = Task.forException(IapApiException(Status(OrderStatusCode.ORDER_STATE_FAILED, NO_HMS)))

    fun isEnvReady(): Task<IsEnvReadyResult> = unavailable()

    fun obtainProductInfo(request: ProductInfoReq): Task<ProductInfoResult> = unavailable()

    fun obtainOwnedPurchases(request: OwnedPurchasesReq): Task<OwnedPurchasesResult> = unavailable()

    fun createPurchaseIntent(request: PurchaseIntentReq): Task<PurchaseIntentResult> = unavailable()

    /** No payment screen of HMS Core produced [data]: the result is a failure with no purchase data. */
    fun parsePurchaseResultInfoFromIntent(data: Intent?): PurchaseResultInfo =
        PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, NO_HMS, null, null)

    private companion object {
        const val NO_HMS = "HMS Core is not available on this device"
    }
}

class IapApiException(val status: Status) : Exception(status.statusMessage) {
    val statusCode: Int get() = status.statusCode
}
