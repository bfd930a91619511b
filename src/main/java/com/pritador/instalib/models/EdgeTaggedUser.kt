/*
 * Wraps one optional NodeTaggedUser in its single node field.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class EdgeTaggedUser(
    var node: NodeTaggedUser?
)
