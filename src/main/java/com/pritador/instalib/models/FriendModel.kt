package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * The full v1 user of users/{id}/info (and of accounts/current_user, which adds email).
 */
@Keep
data class FriendModel(
    var biography: String?,
    var email: String?,
    var external_url: String?,
    var follower_count: Int?,
    var following_count: Int?,
    var full_name: String?,
    var has_anonymous_profile_picture: Boolean?,
    var has_highlight_reels: Boolean?,
    var hd_profile_pic_url_info: Candidate?,
    var hd_profile_pic_versions: List<Candidate>?,
    var is_business: Boolean?,
    var is_private: Boolean?,
    var is_verified: Boolean?,
    var latest_reel_media: Long?,
    var media_count: Int?,
    var pk: Long?,
    var profile_pic_id: String?,
    var profile_pic_url: String?,
    var total_igtv_videos: Int?,
    var username: String?,
    var usertags_count: Int?
)
