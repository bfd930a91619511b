/*
 * Wraps one nullable MediaNodeModel, and data class equality compares only that node.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class MediaNodeEdge(
    var node: MediaNodeModel?
)
