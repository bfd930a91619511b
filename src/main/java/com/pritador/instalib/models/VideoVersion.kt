/*
 * Describes one video rendition by size, id, type and URL; every field is nullable.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class VideoVersion(
    var height: Int?,
    var id: String?,
    var type: Int?,
    var url: String?,
    var width: Int?
)
