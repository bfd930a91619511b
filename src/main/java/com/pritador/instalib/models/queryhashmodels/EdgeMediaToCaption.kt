/*
 * Wraps a nullable list of EdgeCaption entries from the parent models package.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep
import com.pritador.instalib.models.EdgeCaption

@Keep
data class EdgeMediaToCaption(
    var edges: List<EdgeCaption>?
)
