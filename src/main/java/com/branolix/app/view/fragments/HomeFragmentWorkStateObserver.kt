package com.branolix.app.view.fragments

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.branolix.app.view.activities.BaseActivity

// Clears the loading state once the quick follower refresh work has finished
object HomeFragmentWorkStateObserver : Observer<WorkInfo?> {
  /**
   * SUCCEEDED, FAILED and CANCELLED are the WorkInfo states in which the work has ended. Any of
   * them clears the loading flag, while other states leave it set.
   */
  override fun onChanged(value: WorkInfo?) {
    if (value != null) {
      if (value.state == WorkInfo.State.SUCCEEDED || value.state == WorkInfo.State.FAILED || value.state == WorkInfo.State.CANCELLED) {
        BaseActivity.adShowingLiveData.value = false
      }
    }
  }
}
