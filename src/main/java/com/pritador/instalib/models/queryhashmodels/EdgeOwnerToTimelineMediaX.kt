/*
 * Holds a count, a list of MediaEdgeModel edges and a PageInfo, and any of the three may be null.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeOwnerToTimelineMediaX(
    var count: Int?,
    var edges: List<MediaEdgeModel>?,
    var page_info: PageInfo?
)
