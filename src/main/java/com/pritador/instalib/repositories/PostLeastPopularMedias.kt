package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

/**
 * Must run on the main thread, since setting value is not posted.
 */
fun postLeastPopularMedias(data: MutableLiveData<List<MediaRecordPopularStats>>, leastPopularMedias: List<MediaRecordPopularStats>) {
    data.value = leastPopularMedias
}
