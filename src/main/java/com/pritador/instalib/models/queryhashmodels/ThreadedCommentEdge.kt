/*
 * Wraps one nullable NodeXXXX and is the element type of the edges list in EdgeThreadedComments.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class ThreadedCommentEdge(
    var node: NodeXXXX?
)
