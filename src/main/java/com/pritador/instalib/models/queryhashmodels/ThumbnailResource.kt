/*
 * Describes one thumbnail image by its source and its configured width and height.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class ThumbnailResource(
    var config_height: Int?,
    var config_width: Int?,
    var src: String?
)
