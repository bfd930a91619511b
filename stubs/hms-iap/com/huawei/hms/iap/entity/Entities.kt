// Stand-in for Huawei HMS IAP's entities (com.huawei.hms.iap.entity, not served here): result codes, requests and
// results of the IapClient calls, and the purchase data parsed from its JSON text.
package com.huawei.hms.iap.entity

import com.huawei.hms.support.api.client.Status
import org.json.JSONException
import org.json.JSONObject

object OrderStatusCode {
    const val ORDER_STATE_SUCCESS = 0
    const val ORDER_STATE_FAILED = -1
    const val ORDER_STATE_CANCEL = 60000
    const val ORDER_HWID_NOT_LOGIN = 60050
    const val ORDER_PRODUCT_OWNED = 60051
}

class ProductInfoReq {
    var priceType: Int = 0
    var productIds: List<String>? = null
}

class OwnedPurchasesReq {
    var priceType: Int = 0
    var continuationToken: String? = null
}

class PurchaseIntentReq {
    var priceType: Int = 0
    var productId: String? = null
    var developerPayload: String? = null
}

class IsEnvReadyResult(val returnCode: Int, val status: Status)

class ProductInfo(
    val productId: String?,
    val productName: String?,
    val price: String?,
    val microsPrice: Long,
    val currency: String?,
)

class ProductInfoResult(val returnCode: Int, val productInfoList: List<ProductInfo>?)

class OwnedPurchasesResult(
    val returnCode: Int,
    val inAppPurchaseDataList: List<String>?,
    val inAppSignature: List<String>,
    val continuationToken: String?,
)

class PurchaseIntentResult(val returnCode: Int, val status: Status)

class PurchaseResultInfo(
    val returnCode: Int,
    val errMsg: String?,
    val inAppPurchaseData: String?,
    val inAppDataSignature: String?,
)

/** One purchase, read from the JSON text IAP signs (orderId, productId, productName, purchaseToken, ...). */
class InAppPurchaseData @Throws(JSONException::class) constructor(json: String?) {
    private val fields = JSONObject(json ?: throw JSONException("no purchase data"))

    val orderID: String? = fields.optString("orderId").ifEmpty { null }
    val productId: String? = fields.optString("productId").ifEmpty { null }
    val productName: String? = fields.optString("productName").ifEmpty { null }
    val purchaseToken: String? = fields.optString("purchaseToken").ifEmpty { null }

    /** -1 initialized, 0 purchased, 1 canceled, 2 refunded. */
    val purchaseState: Int = fields.optInt("purchaseState", -1)

    /** Whether the subscription is in force. */
    val isSubValid: Boolean = fields.optBoolean("subIsvalid", false)
}
