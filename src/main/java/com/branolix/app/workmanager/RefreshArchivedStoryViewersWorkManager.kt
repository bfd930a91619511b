/*
 * Fetches viewers of archived stories for the current user in one repository batch call, taking
 * the story ids from the worker's input data as a comma-separated string.
 */
package com.branolix.app.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RefreshArchivedStoryViewersWorkManager(appContext: Context, private val workParams: WorkerParameters) : CoroutineWorker(appContext,workParams) {

    private val repository: IRepository = InstalibSDK.repository

    override suspend fun doWork(): Result = coroutineScope {
        // The input "a,b" becomes ["a", "b"], while a missing key yields null storyIds.
        val storyIds  = workParams.inputData.getString("storyIds")
            ?.split(",")
        val jobs = async {
            repository.getUserArchivedStoryViewersBatch(userId = BaseActivity.UserSession.getCurrentUser()?.userId,storyIds = storyIds)
        }
        // Success is returned only after the batch call completes.
        jobs.await()
        Result.success()
    }

}
