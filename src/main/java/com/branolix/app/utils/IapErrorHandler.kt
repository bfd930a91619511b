package com.branolix.app.utils

import android.app.Activity
import android.util.Log
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.OrderStatusCode

/**
 * Turns a failed HMS IAP request into a return code.
 */
object IapErrorHandler {
    /** Sign-in request code: the Huawei ID sign-in screen reports back with it. */
    const val REQ_CODE_LOGIN = 2001

    /**
     * 0 when the error is being resolved on a screen started here (the Huawei ID sign-in), otherwise the
     * store's status code, or -1 for an error that is not the store's.
     */
    fun handleError(activity: Activity?, e: Exception?): Int {
        // A null e also ends here and returns -1.
        if (e !is IapApiException) {
            Log.e("IapErrorHandler", e?.message ?: "unknown error")
            return -1
        }
        val returnCode = e.statusCode
        // Sign-in starts only with an activity and a status that has a resolution; otherwise the
        // not-logged-in code is returned like any other.
        if (returnCode == OrderStatusCode.ORDER_HWID_NOT_LOGIN && activity != null && e.status.hasResolution()) {
            IapRequests.resolveStatus(activity, e.status, REQ_CODE_LOGIN)
            // 0 means the caller should wait for the sign-in result with REQ_CODE_LOGIN.
            return 0
        }
        Log.e("IapErrorHandler", "returnCode: $returnCode")
        return returnCode
    }
}
