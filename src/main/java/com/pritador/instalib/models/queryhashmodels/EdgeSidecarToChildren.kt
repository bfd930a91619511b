/*
 * Holds a nullable list of SidecarNodeEdge entries, each of which wraps one Media.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeSidecarToChildren(
    var edges: List<SidecarNodeEdge>?
)
