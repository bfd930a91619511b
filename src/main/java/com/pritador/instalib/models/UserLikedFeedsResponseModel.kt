package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One page of feed/liked: the posts the signed-in user liked.
 */
@Keep
data class UserLikedFeedsResponseModel(
    var auto_load_more_enabled: Boolean?,
    var items: List<MediaItemModel>?,
    var more_available: Boolean?,
    var next_max_id: String?,
    var num_results: Int?,
    var status: String?
)
