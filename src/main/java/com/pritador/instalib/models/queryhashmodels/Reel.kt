/*
 * Holds a reel's expiry, latest media time, owner and seen state, all nullable.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

/**
 * The seen property is typed Any?, so callers must check its type before using it.
 */
@Keep
data class Reel(
    var expiring_at: Int?,
    var has_pride_media: Boolean?,
    var id: String?,
    var latest_reel_media: Int?,
    var owner: OwnerXX?,
    var seen: Any?
)
