/*
 * Shows users who have stories, using one of two row layouts chosen by the layoutType passed to
 * the constructor. Because layoutType is fixed per adapter, every row of one adapter uses the same
 * layout and viewType is ignored. Every row loads the user's profile picture into img_item_story
 * through loadProfileImage and forwards taps to onClickItem. The same layoutType decides whether
 * the username label is filled.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.loadProfileImage
import com.pritador.instalib.models.UserShort
import de.hdodenhof.circleimageview.CircleImageView

class UserStoryAdapter(
        private val users: List<UserShort>?,
        val onClickItem: (UserShort?) -> Unit,
        private val layoutType: Int
) : RecyclerView.Adapter<UserStoryAdapter.UserStoryHolder>() {

            class UserStoryHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

            }

            override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
            ): UserStoryAdapter.UserStoryHolder {

                    // Layout 0 uses item_user_story_horizontal; any other value, such as 1 or 2,
                    // gets item_story_users_home.
                    return if (layoutType == 0) {
                            UserStoryHolder(
                                    LayoutInflater.from(parent.context)
                                            .inflate(
                                                    R.layout.item_user_story_horizontal,
                                                    parent,
                                                    false
                                            )
                            )
                    } else {
                            UserStoryHolder(
                                    LayoutInflater.from(parent.context)
                                            .inflate(R.layout.item_story_users_home, parent, false)
                            )
                    }
            }

            override fun onBindViewHolder(holder: UserStoryAdapter.UserStoryHolder, position: Int) {
                    loadProfileImage(
                            holder.rootView.findViewById<CircleImageView>(ViewIds.img_item_story),
                            users?.get(position)?.profile_pic_url
                    )
                    // Only layoutType 1 skips the username. With 0 or any other value the label is
                    // made visible and set, so with layoutType 2 the home layout still shows
                    // names.
                    if (layoutType != 1) {
                            holder.rootView.findViewById<AppCompatTextView>(ViewIds.txt_username)
                                    .visibility = View.VISIBLE
                            holder.rootView.findViewById<AppCompatTextView>(ViewIds.txt_username).text =
                                    users?.get(position)?.username
                    }
                    // The listener reads users at the position given to this bind when the tap
                    // happens.
                    holder.rootView.setOnClickListener { onClickItem(users?.get(position)) }
            }

            override fun getItemCount(): Int = users?.size ?: 0
    }
