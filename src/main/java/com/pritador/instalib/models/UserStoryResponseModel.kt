package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * A v1 reel: the active stories of feed/user/{id}/reel_media, or one reel of feed/reels_media.
 */
@Keep
data class UserStoryResponseModel(
    var can_reply: Boolean?,
    var can_reshare: Boolean?,
    var expiring_at: Long?,
    var id: String?,
    var items: List<StoryItemModel>?,
    var latest_reel_media: Long?,
    var media_count: Int?,
    var media_ids: List<Long>?,
    var reel_type: String?,
    var seen: Long?,
    var status: String?,
    var title: String?,
    var user: UserShort?
)
