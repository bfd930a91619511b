/*
 * Holds a snapshot of one user's statistics, tied to a userId and dateId, with logDate set when
 * the object is built.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.util.Date

@Keep
class UserStatsModel {
    var userId: Long = 0
    var dateId: Long = 0
    /**
     * Follower, following, post and engagement totals are nullable, but blocking, gained and lost
     * counts are not, so readers must handle null for the former.
     */
    var followers: Long? = 0
    var followings: Long? = 0
    var blockingMeFollowers: Long = 0
    var gainedFollowers: Long = 0
    var lostFollowers: Long = 0
    var totalPosts: Long? = 0
    var totalVideos: Long? = 0
    var totalPhotos: Long? = 0
    var totalComments: Long? = 0
    var totalLikes: Long? = 0
    var logDate = Date()
}
