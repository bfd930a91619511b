/*
 * Lists follow requests, with one row per request and a final row that asks for the next page.
 * When a row is bound, the name in the request's text is used to look up a user profile on a
 * background coroutine. The result is stored in a per-adapter cache and drawn on the main thread
 * only if the holder still shows the same position. The remove button calls the view model's
 * unfollowUser; an "ok" reply records the username in a companion map that hides the button on
 * later binds, and every new adapter instance empties that map. The load-more row passes
 * nextPageId to onLoadMore, so the caller must set nextPageId for the row to do anything.
 */
package com.branolix.app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.inflate
import com.branolix.app.utils.loadImage
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.models.FollowRequestItemModel
import com.pritador.instalib.models.GraphqlUserModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowUserRequestListAdapter(
    private val userList: ArrayList<FollowRequestItemModel>,
    private val baseActivity: BaseActivity,
    val onLoadMore: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any position at or past the end of userList uses loadMoreViewType, and the rest use
     * userViewType.
     */
    private var userViewType = 0
    private val loadMoreViewType = 1
    var nextPageId: String? = null
    /**
     * Keys are request texts; a failed lookup stores null, so later binds find the key, draw
     * nothing and start no new lookup.
     */
    private val userCache = java.util.Collections.synchronizedMap(HashMap<String, GraphqlUserModel?>())

    init {
        // The map lives in the companion, so building a new adapter also resets removals recorded
        // by any earlier one.
        sharedUserCache.clear()
    }

    inner class UserViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        init {
            rootView.findViewById<ImageView>(ViewIds.btn_bookmark).visibility = View.GONE
        }

        fun bindUser(user: GraphqlUserModel) {
            // Profil fotoğrafı
            rootView.findViewById<CircleImageView>(ViewIds.profile_photo).loadImage(user.profile_pic_url)

            // İsim ve kullanıcı adı
            if (user.full_name.isNullOrEmpty()) {
                rootView.findViewById<TextView>(ViewIds.txt_name).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(ViewIds.txt_name).visibility = View.VISIBLE
                rootView.findViewById<TextView>(ViewIds.txt_name).text = user.full_name
            }
            rootView.findViewById<TextView>(ViewIds.txt_username).text = user.username

            // Bookmark butonunu gizle
            rootView.findViewById<ImageView>(ViewIds.btn_bookmark).visibility = View.GONE

            // İstek kaldırma butonu
            if(!sharedUserCache.containsKey(user.username)) {
                rootView.findViewById<Button>(ViewIds.btn_remove_request).visibility = View.VISIBLE
                rootView.findViewById<Button>(ViewIds.btn_remove_request).setOnClickListener {
                    // Each click adds a new observer tied to the activity's lifecycle.
                    baseActivity.getViewModel().unfollowUser(user.id).observe(baseActivity, Observer { response ->
                        response?.let {
                            if (it.status == "ok") {
                                rootView.findViewById<Button>(ViewIds.btn_remove_request).visibility = View.GONE
                                sharedUserCache[user.username] = user
                            }
                        }
                    })
                }
            } else {
                rootView.findViewById<Button>(ViewIds.btn_remove_request).visibility = View.GONE
            }
        }

        /**
         * Blanks the row while its lookup runs, so a recycled holder does not show the previous
         * user.
         */
        fun clearBinding() {
            rootView.findViewById<TextView>(ViewIds.txt_name).text = ""
            rootView.findViewById<TextView>(ViewIds.txt_username).text = ""
            rootView.findViewById<CircleImageView>(ViewIds.profile_photo).setImageBitmap(null)
        }
    }

    inner class LoadMoreViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bindLoadMore() {
            // The click does nothing while nextPageId is null.
            rootView.findViewById<TextView>(ViewIds.more)?.setOnClickListener {
                nextPageId?.let { onLoadMore(it) }
            }
        }
    }

    /**
     * The extra row is always present, so an empty list still shows the load-more row.
     */
    override fun getItemCount(): Int = userList.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position >= userList.size) loadMoreViewType else userViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LoadMoreViewHolder -> holder.bindLoadMore()
            is UserViewHolder -> {
                if (position < userList.size) {
                    val follower = userList[position]
                    if (userCache.containsKey(follower.text)) {
                        userCache[follower.text]?.let { holder.bindUser(it) }
                    } else {
                        holder.clearBinding()
                        // The holder may be recycled to another position before the lookup
                        // returns; the result is then bound only if it still shows this row.
                        loadUserInfo(follower.text, position, holder)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return if (viewType == loadMoreViewType) {
            LoadMoreViewHolder(parent.inflate(R.layout.item_load_more, false))
        } else {
            UserViewHolder(parent.inflate(R.layout.item_user_list, false))
        }
    }

    private fun loadUserInfo(username: String, position: Int, holder: UserViewHolder?) {
        GlobalScope.launch {
            val userDetail = InstalibSDK.repository.getAnonymousUserDetailSync(username)
            val user = userDetail?.graphql?.user
            // Written from a background thread into a synchronized map that onBindViewHolder reads on
            // the main thread.
            userCache[username] = user
            userCache[username]?.let {
                withContext(Dispatchers.Main) {
                    // For example, a holder bound at 3 and rebound at 7 before the reply arrives
                    // skips the draw; row 3 is drawn from the cache on its next bind.
                    if (holder?.bindingAdapterPosition == position) holder.bindUser(it)
                }
            }
        }
    }

    companion object {
        // Takip isteği kaldırılan kullanıcılar
        private val sharedUserCache = HashMap<String?, GraphqlUserModel?>()
    }
}
