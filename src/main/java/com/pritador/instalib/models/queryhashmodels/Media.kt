/*
 * Describes one media item with its type name, dimensions, image resources, video URL and tagged
 * users, all nullable.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

/**
 * Both the display_resources list and its elements may be null, so readers must check each.
 */
@Keep
data class Media(
    var __typename: String?,
    var dimensions: Dimensions?,
    var display_resources: List<DisplayResource?>?,
    var display_url: String?,
    var edge_media_to_tagged_user: EdgeMediaToTaggedUser?,
    var id: String?,
    var is_video: Boolean?,
    var video_url: String?,
    var media_preview: String?,
    var tracking_token: String?
)
