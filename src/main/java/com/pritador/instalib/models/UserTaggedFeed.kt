package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * The user of the tagged-posts graphql query.
 */
@Keep
data class UserTaggedFeed(
    var edge_user_to_photos_of_you: EdgeUserToPhotosOfYou?
)
