package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

/**
 * Edges are EdgeXX, unlike the comment preview which uses EdgeX.
 */
@Keep
data class EdgeMediaPreviewLike(
    var count: Int?,
    var edges: List<LikersEdgeModel>?
)
