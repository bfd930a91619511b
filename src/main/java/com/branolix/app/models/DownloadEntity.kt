/*
 * Serializable record linking an optional post id to one download's source, type and fetch id.
 */
package com.branolix.app.models

import androidx.annotation.Keep

@Keep
data class DownloadEntity(
    var postId: Long?,
    val sourceUrl: String?,
    val sourcePath: String?,
    val type: String?,
    val fetchRequestId: Int?,
    val uid: Int = 0
) : java.io.Serializable
