/*
 * Mutable holder for one tray entry: a UserShort plus counts, timestamps and flags; no property
 * has a default, so each must be passed explicitly, though any may be null.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class Tray(

    var can_gif_quick_reply: Boolean?,
    var can_reply: Boolean?,
    var can_reshare: Boolean?,
    var expiring_at: Long?,
    var has_besties_media: Boolean?,
    var id: String?,
    var latest_besties_reel_media: Long?,
    var latest_reel_media: Long?,
    var media_count: Int?,
    var media_ids: List<Long>?,
    var muted: Boolean?,
    var prefetch_count: Int?,
    var ranked_position: Long?,
    var reel_type: String?,
    var seen: Int?,
    var seen_ranked_position: Int?,
    var user: UserShort?
)
