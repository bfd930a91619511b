/*
 * Like DataX, but its shortcode_media property holds a nullable MediaNodeModel instead.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class DataXX(
    var shortcode_media: MediaNodeModel?
)
