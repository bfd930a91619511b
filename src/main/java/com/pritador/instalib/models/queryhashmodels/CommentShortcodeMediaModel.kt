/*
 * Holds one nullable EdgeMediaToParentComment; DataCommentsModel uses it as its shortcode_media.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class CommentShortcodeMediaModel(
    var edge_media_to_parent_comment: EdgeMediaToParentComment?
)
