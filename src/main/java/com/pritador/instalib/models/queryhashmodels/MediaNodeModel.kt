package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

/**
 * A graphql media node: a timeline edge's node, or the shortcode_media of a post's detail (which
 * adds the viewer flags, previews, tagged users and, for a GraphSidecar, its children).
 */
@Keep
data class MediaNodeModel(
    var __typename: String?,
    var comments_disabled: Boolean?,
    var dimensions: Dimensions?,
    var display_resources: List<DisplayResource>?,
    var display_url: String?,
    var edge_liked_by: EdgeLikedBy?,
    var edge_media_preview_comment: EdgeMediaPreviewComment?,
    var edge_media_preview_like: EdgeMediaPreviewLike?,
    var edge_media_to_caption: EdgeMediaToCaption?,
    var edge_media_to_comment: EdgeMediaToComment?,
    var edge_media_to_tagged_user: EdgeMediaToTaggedUser?,
    var edge_sidecar_to_children: EdgeSidecarToChildren?,
    var id: String?,
    var is_video: Boolean?,
    var owner: OwnerXXXX?,
    var product_type: String?,
    var shortcode: String?,
    var taken_at_timestamp: Long?,
    var thumbnail_resources: List<ThumbnailResource>?,
    var thumbnail_src: String?,
    var title: String?,
    var video_duration: Double?,
    var video_url: String?,
    var video_view_count: Long?,
    var viewer_has_liked: Boolean?,
    var viewer_has_saved: Boolean?,
    var viewer_in_photo_of_you: Boolean?
)
