/*
 * Wraps a single nullable NodeX node, so callers must check it for null before reading.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class CommentEdge(
    var node: NodeX?
)
