/*
 * Generic response envelope holding a status flag and an optional payload of type T.
 */
package com.branolix.app.api.models

import androidx.annotation.Keep

@Keep
class BaseResponseModel<T> {
    var status = false
    var data: T? = null
}
