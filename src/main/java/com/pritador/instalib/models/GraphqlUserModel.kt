package com.pritador.instalib.models

import androidx.annotation.Keep
import com.pritador.instalib.models.queryhashmodels.EdgeFollow
import com.pritador.instalib.models.queryhashmodels.EdgeFollowedBy
import com.pritador.instalib.models.queryhashmodels.EdgeOwnerToTimelineMedia

/**
 * The web profile user of /{username}/?__a=1 (ids are strings there; Gson reads them as Long).
 */
@Keep
data class GraphqlUserModel(
    var biography: String?,
    var blocked_by_viewer: Boolean?,
    var edge_follow: EdgeFollow?,
    var edge_followed_by: EdgeFollowedBy?,
    var edge_owner_to_timeline_media: EdgeOwnerToTimelineMedia?,
    var followed_by_viewer: Boolean?,
    var follows_viewer: Boolean?,
    var full_name: String?,
    var id: Long?,
    var is_private: Boolean?,
    var is_verified: Boolean?,
    var profile_pic_url: String?,
    var profile_pic_url_hd: String?,
    var requested_by_viewer: Boolean?,
    var username: String?
)
