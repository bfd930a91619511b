/*
 * Holds a like count, LikersEdgeModel edges and PageInfo for reaching further pages.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeLikedBy(
    var count: Int?,
    var edges: List<LikersEdgeModel>?,
    var page_info: PageInfo?
)
