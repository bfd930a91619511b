package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One page of feed/user/{id}; next_max_id is null on the last page.
 */
@Keep
data class UserMediasResponseModel(
    var auto_load_more_enabled: Boolean?,
    var items: List<MediaItemModel>?,
    var more_available: Boolean?,
    var next_max_id: String?,
    var num_results: Int?,
    var status: String?,
    var total_count: Int?
)
