/*
 * Receives a purchase-intent result, or the exception when creating it fails.
 */
package com.branolix.app.utils.iap

import com.huawei.hms.iap.entity.PurchaseIntentResult

interface PurchaseIntentCallback {
    fun onPurchaseIntent(result : PurchaseIntentResult?)
    fun onFailure(e:Exception?)
}
