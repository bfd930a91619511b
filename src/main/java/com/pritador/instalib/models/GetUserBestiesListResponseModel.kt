package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * One page of friendships/besties (close friends).
 */
@Keep
data class GetUserBestiesListResponseModel(
    var big_list: Boolean?,
    var next_max_id: String?,
    var page_size: Int?,
    var status: String?,
    var users: List<BestUserModel>?
)
