/*
 * Holds a follow count, a list of FollowingItemModel edges and PageInfoX paging data.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeFollow(
    var count: Int?,
    var edges: List<FollowingItemModel>?,
    var page_info: PageInfoX?
)
