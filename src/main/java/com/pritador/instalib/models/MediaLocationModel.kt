/*
 * Data class for a media item's location, with address_json kept as a plain string rather than
 * parsed.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class MediaLocationModel (
    var id: Long?,
    var name: String?,
    var slug: String?,
    var has_public_page: Boolean?,
    var address_json: String?
)
