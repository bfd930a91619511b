package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

/**
 * Edges are LikersEdgeModel, unlike the comment preview which uses CommentEdge.
 */
@Keep
data class EdgeMediaPreviewLike(
    var count: Int?,
    var edges: List<LikersEdgeModel>?
)
