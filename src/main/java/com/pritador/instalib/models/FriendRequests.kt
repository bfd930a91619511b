/*
 * Mutable nullable fields for a request summary: profile id, image, count, an overflow flag and
 * sub text.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class FriendRequests(
    var profile_id : String?,
    var profile_image : String?,
    var request_count : Int?,
    var request_count_overflow : Boolean?,
    var sub_text : String?
){}
