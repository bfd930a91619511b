/*
 * Matches NodeX's fields but adds edge_threaded_comments, and types id as Long instead of String.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class NodeXXX(
    var created_at: Long?,
    var did_report_as_spam: Boolean?,
    var edge_liked_by: EdgeLikedBy?,
    var edge_threaded_comments: EdgeThreadedComments?,
    var id: Long?,
    var is_restricted_pending: Boolean?,
    var owner: OwnerX?,
    var text: String?,
    var viewer_has_liked: Boolean?
)
