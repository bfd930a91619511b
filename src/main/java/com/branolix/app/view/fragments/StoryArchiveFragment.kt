/*
 * Shows the user's archived stories in a list and refreshes their media links and viewer counts
 * from the archive service. The observer on archived stories builds the adapter and also requests
 * the story archive, whose first 30 item ids are used to fetch reel media. ArchiveViewersObserver
 * merges each returned reel into the stored stories and copies the changes onto the models in
 * `stories`. It then queues a network-bound refresh worker for the collected story ids and redraws
 * the list on the main thread.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.StoryArchiveAdapter
import com.branolix.app.workmanager.RefreshArchivedStoryViewersWorkManager
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.StoryModel
import com.pritador.instalib.models.Reels
import com.pritador.instalib.models.StoryArchiveItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class StoryArchiveFragment : BaseFragment() {
    /**
     * Latest archived stories received from the view model; ArchiveViewersObserver updates
     * matching entries here so the adapter shows new counts and URLs.
     */
    var stories: List<StoryModel>? = null

    private fun observeStories(view: View?) {
        viewModel.getArchivedStories().observe(this, Observer {
            stories = it
            viewModel.getStoryArchive().observe(this, Observer {
                getStoryArchiveData(it?.items)
            })
            // The adapter is built over the archived stories list; a tap passes the clicked item
            // under "storyItem" to the detail screen.
            val adapter = StoryArchiveAdapter(it, onClickItem = {
                val bundle = bundleOf("storyItem" to it)
                val navController = findNavController()
                navController.navigate(R.id.action_storyArchiveFragment_to_storyArchiveDetailFragment, bundle)
            })
            view?.findViewById<RecyclerView>(ViewIds.recyclerview_story_archive)?.adapter = adapter
        })
    }


    private fun getStoryArchiveData(items: MutableList<StoryArchiveItemModel>?) {
        // Takes only the first 30 archive items and skips null ids; for example, 30 items with 2
        // null ids give 28 ids.
        val archiveIds = arrayListOf<String>().also { ids ->
            items?.take(30)?.forEach {
                it.id?.let { id ->
                    ids.add(id)
                }
            }
        }

        // With no ids, no media request is made and no worker is queued.
        if (archiveIds.size == 0) return
        // Both lists start empty and are filled by the observer: storyIds gathers the ids handed
        // to the refresh worker.
        val storyIds = arrayListOf<String>()
        val reelsList = arrayListOf<Reels>()

        // Nothing is fetched once the fragment is detached.
        if (!isAdded || activity == null) return
        viewModel.getStoryArchiveMedias(archiveIds).observe(this, ArchiveViewersObserver(this, archiveIds, reelsList, storyIds))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If rootView is already set, it is returned as is, so no new layout is inflated and
        // observeStories is not run again.
        if (rootView != null) return rootView
        return inflater.inflate(R.layout.fragment_story_archive, container, false).apply {
            observeStories(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles each media response: it updates stored stories from the reels, queues the viewer
     * refresh work and then redraws the list.
     */
    class ArchiveViewersObserver(
        private val fragment: StoryArchiveFragment,
        private val archiveIds: ArrayList<String>,
        private val reelsList: ArrayList<Reels>,
        private val storyIds: ArrayList<String>
    ) : Observer<Any> {
        override fun onChanged(t: Any?) {
            val reelObject: JSONObject
            val gson = Gson()
            // The result is round-tripped through Gson into a JSONObject so each reel can be
            // looked up by id under "reels"; an id absent from it is skipped.
            if (t == null) return
            reelObject = JSONObject(gson.toJson(t))

            // The repository reads and writes run on a background coroutine; only the list refresh
            // at the end switches to the main thread.
            GlobalScope.launch {
                archiveIds.forEach { archiveId ->
                    val reelString = reelObject.optJSONObject("reels")?.optJSONObject(archiveId)?.toString()
                    // An archive id with no entry gives a null string, which Gson turns into a
                    // null reel, so that id is skipped.
                    val reel = gson.fromJson(reelString, Reels::class.java)
                    if (reel != null) {
                        reelsList.add(reel)
                        reel.items?.forEach { reelItem ->
                            val appStory = InstalibSDK.repository.getStoryById(reelItem.id)
                            val currentStoryModel = fragment.stories?.firstOrNull { it.storyId == appStory?.storyId }

                            // story bilgilerini güncelle.
                            if (appStory != null) {
                                // Thumbnail is the first image candidate; type 2 takes the first
                                // video URL and every other type takes the last image candidate.
                                appStory.thumbnailUrl = reelItem.image_versions2?.candidates?.firstOrNull()?.url
                                when (appStory.type) {
                                    2 -> appStory.sourceUrl = reelItem.video_versions?.firstOrNull()?.url
                                    else -> appStory.sourceUrl = reelItem.image_versions2?.candidates?.lastOrNull()?.url
                                }
                                // The stored count only grows: with 40 stored, a fetched 25 keeps
                                // 40 and a fetched 60 sets 60; a missing count is 0.
                                val viewerCount = reelItem.viewer_count ?: 0
                                if (viewerCount > appStory.viewCount) {
                                    appStory.viewCount = viewerCount
                                }

                                InstalibSDK.repository.updateStory(appStory)
                                // The matched in-memory model gets the same values so
                                // notifyDataSetChanged shows them without a reload.
                                currentStoryModel?.let {
                                    it.viewCount = appStory.viewCount
                                    it.sourceUrl = appStory.sourceUrl
                                    it.thumbnailUrl = appStory.thumbnailUrl
                                }
                                // Only stories with a positive fetched count that are not yet
                                // marked isRefreshViewsAfterArchive are queued for the worker.
                                if (reelItem.viewer_count ?: 0 > 0 && !appStory.isRefreshViewsAfterArchive) {
                                    storyIds.add(appStory.storyId)
                                }
                            }
                        }
                    }
                }

                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                // Ids are joined with the default ", " separator, so ["a","b"] becomes "a, b".
                val data = Data.Builder()
                    .putString("storyIds", storyIds.joinToString())
                    .build()

                val storyWorkRequest = OneTimeWorkRequest.Builder(RefreshArchivedStoryViewersWorkManager::class.java)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build()

                if (fragment.isAdded && !fragment.isDetached) {
                    // Under KEEP, if work named "StoryArchiveViewersWorker" is still pending or
                    // running, this request is dropped; the work waits for a network connection.
                    WorkManager.getInstance(fragment.requireContext())
                        .enqueueUniqueWork(
                            "StoryArchiveViewersWorker",
                            ExistingWorkPolicy.KEEP,
                            storyWorkRequest
                        )
                }

                withContext(Dispatchers.Main) {
                    fragment.view?.findViewById<RecyclerView>(ViewIds.recyclerview_story_archive)?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onMainTasksIdle() {}
}
