package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One page of friendships/{id}/followers or following; next_max_id is null on the last page.
 */
@Keep
data class UserFollowersResponseModel(
    var big_list: Boolean?,
    var next_max_id: String?,
    var page_size: Int?,
    var status: String?,
    var users: List<User>?
)
