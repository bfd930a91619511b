/*
 * Wraps a single nullable Media value; equality and copy come from the data class.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class ItemX(
    var media: Media?
)
