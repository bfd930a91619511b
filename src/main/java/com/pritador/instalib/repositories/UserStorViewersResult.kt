/*
 * Posts the story-viewer response body to LiveData. It must be called on the main thread, and an
 * unsuccessful response posts null.
 */
package com.pritador.instalib.repositories

import androidx.lifecycle.MutableLiveData
import com.pritador.instalib.models.UserStoryViewerResponseModel
import retrofit2.Response

internal fun setUserStorViewers(data: MutableLiveData<UserStoryViewerResponseModel>, response: Response<UserStoryViewerResponseModel>) {
    data.value = response.body()
}
