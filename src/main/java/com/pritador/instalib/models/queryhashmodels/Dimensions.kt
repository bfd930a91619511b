/*
 * Holds a height and width pair, either of which may be null.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class Dimensions(
    var height: Int?,
    var width: Int?
)
