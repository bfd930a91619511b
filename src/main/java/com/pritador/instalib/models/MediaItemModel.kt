package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * A v1 media item (user feed, liked, saved and tagged feeds, timeline). media_type is 1 image,
 * 2 video, 8 carousel; a carousel has its pictures in carousel_media.
 */
@Keep
data class MediaItemModel(
    var caption: Headline?,
    var carousel_media: List<MediaItemModel>?,
    var carousel_media_count: Int?,
    var carousel_parent_id: String?,
    var code: String?,
    var comment_count: Int?,
    var comment_likes_enabled: Boolean?,
    var has_audio: Boolean?,
    var has_liked: Boolean?,
    var id: String?,
    var image_versions2: ImageVersions2?,
    var like_count: Int?,
    var location: Location?,
    var media_type: Int?,
    var original_height: Int?,
    var original_width: Int?,
    var photo_of_you: Boolean?,
    var pk: Long?,
    var play_count: Long?,
    var product_type: String?,
    var taken_at: Long?,
    var title: String?,
    var user: UserShort?,
    var usertags: Usertags?,
    var video_duration: Double?,
    var video_versions: List<VideoVersion>?,
    var view_count: Long?
)
