package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
class StalkerCandidateEntityModel(var userId: Long, var ownerUserId: Long) {
    var isSeen = false
    /**
     * Stamped with the current epoch milliseconds when the object is constructed, not when it is
     * stored.
     */
    var logDate = System.currentTimeMillis()
}
