/*
 * Mutable holder for one app account: identity fields, a cookie string, and flags marking the
 * default account and whether initial data was written.
 */
package com.pritador.instalib.database.models

import androidx.annotation.Keep

@Keep
class AppUserModel {
    var isDefault = false

    var uid = 0
    var userId: Long? = null

    var userName: String? = null
    var email: String? = null
    var fullName: String? = null
    var profilePictureUrl: String? = null
    var cookie: String? = null

    /* Did the user's data get initial written: */
    var isDataInit = false
}
