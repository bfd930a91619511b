/*
 * Holds just a nullable count, with no edge list or paging data.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeOwnerToTimelineMedia(
    var count: Int?
)
