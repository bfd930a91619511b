/*
 * Mutable holder for one purchase result from the Huawei IAP library; it is null until set.
 */
package com.branolix.app.data2

import com.huawei.hms.iap.entity.PurchaseResultInfo

class PurchaseResultHolder {
    var purchaseResult: PurchaseResultInfo? = null
}
