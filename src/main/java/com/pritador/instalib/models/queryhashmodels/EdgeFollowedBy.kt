/*
 * Holds a follower count, a mutable ArrayList of LikersEdgeModel edges and PageInfo paging data.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeFollowedBy(
    var count: Int?,
    var edges: ArrayList<LikersEdgeModel>?,
    var page_info: PageInfo?
)
