/*
 * Replaces the LiveData's story list with the given least viewed stories, setting the value
 * directly on the main thread.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.database.models.StoryModel

fun postLeastViewedStories(data: MutableLiveData<List<StoryModel>>, leastViewedStories: List<StoryModel>) {
    data.value = leastViewedStories
}
