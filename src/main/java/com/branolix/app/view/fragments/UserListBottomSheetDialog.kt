/*
 * Shows a list of engaged users in a full-height bottom sheet, with a search box that filters the
 * list and optional batch follow and unfollow controls. newInstance hands in the users, navigation
 * controller, view model and batch flag before the sheet is shown. onCreateView turns the users'
 * ids into a friendship-status query, and each time that LiveData emits, bindUsers builds a new
 * adapter. Tapping a row either navigates to an in-app profile screen or opens the profile
 * externally. The search box and batch buttons all go through adapter, so they do nothing until
 * the first emission has built it.
 */
package com.branolix.app.view.fragments

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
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
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.UserListAdapter2
import com.branolix.app.data.MainViewModel
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import com.pritador.instalib.models.FriendshipShowManyItemModel

class UserListBottomSheetDialog : BottomSheetDialogFragment() {

    var viewModel: MainViewModel? = null
    var navController: NavController? = null
    /**
     * Set only by newInstance; if it is null when the view is created, the sheet dismisses itself.
     */
    var users: List<EngagedUserWithMetadataModel>? = null
    /**
     * Nullable flag; only an exact true makes onCreateView show the batch controls.
     */
    var batchMode:Boolean? = false
    private var recyclerView: RecyclerView? = null
    private var friendshipsLiveData: LiveData<List<FriendshipShowManyItemModel>>? = null
    /**
     * Replaced with a new instance on every friendship emission, so selection and filter state in
     * the old adapter is lost; the private setter keeps outside classes from swapping it.
     */
    var adapter: UserListAdapter2? = null
        private set

    companion object {
        /**
         * Values are assigned straight to fields rather than to fragment arguments, so they are
         * not restored if the system recreates the fragment.
         */
        fun newInstance(
            users: List<EngagedUserWithMetadataModel>?,
            controller: NavController?,
            viewModel: MainViewModel?,
            batchMode:Boolean? = false
        ): UserListBottomSheetDialog {
            val fragment = UserListBottomSheetDialog()
            fragment.users = users
            fragment.batchMode = batchMode
            fragment.navController = controller
            fragment.viewModel = viewModel
            return fragment
        }
    }

    /**
     * Runs on each friendship-status emission and pairs the users list with the new statuses. It
     * returns early when the fragment is detached or has no activity, because the adapter needs
     * the activity cast to BaseActivity.
     */
    private fun bindUsers(newUsers: List<FriendshipShowManyItemModel>) {
        if (isDetached || activity==null) return

        // If users is null, adapter becomes null and the RecyclerView is left with no adapter.
        adapter = users?.let {
            UserListAdapter2(
                it, (activity as BaseActivity),
                false,
                newUsers,
                { model ->
                    if (model?.engagedUserModel?.isYouFollowing == true || model?.userMetadataModel?.isPrivate == false) {
                        // Reached when the current user follows the profile or the profile is
                        // public. Every other case, including a null model, opens the profile
                        // externally.
                        try {
                            // The profile screen reads the metadata under the key "user".
                            val bundle = bundleOf("user" to model!!.userMetadataModel)
                            navController?.navigate(R.id.action_homeFragment_to_userProfileFragment2, bundle)
                        } catch (e: Exception) {
                        }
                    } else openInstagramProfile(model?.userMetadataModel?.userName)
                }
            )
        }
        recyclerView?.adapter = adapter
    }

