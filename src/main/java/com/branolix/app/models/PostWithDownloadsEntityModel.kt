/*
 * Combines one DownloadedPostEntityModel with its list of DownloadEntity records.
 */
package com.branolix.app.models

import androidx.annotation.Keep

@Keep
data class PostWithDownloadsEntityModel(
    val post: DownloadedPostEntityModel,
    val downloads: List<DownloadEntity>
)
