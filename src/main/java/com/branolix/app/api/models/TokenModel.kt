/*
 * Holds a user's ids, names, push token, cookies, timestamps and device details. state starts at 0
 * and deviceType starts at 1.
 */
package com.branolix.app.api.models

import androidx.annotation.Keep

@Keep
class TokenModel {
    var userId: Long? = null
    var fullname: String? = null
    var username: String? = null
    var pushToken: String? = null
    var cookies: String? = null
    var state = 0
    var addTime: Long? = null
    var lastUpdateTime: Long? = null
    var deviceId: String? = null
    var deviceType = 1
}
