package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One archived day; its id ("archiveDay:<day>") is the reel id feed/reels_media takes.
 */
@Keep
data class StoryArchiveItemModel(
    var id: String?,
    var latest_reel_media: Long?,
    var media_count: Int?,
    var reel_type: String?,
    var timestamp: Long?
)
