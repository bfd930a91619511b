/*
 * Holds a nullable headline record with a nested UserShort and two creation times; as a data class
 * it compares and copies by value.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class Headline(
    var bit_flags: Int?,
    var content_type: String?,
    var created_at: Int?,
    var created_at_utc: Int?,
    var media_id: Long?,
    var pk: String?,
    var status: String?,
    var text: String?,
    var type: Int?,
    var user: UserShort?,
    var user_id: Long?
)
