/*
 * Tracks candidate users per owner account, each with a visit count, a last visit date and a seen
 * flag. Callers look a candidate up by owner and user id, then insert it or update it.
 * getStalkerCandidates lists unseen candidates with at least 3 visits, updateAllSeen hides them,
 * and deleteOld prunes rows by date.
 */
package com.pritador.instalib.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.pritador.instalib.database.models.StalkerCandidateEntityModel
import com.pritador.instalib.database.models.StalkerCandidateWithMetadataModel

@Dao
interface StalkerCandidateDao {

    @Insert
    fun insert(candidate: StalkerCandidateEntityModel): Long

    @Query("SELECT * FROM stalker_candidates WHERE owner_user_id = :userId AND user_id = :candidateUserId")
    fun getStalkerCandidate(userId: Long?, candidateUserId: Long?): StalkerCandidateEntityModel?

    @Update
    fun update(candidate: StalkerCandidateEntityModel)

    /**
     * Example: a row with visit_count 2 is left out and one with 3 is listed; once updateAllSeen
     * sets is_seen = 1, the row no longer appears.
     */
    @Query("SELECT * FROM stalker_candidates WHERE owner_user_id = :userId AND visit_count >= 3 AND is_seen = 0")
    fun getStalkerCandidates(userId: Long?): List<StalkerCandidateWithMetadataModel>

    @Query("UPDATE stalker_candidates SET is_seen = 1 WHERE owner_user_id = :userId")
    fun updateAllSeen(userId: Long?)

    /**
     * Clears rows for every owner, not just one. A row with a null last_visit_date is kept,
     * because the comparison yields NULL.
     */
    @Query("DELETE FROM stalker_candidates WHERE last_visit_date < :threshold")
    fun deleteOld(threshold: Long)

    @Query("DELETE FROM stalker_candidates WHERE user_id = :userId")
    fun delete(userId: Long?)

    @Query("DELETE FROM stalker_candidates")
    fun deleteAll()
}
