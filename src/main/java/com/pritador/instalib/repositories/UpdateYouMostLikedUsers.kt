package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel

/**
 * This is not suspending and does not switch threads, so the caller picks the thread that data.postValue
 * runs on.
 */
internal fun updateYouMostLikedUsers(data: MutableLiveData<List<EngagedUserWithMetadataModel>?>, user: List<EngagedUserWithMetadataModel>) {
    data.postValue(user)
}
