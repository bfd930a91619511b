/*
 * Holds hoisted comment edges typed as Any, so callers must cast each element.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class EdgeMediaToHoistedComment(
    var edges: List<Any>?
)
