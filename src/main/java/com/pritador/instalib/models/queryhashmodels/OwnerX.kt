/*
 * Holds a numeric id, a verified flag, a picture URL and a username, all nullable.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class OwnerX(
    var id: Long?,
    var is_verified: Boolean?,
    var profile_pic_url: String?,
    var username: String?
)
