/*
 * Carries only a nullable list of TaggedUserEdge entries, which may be absent.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeMediaToTaggedUser(
    var edges: List<TaggedUserEdge>?
)
