package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * The tagged-posts graphql answer.
 */
@Keep
data class UserTaggedFeedListResponseModelHash(
    var data: DataTaggedFeed?,
    var status: String?
)
