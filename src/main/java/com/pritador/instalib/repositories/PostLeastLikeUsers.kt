package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

/**
 * Sets value directly, so it must be called on the main thread.
 */
fun postLeastLikeUsers(data: MutableLiveData<List<EngagedUserWithUser>>, leastLikeUsers: List<EngagedUserWithUser>) {
    data.value = leastLikeUsers
}
