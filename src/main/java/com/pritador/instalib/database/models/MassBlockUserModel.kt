package com.pritador.instalib.database.models

import androidx.annotation.Keep

/**
 * A user picked for mass blocking; EngagedUserDao joins it to the users table by userId.
 */
@Keep
class MassBlockUserModel {
    var uid = 0
    /**
     * This is the join key to the users table; a null userId matches no user.
     */
    var userId: Long? = null
}
