/*
 * Pushes a loaded list of engaged users into a LiveData, replacing its previous value and
 * notifying observers.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel

fun postLeastLikeUsers(data: MutableLiveData<List<EngagedUserWithMetadataModel>>, leastLikeUsers: List<EngagedUserWithMetadataModel>) {
    data.value = leastLikeUsers
}
