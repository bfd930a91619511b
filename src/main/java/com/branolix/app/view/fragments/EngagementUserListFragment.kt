/*
 * Lists engaged users handed in through the fragment arguments and lets the user open their
 * profiles or follow and unfollow them in batches. onCreateView reads the "userList" and
 * "showPostComment" arguments and shows an empty layout when the list is empty. Otherwise it
 * collects the user ids, asks the view model for their friendship statuses, and builds a new
 * UserListAdapter2 in setupAdapter on every emission. The batch controls depend on that adapter: a
 * rewarded ad must succeed before selection mode turns on, and the follow and unfollow buttons
 * then run over the selected items behind a progress layout. The search box filters whichever
 * adapter is current.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.UserListAdapter2
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.models.FriendshipShowManyItemModel

class EngagementUserListFragment:BaseFragment() {

    /**
     * Set only from the "userList" argument; while it is null, setupAdapter leaves the adapter
     * null.
     */
    private var userModels: List<EngagedUserWithMetadataModel>? = null

    private var adapter: UserListAdapter2? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Private and only read near the end of onCreateView, where true shows the batch toolbar;
     * nothing in this class reassigns it.
     */
    private var batchMode:Boolean?=true
    /**
     * Overwritten from the "showPostComment" argument, defaulting to true, and passed to the
     * adapter.
     */
    private var showPostComment:Boolean = true

    /**
     * Runs on each status emission and replaces the adapter, so any selection held by the previous
     * adapter is dropped. The isAdded and activity check is needed because the observer is tied to
     * the activity's lifecycle and can fire after this fragment is detached.
     */
    private fun setupAdapter(list: List<FriendshipShowManyItemModel>){
        if (isAdded && activity != null) {
            // A null userModels makes the adapter null and clears the RecyclerView's adapter
            // below.
            adapter = userModels?.let {
                UserListAdapter2(
                    it,
                    activity as BaseActivity,
                    showPostComment ,
                    list
                ) {
                    // Followed or public profiles open in the app, the rest on Instagram
                    if((it?.engagedUserModel?.isYouFollowing == true) || it?.userMetadataModel?.isPrivate == false) {

                        // The profile fragment receives the metadata model under the key "user".
                        val bundle = bundleOf(
                            "user" to it?.userMetadataModel
                        )
                        findNavController().navigate(
                            R.id.action_engagementUserListFragment_to_userProfileFragment,
                            bundle
                        )
                    }else{
                        // Reached for a user who is not followed and whose profile is private or
                        // has an unknown privacy flag; the user name may be null.
                        openInstagramProfile(it?.userMetadataModel?.userName)
                    }
                }

            }
            recyclerView?.adapter = adapter
        }
    }

    /**
     * Stays null until the first friendship status emission arrives.
     */
    fun getAdapter(): UserListAdapter2? {
        return adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the base class already holds a root view, it is returned and none of the setup or
        // listeners below run again.
        if (rootView != null)
            return rootView
        val view = inflater.inflate(R.layout.fragment_engagement_user_list, container, false)

        // The unchecked cast yields null for a missing argument. A null list skips the empty-state
        // branch but never gets an adapter.
        userModels = arguments?.getSerializable("userList") as? List<EngagedUserWithMetadataModel>
        showPostComment = arguments?.getBoolean("showPostComment", true)?:true
        recyclerView = view.findViewById(R.id.userListRecyclerView)

        // Only a non-null empty list shows the empty layout, and it returns before any listeners
        // are attached.
        if (userModels?.isEmpty() == true) {
            recyclerView?.visibility = View.GONE
            val lyt_no_user = view.findViewById<RelativeLayout>(ViewIds.lyt_no_user)
            lyt_no_user.visibility = View.VISIBLE
            return view
        }

        val linearLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

        recyclerView?.layoutManager = linearLayoutManager

        recyclerView?.setHasFixedSize(true)

        ContextCompat.getDrawable(requireContext(), R.drawable.divider_for_user_list)?.let {
            val itemDecorator = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            itemDecorator.setDrawable(it)
            recyclerView?.addItemDecoration(itemDecorator)
        }

        // Users with a null id are left out. For example, three users with one missing id send two
        // ids to the status request.
        val userPks = ArrayList<Long>().apply {
            userModels?.forEach {
                it.userMetadataModel.userId?.toLong()?.let { userId -> add(userId) }
            }
        }

        userPks.let {
            // Each emission rebuilds the adapter through setupAdapter.
            viewModel.getFriendStatusMany(it).observe(requireActivity(), Observer { statuses ->
                setupAdapter(statuses)
            })
        }

        val batchUnfollow = view?.findViewById<RelativeLayout>(ViewIds.batch_unfollow)
        // Selection mode starts only when the rewarded ad callback reports true; on false nothing
        // changes.
        batchUnfollow?.setOnClickListener {
            if(isAdded && activity != null) {
                (requireActivity() as BaseActivity).showRewardedAd {
                    if (it) {
                        adapter?.enableSelectionMode()
                        val imgBatchUnfollowClose = view.findViewById<ImageView>(ViewIds.img_batch_unfollow_close)
                        imgBatchUnfollowClose.visibility = View.VISIBLE

                        val imgBatchUnfollow = view.findViewById<ImageView>(ViewIds.img_batch_unfollow)
                        imgBatchUnfollow.visibility = View.GONE

                        val batchUnfollowAction = view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)
                        batchUnfollowAction?.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Leaves selection mode by clearing the adapter's selection and restoring the toolbar
        // icons.
        val imgBatchUnfollowClose = view?.findViewById<ImageView>(ViewIds.img_batch_unfollow_close)
        imgBatchUnfollowClose?.setOnClickListener {
            adapter?.clearSelection()
            imgBatchUnfollowClose.visibility = View.GONE

            val imgBatchUnfollow = view.findViewById<ImageView>(ViewIds.img_batch_unfollow)
            imgBatchUnfollow.visibility = View.VISIBLE

            val batchUnfollowAction = view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)
            batchUnfollowAction?.visibility = View.GONE
        }

        val btnBatchFollow = view?.findViewById<Button>(ViewIds.btn_batch_follow)
        btnBatchFollow?.setOnClickListener{
            // Zero or no selected items make the tap do nothing.
            if(adapter?.selectedItems != null && (adapter?.selectedItems?.size ?: 0) > 0 ) {
                val batchUnfollowAction = view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)
                batchUnfollowAction?.visibility = View.GONE

                val progressBar = view.findViewById<ProgressBar>(ViewIds.progressBar1)
                // The bar's maximum equals the selection count, for example 4 for four selected
                // users; this same bar is handed to batchFollow.
                progressBar.max = adapter?.selectedItems?.size ?: 0

                val lyt_progress = view.findViewById<RelativeLayout>(ViewIds.lyt_progress)
                lyt_progress.visibility = View.VISIBLE

                // The emitted Boolean is ignored, so every emission hides the progress layout and
                // resets the selection and toolbar.
                adapter?.batchFollow(view.findViewById<ProgressBar>(ViewIds.progressBar1))?.observe(
                    requireActivity(), Observer<Boolean> {
                        // Skips the view updates once the fragment is detached, since the observer
                        // follows the activity's lifecycle.
                        if (isAdded) {
                            val lyt_progress = view.findViewById<RelativeLayout>(ViewIds.lyt_progress)
                            lyt_progress.visibility = View.GONE

                            adapter?.clearSelection()
                            view.findViewById<ImageView>(ViewIds.img_batch_unfollow_close).visibility = View.GONE

                            view.findViewById<ImageView>(ViewIds.img_batch_unfollow).visibility = View.VISIBLE

                            view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)?.visibility = View.GONE
                        }
                    }
                )
            }
        }

        val btnBatchUnfollow = view?.findViewById<Button>(ViewIds.btn_batch_unfollow)
        btnBatchUnfollow?.setOnClickListener{
            if(adapter?.selectedItems != null && (adapter?.selectedItems?.size ?: 0) > 0) {
                val batchUnfollowAction = view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)
                batchUnfollowAction?.visibility = View.GONE

                val progressBar = view.findViewById<ProgressBar>(ViewIds.progressBar1)
                progressBar.max = adapter?.selectedItems?.size ?: 0

                val lyt_progress = view.findViewById<RelativeLayout>(ViewIds.lyt_progress)
                lyt_progress.visibility = View.VISIBLE

                // Mirrors the batch follow flow but calls batchUnfollow.
                adapter?.batchUnfollow(view.findViewById<ProgressBar>(ViewIds.progressBar1))?.observe(
                    requireActivity(), Observer<Boolean> {
                        val lyt_progress = view.findViewById<RelativeLayout>(ViewIds.lyt_progress)
                        lyt_progress.visibility = View.GONE

                        adapter?.clearSelection()
                        view.findViewById<ImageView>(ViewIds.img_batch_unfollow_close).visibility = View.GONE

                        view.findViewById<ImageView>(ViewIds.img_batch_unfollow).visibility = View.VISIBLE

                        view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)?.visibility = View.GONE
                    }
                )
            }
        }

        // Shows the batch container and its trigger.
        if(batchMode == true){
            val lytBatchUnfollow = view?.findViewById<LinearLayout>(ViewIds.lyt_batch_unfollow)
            lytBatchUnfollow?.visibility = View.VISIBLE

            batchUnfollow?.visibility = View.VISIBLE
        }

        val et_query = view.findViewById<EditText>(ViewIds.txt_location_search)
        et_query.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(cs: Editable?) {}

            override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters on every keystroke; text typed before the first adapter exists is not
                // applied to it.
                adapter?.getFilter()?.filter(cs.toString())
            }

        })
        return view
    }

    override fun onMainTasksIdle() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
