package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

/**
 * node stays null when the source omits it; there is no default.
 */
@Keep
data class TaggedNodeEdge(
    var node: TaggedNode?
)
