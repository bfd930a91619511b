/*
 * Holds dashboard totals in an immutable data class. All twelve values are non-null Int, so each
 * one must be supplied at construction. Use copy() to get a version with some values changed.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
data class UserDashboardDetailView(
    val followingNotFollowCount: Int,
    val followingFollowCount: Int,
    val followerNotFollow: Int,
    val newFollowerCount: Int,
    val lostFollowerCount: Int,
    val blockFollowerCount: Int,
    val closedAccountsCount: Int,
    val totalLikeCount: Int,
    val totalCommentCount: Int,
    val totalMediaCount: Int,
    val followingCount: Int,
    val followerCount: Int)
