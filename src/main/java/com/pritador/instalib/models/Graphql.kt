package com.pritador.instalib.models

import androidx.annotation.Keep

/**
 * The "graphql" object of /{username}/?__a=1.
 */
@Keep
data class Graphql(
    var user: GraphqlUserModel?
)
