package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData

/**
 * Synchronous value assignment; call only from the main thread.
 */
fun postLeastViewedStories(data: MutableLiveData<List<StoryViewCountStats>>, leastViewedStories: List<StoryViewCountStats>) {
    data.value = leastViewedStories
}
