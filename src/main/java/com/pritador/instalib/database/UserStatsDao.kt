/*
 * Stores dated user_stats snapshots per account and reads the history in either date order or as
 * one dashboard row. getDashboardStats returns the newest snapshot, with its follower-gain columns
 * repeated under aliases for today, yesterday, last week and last month.
 */
package com.pritador.instalib.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pritador.instalib.database.models.UserDashboardDetailView
import com.pritador.instalib.database.models.UserStatsModel

@Dao
interface UserStatsDao {
    @Insert()
    fun insert(stat: UserStatsModel): Long

    @Update()
    fun updateUserStat(stat: UserStatsModel)

    /**
     * Newest first; getUserStatByDate returns the same rows oldest first.
     */
    @Query("select * from user_stats where userId = :userId order by date desc")
    fun getUserStats(userId: Long?): List<UserStatsModel>

    @Query("select * from user_stats where userId = :userId order by date asc")
    fun getUserStatByDate(userId: Long?): List<UserStatsModel>

    /**
     * Each subquery takes the newest user_stats row by date. The subqueries filter on userId,
     * as the outer query does.
     */
    @Query("select *, (select new_followers_count from user_stats where userId = :userId order by date DESC LIMIT 1) as today_new_followers_count, (select yesterday_new_followers_count from user_stats where userId = :userId order by date DESC LIMIT 1) as yesterday_new_followers_count, (select last_week_new_followers_count from user_stats where userId = :userId order by date DESC LIMIT 1) as last_week_new_followers_count, (select last_month_new_followers_count from user_stats where userId = :userId order by date DESC LIMIT 1) as last_month_new_followers_count  from user_stats where userId = :userId order by date desc limit 1")
    fun getDashboardStats(userId: Long?): UserDashboardDetailView
}
