/*
 * Holds one comments response: an optional caption, the comment list, a Long comment count, paging
 * flags and a next_min_id string; every field is nullable and mutable.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep
import com.pritador.instalib.models.queryhashmodels.Comment
import com.pritador.instalib.models.queryhashmodels.Caption

@Keep
data class CommentsResponseModel(
    var caption: Caption?,
    var comment_count: Long?,
    var comment_likes_enabled: Boolean?,
    var comments: List<Comment>?,
    var has_more_comments: Boolean?,
    var has_more_headload_comments: Boolean?,
    var initiate_at_top: Boolean?,
    var media_header_display: String?,
    var next_min_id: String?,
    var status: String?
)
