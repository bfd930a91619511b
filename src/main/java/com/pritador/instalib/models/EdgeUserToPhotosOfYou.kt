/*
 * Groups a nullable count, a list of tagged-user edges and paging info.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class EdgeUserToPhotosOfYou(
    var count: Int?,
    var edges: List<EdgeTaggedUser>?,
    var page_info: PageInfo?
)
