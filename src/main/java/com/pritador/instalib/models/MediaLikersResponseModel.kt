/*
 * Holds the users who liked a media item, plus a separate nullable user count.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class MediaLikersResponseModel (
    var users: ArrayList<UserShort>?,
    var user_count: Long?
)
