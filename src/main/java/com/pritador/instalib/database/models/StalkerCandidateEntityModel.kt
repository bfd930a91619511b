/*
 * Pairs a candidate user with an owner; each record starts unseen, with the construction time in
 * milliseconds.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class StalkerCandidateEntityModel(var userId: Long, var ownerUserId: Long) : Serializable {
    var isSeen = false
    var logDate = System.currentTimeMillis()
}
