/*
 * Carries one nullable Int count and no other data.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class EdgeMediaToComment(
    var count: Int?
)
