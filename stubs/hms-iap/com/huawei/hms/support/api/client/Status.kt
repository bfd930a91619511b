// Stand-in for HMS Core's result status (com.huawei.hms.support.api.client.Status, not served here): a code and a
// message; without HMS Core there is never a resolution (sign-in or payment screen) to start.
package com.huawei.hms.support.api.client

import android.app.Activity

class Status(val statusCode: Int, val statusMessage: String? = null) {
    val isSuccess: Boolean get() = statusCode == 0

    fun hasResolution(): Boolean = false

    /** Starts the resolution screen for [requestCode]; there is none without HMS Core, so nothing starts. */
    @Suppress("UNUSED_PARAMETER")
    fun startResolutionForResult(activity: Activity, requestCode: Int) {
    }
}
