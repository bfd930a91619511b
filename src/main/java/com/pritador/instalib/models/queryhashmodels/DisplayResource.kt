/*
 * Holds an image source string with its configured height and width, all nullable.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class DisplayResource(
    var config_height: Int?,
    var config_width: Int?,
    var src: String?
)
