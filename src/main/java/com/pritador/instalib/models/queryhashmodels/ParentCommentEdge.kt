/*
 * Wraps one nullable NodeXXX and is the element type of the edges list in
 * EdgeMediaToParentComment.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class ParentCommentEdge(
    var node: NodeXXX?
)
