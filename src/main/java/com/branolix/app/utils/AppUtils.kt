package com.branolix.app.utils

import com.branolix.app.view.activities.BaseActivity

/**
 * Shared screen settings: the story pickers' item transition time, and the start of a screen's load.
 */
object AppUtils {
    /**
     * 150 ms; both accessors below return this value.
     */
    private const val ITEM_TRANSITION_MILLIS = 150

    object AnimationDurations {
        fun getItemTransitionTimeMillis(): Int = ITEM_TRANSITION_MILLIS
    }

    val itemTransitionTimeMillis: Int = ITEM_TRANSITION_MILLIS

    /** Marks the app as loading (BaseActivity.loadingState) while a screen fetches its data. */
    fun onLoadActivity() {
        // postValue, so this can be called off the main thread; observers get the value later, on
        // the main thread.
        BaseActivity.loadingState.postValue(true)
    }
}
