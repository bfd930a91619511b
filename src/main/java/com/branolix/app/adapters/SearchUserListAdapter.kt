/*
 * Shows a searchable list of users in a RecyclerView, where each row can open the user, be ticked
 * for selection, or toggle a bookmark. The full list `users` is kept apart from `filteredUsers`,
 * which is the list the rows actually display; setUsers resets both, while SearchUserFilter
 * rebuilds only filteredUsers from users. Ticked rows are collected in selectedUsers. Bookmarked
 * primary keys live in bookmarkedPks, and each bookmark toggle writes the change to the
 * InstalibSDK repository and to AppPreferences before the row's icon is updated.
 */
package com.branolix.app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.App
import com.branolix.app.AppPreferences
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.inflate
import com.branolix.app.utils.loadImage
import com.branolix.app.view.activities.BaseActivity
import com.pritador.instalib.InstalibSDK
import com.pritador.instalib.database.models.EngagedUserBookmarkedModel
import com.pritador.instalib.models.UserShort
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchUserListAdapter(
  userList: List<UserShort?>,
  val onClickItem: (userShort: UserShort) -> Unit
) : RecyclerView.Adapter<SearchUserListAdapter.SearchUserListItemHolder>(),
 Filterable {

  /**
   * When true, tapping a row toggles its checkbox instead of calling onClickItem, and rows show
   * the checkbox in place of the bookmark and unfollow buttons.
   */
  private var selectionMode = false
  var users: List<UserShort?> = userList
    private set

  /**
   * Rows are read from this list, not from users; it starts as a copy of the full list and is
   * replaced whenever a filter publishes its results.
   */
  var filteredUsers: List<UserShort?> = users.toList()
  /**
   * Membership is checked with UserShort equality, so a row shows as ticked whenever an equal
   * object is in this list.
   */
  val selectedUsers = ArrayList<UserShort>()
  // Primary keys of bookmarked users, persisted under "BookmarkedUsers"
  var bookmarkedPks: MutableList<Long>? = AppPreferences
   .appStorage.getObject("BookmarkedUsers", Array<Long>::class.java, arrayOf())?.toMutableList()
    private set

  /**
   * Replaces both the full list and the visible list, so any earlier filter result is dropped
   * until the filter runs again.
   */
  fun setUsers(list: ArrayList<UserShort>?) {
    this.users = list?.toList()!!
    this.filteredUsers = users.toList()
    notifyDataSetChanged()
  }

  inner class SearchUserListItemHolder(v: View) : RecyclerView.ViewHolder(v) {

    fun bindApp(user: UserShort) {

      var imageView = itemView.findViewById<CircleImageView>(ViewIds.profile_photo)
      imageView.loadImage(user.profile_pic_url)
      // INVISIBLE rather than GONE keeps the name's space in the row when there is no full name.
      if (user.full_name.isNullOrEmpty()) {
        itemView.findViewById<TextView>(ViewIds.txt_name).visibility = View.INVISIBLE
      }else{
        itemView.findViewById<TextView>(ViewIds.txt_name).visibility = View.VISIBLE
        itemView.findViewById<TextView>(ViewIds.txt_name).text = user.full_name
      }
      itemView.findViewById<TextView>(ViewIds.txt_username).text = user.username
      // In selection mode a tap only flips the checkbox, and the checked-change listener set below
      // then updates selectedUsers.
      itemView.setOnClickListener {
        if(selectionMode){
          val chk = it.findViewById<CheckBox>(ViewIds.chk_selection)
          chk.isChecked = !chk.isChecked
        }
        else
          onClickItem(user)
      }

      val chkSelection = itemView.findViewById<CheckBox>(ViewIds.chk_selection)
      // Removing the old listener first matters for recycled holders: setting isChecked below
      // would otherwise fire the listener bound to the previously shown user and add or remove
      // that user from selectedUsers.
      chkSelection.setOnCheckedChangeListener(null)
      if(selectedUsers.contains(user)){
        itemView.findViewById<CheckBox>(ViewIds.chk_selection).isChecked = true
      }else{
        itemView.findViewById<CheckBox>(ViewIds.chk_selection).isChecked = false
      }
      itemView.findViewById<CheckBox>(ViewIds.chk_selection)
       .setOnCheckedChangeListener { compoundButton, isChecked ->
        if(isChecked)
          selectedUsers.add(user)
        else
          selectedUsers.remove(user)
      }

      itemView.findViewById<LinearLayout>(ViewIds.lyt_like_comment_count).visibility = View.GONE
      if(selectionMode){
        itemView.findViewById<RelativeLayout>(ViewIds.lyt_chk_selection).visibility = View.VISIBLE

        itemView.findViewById<Button>(ViewIds.btn_unfollow).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.btn_bookmark).visibility = View.GONE
      }
      else{
        itemView.findViewById<RelativeLayout>(ViewIds.lyt_chk_selection).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.btn_bookmark).visibility = View.VISIBLE
      }
      // The icon shows bookmarkedPks as it was at bind time; the click handler below changes it
      // only after the stored state has been updated.
      val img = itemView.findViewById<ImageView>(ViewIds.btn_bookmark)
      if (bookmarkedPks?.contains(user.pk) == true)
        img.setImageResource(R.drawable.ic_bookmark)
      else
        img.setImageResource(R.drawable.ic_bookmark_border)

      img.setOnClickListener {
        // Comparing with false sends a null bookmarkedPks to the delete branch.
        if (bookmarkedPks?.contains(user.pk) == false) {
          val userId = BaseActivity.UserSession.getCurrentUser()?.userId
          val userBookmarked = EngagedUserBookmarkedModel()
          userBookmarked.userId = user.pk
          userBookmarked.ownerUserId =userId
          // Storage work runs off the main thread, and the icon is switched back on
          // Dispatchers.Main only after the repository insert and the preference write have
          // finished.
          GlobalScope.launch {
            InstalibSDK.repository.insertBookmarkedUser(userBookmarked)
            // A missing pk is stored as 0.
            bookmarkedPks?.add(userBookmarked.userId ?: 0L)
            AppPreferences.appStorage.storeObject("BookmarkedUsers", bookmarkedPks)

            withContext(Dispatchers.Main) {
              img.setImageResource(R.drawable.ic_bookmark)
            }
          }
        } else {
          GlobalScope.launch {
            InstalibSDK.repository.deleteBookmark(user.pk)
            bookmarkedPks?.remove(user.pk ?: 0L)
            AppPreferences.appStorage.storeObject("BookmarkedUsers", bookmarkedPks)
            withContext(Dispatchers.Main) {
              img.setImageResource(R.drawable.ic_bookmark_border)
            }
          }
        }
      }

    }

  }
  /**
   * Null entries are not bound, and any exception thrown while binding is caught and ignored.
   */
  override fun onBindViewHolder(holder: SearchUserListItemHolder, position: Int) {
    try {
      val user = filteredUsers[position]
      if (user != null) {
        holder.bindApp(user)
      }
    } catch (ignored: Exception) {
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchUserListItemHolder {
    val view = parent.inflate(R.layout.item_user_list, false)
    return SearchUserListItemHolder(view)
  }

  override fun getItemCount() = filteredUsers.size

  override fun getFilter(): Filter {
    return SearchUserFilter(this)
  }


  inner class SearchUserFilter(mAdapter: SearchUserListAdapter) : Filter() {
    private var adapter: SearchUserListAdapter = mAdapter

    /**
     * Matching is case-insensitive, using the device's first configured locale, against both
     * username and full name. For example, the query "Ann" becomes "ann" and keeps a user whose
     * username is "joanna_k". An empty query keeps every entry that has a non-null username or
     * full name. Null entries are never kept.
     */
    override fun performFiltering(charSequence: CharSequence): FilterResults {
      val results = FilterResults()
      val currentLocale = ConfigurationCompat
       .getLocales(App.INSTANCE.applicationContext.resources.configuration).get(0)!!
      val users = ArrayList<UserShort?>()
      val query = charSequence.toString().toLowerCase(currentLocale)
      for (user in this@SearchUserListAdapter.users) {
        if (user?.username?.toLowerCase(currentLocale)?.contains(query) == true ||
         user?.full_name?.toLowerCase(currentLocale)?.contains(query) == true
        )
          users.add(user)
      }

      results.values = users
      results.count = users.size
      return results

    }

    /**
     * Runs after performFiltering has finished, swapping in the matched list and redrawing every
     * row.
     */
    override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
      adapter.filteredUsers = filterResults.values as MutableList<UserShort?>
      adapter.notifyDataSetChanged()
    }
  }
}
