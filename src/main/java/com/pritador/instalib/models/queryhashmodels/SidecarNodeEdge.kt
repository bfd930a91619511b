/*
 * Wraps one nullable Media and is the element type of the edges list in EdgeSidecarToChildren.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class SidecarNodeEdge(
    var node: Media?
)
