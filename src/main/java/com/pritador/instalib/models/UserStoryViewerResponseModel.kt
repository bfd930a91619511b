package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One page of a story's viewers; next_max_id is null on the last page.
 */
@Keep
data class UserStoryViewerResponseModel(
    var next_max_id: String?,
    var status: String?,
    var total_viewer_count: Int?,
    var user_count: Int?,
    var users: List<StoryViewerUserModel>?
)
