package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

/**
 * Direct value assignment; LiveData rejects this off the main thread.
 */
fun postLeastLikedMedias(data: MutableLiveData<List<MediaLikeCountStats>>, leastLikedMedias: List<MediaLikeCountStats>) {
    data.value = leastLikedMedias
}
