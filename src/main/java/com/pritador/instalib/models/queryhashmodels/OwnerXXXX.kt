/*
 * Holds one account's profile, with a nested EdgeOwnerToTimelineMedia and flags for how it relates
 * to the viewer: following, blocking, requesting and restricting.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class OwnerXXXX(
    var blocked_by_viewer: Boolean?,
    var edge_owner_to_timeline_media: EdgeOwnerToTimelineMedia?,
    var followed_by_viewer: Boolean?,
    var full_name: String?,
    var has_blocked_viewer: Boolean?,
    var id: String?,
    var is_private: Boolean?,
    var is_unpublished: Boolean?,
    var is_verified: Boolean?,
    var profile_pic_url: String?,
    var requested_by_viewer: Boolean?,
    var restricted_by_viewer: Boolean?,
    var `username`: String?
)
