/*
 * Shows incoming follow requests page by page. onCreateView builds the adapter over the
 * followRequests list and starts the first fetch with no cursor. The adapter calls back with a
 * cursor to load later pages. Each fetch appends its page, stores the next cursor on the adapter
 * and notifies it.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.FollowUserRequestListAdapter
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.models.FollowRequestItemModel

class FollowRequestListFragment:BaseFragment() {

    private var adapter: FollowUserRequestListAdapter? = null

    /**
     * Only ever appended to, so pages accumulate; the adapter is built over this list.
     */
    private val followRequests = ArrayList<FollowRequestItemModel>()

    private fun fetchRequests(view: View?, cursor:String? = null) {
        if (isAdded) {
            viewModel.getFollowRequestList(cursor).observe(requireActivity()) {
                // Any empty page, even one after non-empty pages, makes the empty layout visible.
                if (it.data.data.isEmpty()) {
                    view?.findViewById<RelativeLayout>(ViewIds.lyt_empty)?.visibility =
                        View.VISIBLE
                }
                // The adapter uses this cursor to request the following page.
                adapter?.nextPageId = it?.data?.cursor
                followRequests.addAll(it.data.data)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    fun getAdapter(): FollowUserRequestListAdapter? {
        return adapter
    }

    fun getFollowRequests() = followRequests


    override fun
            onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView != null)
            return rootView
        val view = inflater.inflate(R.layout.fragment_follow_request_list, container, false)

        adapter = FollowUserRequestListAdapter(
            getFollowRequests(),
            requireActivity() as BaseActivity
        ) {
            // The adapter's paging callback fetches the page for the given cursor into the same
            // list.
            fetchRequests(view, it)
        }

        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.followRequestListRecyclerView)
        recyclerView?.adapter = adapter

        fetchRequests(view)
        return view
    }

    override fun onMainTasksIdle() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
