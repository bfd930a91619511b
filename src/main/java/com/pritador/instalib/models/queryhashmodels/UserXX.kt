/*
 * Holds a user's profile basics: full name, username, numeric id, picture, and verified and
 * private flags.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep

/**
 * The id is a nullable Long, so read it with a null check rather than assuming a value.
 */
@Keep
data class UserXX(
    var full_name: String?,
    var id: Long?,
    var is_verified: Boolean?,
    var profile_pic_url: String?,
    var username: String?,
    var is_private : Boolean?
)
