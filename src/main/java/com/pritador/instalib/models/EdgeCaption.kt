/*
 * Wraps one optional NodeCaption in its single node field.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class EdgeCaption(
    var node: NodeCaption?
)
