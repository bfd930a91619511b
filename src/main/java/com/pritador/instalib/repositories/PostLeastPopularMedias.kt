/*
 * Replaces the LiveData's media list with the given least popular medias, setting the value
 * directly on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaModel

fun postLeastPopularMedias(data: MutableLiveData<List<MediaModel>>, leastPopularMedias: List<MediaModel>) {
    data.value = leastPopularMedias
}
