package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * archive/reel/day_shells: the signed-in user's archived story days, newest first.
 */
@Keep
data class StoryArchiveResponseModel(
    var items: MutableList<StoryArchiveItemModel>?,
    var more_available: Boolean?,
    var next_max_id: String?,
    var num_results: Int?,
    var status: String?
)
