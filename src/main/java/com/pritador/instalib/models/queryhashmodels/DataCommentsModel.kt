/*
 * Wraps a nullable CommentShortcodeMediaModel, which in turn holds the parent-comment edge.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

@Keep
data class DataCommentsModel(
    var shortcode_media: CommentShortcodeMediaModel?
)
