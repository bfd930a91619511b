/*
 * Describes one cropped image as a URL with nullable Int height and width.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class CroppedImageVersion(
    var height: Int?,
    var url: String?,
    var width: Int?
)
