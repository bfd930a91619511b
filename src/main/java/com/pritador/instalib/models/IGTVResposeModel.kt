/*
 * Wraps a list of IGTVModel items with paging state and owner details; hasNextPage and endCursor
 * hold the paging.
 */
package com.pritador.instalib.models

import androidx.annotation.Keep

@Keep
class IGTVResposeModel {

    var igtvItems: ArrayList<IGTVModel>? = null
    var hasNextPage: Boolean? = false
    var endCursor: String? = null
    /**
     * This is a String, while IGTVModel.userId is a Long.
     */
    var userId: String? = null
    var userName: String? = null
    var userProfilePicture: String? = null
    var userFullName: String? = null

}
