/*
 * Holds one story's fields with defaults, so an instance can be built empty and then filled field
 * by field.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class StoryModel() : Serializable {
    var storyId: String = ""
    var userId: Long? = null
    var type: Int? = 0
    var expireAt: Long = 0
    var viewCount: Int = 0
    var videoDuration: Double? = 0.0
    var sourceUrl: String? = null
    var thumbnailUrl: String? = null
    /**
     * Both archive flags start false.
     */
    var isArchived = false
    var isRefreshViewsAfterArchive = false
}
