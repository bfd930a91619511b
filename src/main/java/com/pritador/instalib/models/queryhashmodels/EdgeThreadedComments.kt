/*
 * Groups a count, a list of ThreadedCommentEdge items and a PageInfo, all nullable and mutable.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeThreadedComments(
    var count: Int?,
    var edges: List<ThreadedCommentEdge>?,
    var page_info: PageInfo?
)
