/*
 * Holds a user's id, names, profile picture URL, Reel and flags relating them to the viewer, each
 * nullable.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class UserNode(
    var followed_by_viewer: Boolean?,
    var full_name: String?,
    var id: Long?,
    var is_private: Boolean?,
    var is_verified: Boolean?,
    var profile_pic_url: String?,
    var reel: Reel?,
    var requested_by_viewer: Boolean?,
    var username: String?
)
