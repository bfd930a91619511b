/*
 * Holds a user search reply: cache and paging flags, a rank token, a status and ranked user
 * entries, all nullable.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
data class UserTopSearchResponseModel(
    var clear_client_cache: Boolean?,
    var has_more: Boolean?,
    var rank_token: String?,
    var status: String?,
    var users: List<UserTopSearchUserModel>?
)
