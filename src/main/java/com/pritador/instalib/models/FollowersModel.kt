package com.pritador.instalib.models

/** The followers page, as in [UserFollowersResponseModel]. */
typealias FollowersModel = UserFollowersResponseModel
