/*
 * Carries a single nullable Int count as its only field.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class EdgeMediaPreviewLike(
    var count: Int?
)
