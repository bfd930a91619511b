/*
 * Posts a list supplied at construction to data; each post() call resends that same list.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel

class FollowersYouFollowPost(private val data: MutableLiveData<List<EngagedUserWithMetadataModel>>, private val user: List<EngagedUserWithMetadataModel>) {
    fun post() {
        data.postValue(user)
    }
}