    /**
     * First tries the profile URI restricted to one external app package. If no activity can
     * handle that, it retries with a plain web URL that any browser can open.
     */
    private fun openInstagramProfile(username: String?) {
        val uri: Uri = Uri.parse("http://instagram.com/_u/$username")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.instagram.android")
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + username)))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        // Recreated by the system, the sheet has lost what newInstance set, so it closes.
        if (users == null) dismiss()
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.fragment_bottom_sheet_user_list,
            container, false
        )

        // The list is vertical and not reversed; setHasFixedSize tells RecyclerView that item
        // changes will not resize the list view itself.
        recyclerView = view.findViewById(R.id.userListRecyclerView)
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(true)

        // Users with no id are skipped, so the query can hold fewer ids than users has entries.
        val userPks: ArrayList<Long> = arrayListOf()
        users?.forEach { user ->
            user.userMetadataModel.userId?.let { userPks.add(it.toLong()) }
        }

        // With a null view model, friendshipsLiveData stays null and bindUsers never runs, so the
        // list stays empty.
        friendshipsLiveData = viewModel?.getFriendStatusMany(userPks)
        friendshipsLiveData?.observe(
            requireActivity(),
            { bindUsers(it) }
        )



        // The close icon's visibility marks whether selection mode is on. A tap while it is
        // visible does nothing, and a tap after the fragment has left its activity is ignored.
        view.findViewById<RelativeLayout>(ViewIds.batch_unfollow)?.setOnClickListener { v: View? ->
            if (!isAdded || activity == null) return@setOnClickListener
            val imgClose = view.findViewById<ImageView>(ViewIds.img_batch_unfollow_close)
            if (imgClose.visibility != View.VISIBLE) {
                // Selection mode is only entered when the activity grants it
                (requireActivity() as BaseActivity).showRewardedAd { success ->
                    if (success) {
                        // Entering selection mode shows the close icon and the action bar and
                        // hides the batch icon. Nothing changes when the callback reports failure.
                        adapter?.enableSelectionMode()
                        view.findViewById<ImageView>(ViewIds.img_batch_unfollow_close).visibility =
                            View.VISIBLE
                        view.findViewById<ImageView>(ViewIds.img_batch_unfollow).visibility =
                            View.GONE
                        view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)?.visibility =
                            View.VISIBLE
                    }
                }
            }
        }
        // Leaves selection mode by clearing the adapter's selection and undoing the visibility
        // changes made when selection mode was entered.
        view.findViewById<ImageView>(ViewIds.img_batch_unfollow_close)?.setOnClickListener {
            adapter?.clearSelection()
            view.findViewById<ImageView>(ViewIds.img_batch_unfollow_close).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.img_batch_unfollow).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)?.visibility = View.GONE
        }
        view.findViewById<Button>(ViewIds.btn_batch_follow)?.setOnClickListener {
            // Acts only when at least one item is selected. The progress bar's maximum is the
            // selection count, so 5 selected items give a maximum of 5, and the bar itself is
            // passed to the adapter.
            if (adapter?.selectedItems != null && adapter?.selectedItems?.size!! > 0) {
                view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)?.visibility =
                    View.GONE
                view.findViewById<ProgressBar>(ViewIds.progressBar1).max = adapter?.selectedItems?.size!!
                view.findViewById<RelativeLayout>(ViewIds.lyt_progress).visibility = View.VISIBLE
                // Every emission of the LiveData returned by batchFollow hides the progress
                // layout, clears the selection and restores the idle icons.
                adapter?.batchFollow(view.findViewById(ViewIds.progressBar1))?.observe(
                    requireActivity()
                ) {
                    view.findViewById<RelativeLayout>(ViewIds.lyt_progress).visibility = View.GONE
                    adapter?.clearSelection()
                    view.findViewById<ImageView>(ViewIds.img_batch_unfollow_close).visibility =
                        View.GONE
                    view.findViewById<ImageView>(ViewIds.img_batch_unfollow).visibility =
                        View.VISIBLE
                    view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)?.visibility =
                        View.GONE
                }
            }
        }

        // Same flow as batch follow, but the adapter's batchUnfollow runs instead.
        view.findViewById<Button>(ViewIds.btn_batch_unfollow)?.setOnClickListener {
            if (adapter?.selectedItems != null && adapter?.selectedItems?.size!! > 0) {
                view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)?.visibility =
                    View.GONE
                view.findViewById<ProgressBar>(ViewIds.progressBar1).max = adapter?.selectedItems?.size!!
                view.findViewById<RelativeLayout>(ViewIds.lyt_progress).visibility = View.VISIBLE
                adapter?.batchUnfollow(view.findViewById(ViewIds.progressBar1))?.observe(
                    requireActivity()
                ) {
                    view.findViewById<RelativeLayout>(ViewIds.lyt_progress).visibility = View.GONE
                    adapter?.clearSelection()
                    view.findViewById<ImageView>(ViewIds.img_batch_unfollow_close).visibility =
                        View.GONE
                    view.findViewById<ImageView>(ViewIds.img_batch_unfollow).visibility =
                        View.VISIBLE
                    view.findViewById<LinearLayout>(ViewIds.batch_unfollow_action)?.visibility =
                        View.GONE
                }
            }
        }

        // When batchMode is false or null, these views keep whatever visibility the layout gives
        // them.
        if (batchMode==true){
            view.findViewById<LinearLayout>(ViewIds.lyt_batch_unfollow)?.visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(ViewIds.batch_unfollow)?.visibility = View.VISIBLE
        }
        // Each text change passes the whole current text to the adapter's filter. Before an
        // adapter exists, typing has no effect.
        view.findViewById<EditText>(ViewIds.txt_location_search).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(query: CharSequence?, start: Int, before: Int, count: Int) {
                adapter?.filter?.filter(query.toString())
            }
            override fun afterTextChanged(p0: Editable?) {
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        friendshipsLiveData?.removeObserver(NoOpObserver)
    }
    /**
     * Runs on every start of the dialog and stretches the material bottom sheet container to the
     * full height of its parent.
     */
    override fun onStart() {
        super.onStart()
        val d = dialog
        if (d != null) {
            val bottomSheet: View = d.findViewById(R.id.design_bottom_sheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
