/*
 * Links a viewer to a story and an optional owner; logDate is taken when the object is built.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable
import java.util.Date

@Keep
class StoryViewerModel : Serializable {
    var ownerUserId: Long? = null
    var userId: Long = 0
    var storyId: String = ""
    var logDate = Date()
}
