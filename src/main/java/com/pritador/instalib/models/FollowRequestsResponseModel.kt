/*
 * An immutable response wrapper with a blocked flag, a page name and the nested request data.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class FollowRequestsResponseModel(
    val is_blocked : Boolean,
    val page_name : String,
    val data : FollowRequestsDataModel
)
