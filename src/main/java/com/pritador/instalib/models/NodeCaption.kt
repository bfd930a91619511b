/*
 * Data class wrapping a single nullable caption text, annotated @Keep so code shrinking keeps it.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class NodeCaption (
    var text: String?
)
