package com.pritador.instalib.models

import androidx.annotation.Keep
import com.pritador.instalib.models.queryhashmodels.FriendshipStatus

/**
 * The short v1 user of lists, search results, story trays and captions.
 */
@Keep
data class UserShort(
    var username: String?,
    var profile_pic_id: String?,
    var profile_pic_url: String?,
    var is_private: Boolean?,
    var is_verified: Boolean?,
    var pk: Long?,
    var full_name: String?,
    var has_anonymous_profile_picture: Boolean?,
    var is_bestie: Boolean?,
    var friendship_status: FriendshipStatus?,
    var latest_reel_media: Long? = null
)
