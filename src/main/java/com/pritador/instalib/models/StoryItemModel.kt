package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One v1 story. id is "<pk>_<ownerPk>"; viewer counts come only for the owner's own stories.
 */
@Keep
data class StoryItemModel(
    var id: String,
    var expiring_at: Long?,
    var image_versions2: ImageVersions2?,
    var media_type: Int?,
    var original_height: Int?,
    var original_width: Int?,
    var pk: Long?,
    var product_type: String?,
    var taken_at: Long?,
    var total_viewer_count: Int?,
    var user: UserShort?,
    var video_duration: Double?,
    var video_versions: List<VideoVersion>?,
    var viewer_count: Int?,
    var viewers: List<UserShort>?
)
