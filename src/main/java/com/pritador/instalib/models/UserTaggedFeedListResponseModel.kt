package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One page of usertags/{id}/feed: the posts a user is tagged in.
 */
@Keep
data class UserTaggedFeedListResponseModel(
    var items: List<MediaItemModel>?,
    var more_available: Boolean?,
    var next_max_id: String?,
    var num_results: Int?,
    var requires_review: Boolean?,
    var status: String?,
    var total_count: Int?
)
