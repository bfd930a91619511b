/*
 * Fetches the current user's media data in one batch through the SDK repository, waits for it to
 * finish, then clears the "RunningTaskForMediaListOnly" storage flag and reports success.
 */
package com.branolix.app.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.branolix.app.AppPreferences
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.IRepository
import com.pritador.instalib.InstalibSDK
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetUserMediaListOnlyWorkManager(appContext: Context, workParams: WorkerParameters) :
    CoroutineWorker(appContext, workParams) {

    private val repository: IRepository = InstalibSDK.repository

    override suspend fun doWork(): Result = coroutineScope {

        val jobs = async {
            repository.getUserMediaDataOnlyBatch(BaseActivity.UserSession.getCurrentUser()?.userId)
        }

        jobs.await()

        // The flag is cleared only after the batch call returns, so it stays set while the fetch
        // runs.
        AppPreferences.appStorage.remove("RunningTaskForMediaListOnly")

        // The batch call's return value is not checked, so the worker reports success whenever the
        // call returns.
        Result.success()
    }

}
