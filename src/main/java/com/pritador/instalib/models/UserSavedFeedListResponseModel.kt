package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One page of feed/saved; each item wraps its media.
 */
@Keep
data class UserSavedFeedListResponseModel(
    var auto_load_more_enabled: Boolean?,
    var items: List<ItemX>?,
    var more_available: Boolean?,
    var next_max_id: String?,
    var num_results: Int?,
    var status: String?
)
