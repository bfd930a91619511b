/*
 * Replaces the LiveData's media list with the given least liked medias; it must run on the main
 * thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaModel

fun postLeastLikedMedias(data: MutableLiveData<List<MediaModel>>, leastLikedMedias: List<MediaModel>) {
    data.value = leastLikedMedias
}
