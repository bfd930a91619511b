/*
 * Receives a product-information query result, or the exception when the query fails.
 */
package com.branolix.app.utils.iap

import com.huawei.hms.iap.entity.ProductInfoResult

interface ProductInfoCallback {
    fun onProductInfo(result: ProductInfoResult?)
    fun onFailure(e:Exception?)
}
