package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

/**
 * Assigns value synchronously, so callers must be on the main thread.
 */
fun postLeastViewedMedias(data: MutableLiveData<List<MediaViewCountStats>>, leastViewedMedias: List<MediaViewCountStats>) {
    data.value = leastViewedMedias
}
