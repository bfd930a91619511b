/*
 * Holds a comment count and CommentEdge list, plus PageInfo paging unlike the preview.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeMediaToComment(
    var count: Int?,
    var edges: List<CommentEdge>?,
    var page_info: PageInfo?
)
