/*
 * Request body that pairs a request id with a user id and a device id.
 */
package com.branolix.app.api.models

import androidx.annotation.Keep

@Keep
class CompleteJobRequestModel {
    var requestId: Long? = null
    var userId: Long? = null
    var deviceId: String? = null
}
