/*
 * Holds a count for one user; both fields default to zero.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
class UserCounterModel {
    var userId: Long = 0

    var count: Long = 0
}
