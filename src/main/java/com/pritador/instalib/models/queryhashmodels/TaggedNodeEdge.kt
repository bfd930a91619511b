/*
 * Wraps one nullable NodeTaggedUser, imported from the parent models package.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep
import com.pritador.instalib.models.NodeTaggedUser

@Keep
data class TaggedNodeEdge(
    var node: NodeTaggedUser?
)
