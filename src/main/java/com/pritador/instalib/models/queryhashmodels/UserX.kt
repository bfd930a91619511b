/*
 * Wraps a user's owner-to-timeline-media edge, which stays null when it is not set.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class UserX(
    var edge_owner_to_timeline_media: EdgeOwnerToTimelineMediaX?
)
