package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One page of users/blocked_list.
 */
@Keep
data class UserBlockListResponseModel(
    var blocked_list: List<Blocked>?,
    var next_max_id: String?,
    var page_size: Int?,
    var status: String?
)
