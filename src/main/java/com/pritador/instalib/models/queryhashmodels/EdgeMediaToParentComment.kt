/*
 * Groups a nullable count, a list of ParentCommentEdge items and a PageInfo, any of which may be
 * null.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeMediaToParentComment(
    var count: Int?,
    var edges: List<ParentCommentEdge>?,
    var page_info: PageInfo?
)
