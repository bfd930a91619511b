/*
 * Receives an owned-purchases query result, or the exception when the query fails.
 */
package com.branolix.app.utils.iap

import com.huawei.hms.iap.entity.OwnedPurchasesResult

interface OwnedPurchasesCallback {
    fun onOwnedPurchases(result : OwnedPurchasesResult?)
    fun onFailure(e:Exception?)
}
