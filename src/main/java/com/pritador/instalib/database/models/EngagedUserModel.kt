/*
 * Serializable engagement record of one user as seen from an owner account: relationship flags,
 * plus counters of likes, comments, story views and tags in each direction.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class EngagedUserModel : Serializable {
    var userId: Long = 0
    var ownerUserId: Long = 0
    var isFollower = false
    var isUnfollower = false
    var isYouFollowing = false
    var isBestFriend = false
    var isBlockMe = false
    /**
     * Counters start at zero, so a freshly created record reads as no engagement.
     */
    var likedPostsCount: Long = 0
    var youLikedPostsCount: Long = 0
    var commentedPostsCount: Long = 0
    var youCommentedPostsCount: Long = 0
    var storiesWatchedCount: Long = 0
    var taggedPostsCount: Long = 0
    var taggedYouPostsCount: Long = 0

    var isNewFollower = false
}
