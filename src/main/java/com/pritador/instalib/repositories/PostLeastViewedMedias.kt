/*
 * Replaces the LiveData's media list with the given least viewed medias; callers must already be
 * on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.MediaModel

fun postLeastViewedMedias(data: MutableLiveData<List<MediaModel>>, leastViewedMedias: List<MediaModel>) {
    data.value = leastViewedMedias
}
