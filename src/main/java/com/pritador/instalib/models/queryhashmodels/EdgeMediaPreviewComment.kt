/*
 * Holds a preview comment count and a CommentEdge list, with no paging info.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeMediaPreviewComment(
    var count: Int?,
    var edges: List<CommentEdge>?
)
