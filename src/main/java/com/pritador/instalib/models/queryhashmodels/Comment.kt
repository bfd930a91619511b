/*
 * Models one comment with its author id, UserShort, Owner, creation time, text and viewer flags,
 * all nullable.
 */
package com.pritador.instalib.models.queryhashmodels

import androidx.annotation.Keep
import com.pritador.instalib.models.Owner
import com.pritador.instalib.models.UserShort

/**
 * Keep stops code shrinkers from removing or renaming this class and its properties.
 */
@Keep
data class Comment(
    var pk: Long?,
    var user_id: Long?,
    var user: UserShort?,
    var created_at: Long?,
    var did_report_as_spam: Boolean?,
    var id: String?,
    var owner: Owner?,
    var text: String?,
    var viewer_has_liked: Boolean?
)
