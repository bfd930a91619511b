/*
 * Pairs a String media_id with an optional CroppedImageVersion; both fields may be null.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class CoverMedia(
    var cropped_image_version: CroppedImageVersion?,
    var media_id: String?
)
