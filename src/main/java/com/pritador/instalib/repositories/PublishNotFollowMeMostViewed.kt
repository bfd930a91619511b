/*
 * Sets an already built user list as the LiveData value; setValue must run on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

fun publishNotFollowMeMostViewed(data: MutableLiveData<in List<*>>, user: List<*>) {
    data.value = user
}
