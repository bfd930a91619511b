/*
 * Wraps a single nullable ShortcodeMedia in its shortcode_media property.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class DataX(
    var shortcode_media: ShortcodeMedia?
)
