/*
 * An immutable link, a list of follow-request items and a paging cursor.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class FollowRequestsDataModel (
    val link : String,
    val data : List<FollowRequestItemModel>,
    val cursor : String
)
