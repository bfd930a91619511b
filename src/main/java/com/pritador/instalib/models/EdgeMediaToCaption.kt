/*
 * Holds a nullable list of EdgeCaption entries, each wrapping an optional NodeCaption.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class EdgeMediaToCaption(
    var edges: List<EdgeCaption>?
)
