/*
 * Holds a height and width pair as two nullable Int values.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class Dimensions(
    var height: Int?,
    var width: Int?
)
