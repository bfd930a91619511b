/*
 * Searches users by name and opens the chosen profile. The result list starts with saved search
 * history; once the query is longer than two characters, live search results replace it.
 * searchResults is a single list shared by the adapter, the history observer and the search
 * observer, and each of them changes it before calling setUsers or notifyDataSetChanged. Tapping a
 * user saves a history entry, then looks up the friendship and either opens the external profile
 * or navigates to the in-app profile screen.
 */
package com.branolix.app.view.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.adapters.SearchUserListAdapter
import com.branolix.app.models.SearchHistoryEntityModel
import com.branolix.app.utils.DensityUtils
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.database.models.InstaUserMetadataModel
import com.pritador.instalib.models.UserShort
import com.pritador.instalib.models.UserTopSearchResponseModel

class SearchFragment : BaseFragment() {

    /**
     * Created in onCreateView and reused for every list refresh.
     */
    private var userAdapter: SearchUserListAdapter? = null
    var searchResults: ArrayList<UserShort>? = null
    /**
     * Holds the search currently being observed, so that a newer query can detach its observers
     * before starting another.
     */
    private var searchLiveData: LiveData<UserTopSearchResponseModel>? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if(rootView != null)
            return rootView

        val root = inflater.inflate(com.branolix.app.R.layout.fragment_search, container, false)

        // Initialize the user list adapter
        searchResults = ArrayList()

        // Click handler for a user row. It keeps the keyboard closed, records the pick in history
        // and then decides where to open the user.
        userAdapter = SearchUserListAdapter(
            searchResults!!
        ) {
            hideKeyboard()
            val searchResult = SearchHistoryEntityModel()
            searchResult.fullName = it?.full_name
            searchResult.userName = it?.username
            searchResult.profilePictureUrl = it?.profile_pic_url
            // A missing user id is stored as 0, and an owner is stored as 0 when there is no
            // current user.
            searchResult.userId = it?.pk ?: 0

            searchResult.isBlockCheckSearch = false
            searchResult.ownerUserId = BaseActivity.currentUser?.userId ?: 0
            viewModel.saveUserSearchHistory(searchResult)


            viewModel.friendshipShowAsync(it?.pk).observe(this, Observer { friendship ->
                if(friendship?.following != true && it?.is_private != false) {
                    openInstagramProfile(it?.username)
                    return@Observer
                }

                val userMetadata = InstaUserMetadataModel()
                DensityUtils.copyUserData(userMetadata, it)
                val fragmentArgs = bundleOf("user" to userMetadata, "friendship" to friendship)
                // Navigation runs only while the fragment is attached, since findNavController
                // needs a host.
                if(isAdded) {
                    try {
                        findNavController().navigate(
                            R.id.action_searchFragment_to_userProfileFragment3,
                            fragmentArgs
                        )
                    }
                    catch (e:Exception) {
                        // If the first action fails from the current destination, the second
                        // profile action is tried, and a failure there is ignored.
                        try {
                            findNavController().navigate(
                                R.id.action_searchFragment_to_userProfileFragment4,
                                fragmentArgs
                            )
                        } catch(e:Exception) {

                        }
                    }
                }
            })
        }

        // Populate search history
        viewModel.getSearchHistoryList().observe(this, Observer { dbUsers ->
            dbUsers?.forEach {
                // Turns each history row into a UserShort so that history and live results share
                // one adapter type.
                val user = UserShort(it.userName, null, it.profilePictureUrl , false, false, it.userId, it.fullName, false, false, null)
                searchResults?.add(user)
            }
            userAdapter?.setUsers(searchResults)
        })

        val linearLayoutManager = LinearLayoutManager(context)
        root?.findViewById<RecyclerView>(ViewIds.recyclerview_search)?.layoutManager = linearLayoutManager
        root?.findViewById<RecyclerView>(ViewIds.recyclerview_search)?.adapter = userAdapter

        // Search text changed
        root?.findViewById<EditText>(ViewIds.txt_search)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Queries of three or more characters start a search, so "abc" searches while "ab"
                // clears the list.
                if((s?.length ?: 0) > 2) {
                    // Drops the observers of any earlier search so that a late result cannot
                    // overwrite the list for the new query.
                    searchLiveData?.removeObservers(this@SearchFragment)
                    searchLiveData = viewModel.searchUsers(s?.toString())
                    searchLiveData?.observe(this@SearchFragment, Observer {
                        searchResults?.clear()
                        it?.users?.forEach { item ->
                            item.user?.let { user ->
                                searchResults?.add(
                                    user
                                )
                            }
                        }

                        // Hides the last-query label once real results arrive.
                        root.findViewById<TextView>(ViewIds.txt_last_query).visibility = View.GONE
                        userAdapter?.setUsers(searchResults)
                        // Clears the reference after the first result has been delivered.
                        searchLiveData = null
                    })
                }
                else {
                    // For short or empty text, the pending search is detached and the shared list
                    // is emptied in place, so the adapter shows nothing.
                    searchLiveData?.removeObservers(this@SearchFragment)
                    searchResults?.clear()
                    userAdapter?.notifyDataSetChanged()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onMainTasksIdle() {

    }
}
