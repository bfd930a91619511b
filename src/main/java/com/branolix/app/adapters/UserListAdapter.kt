/*
 * Lists the app's saved users in a RecyclerView, followed by an "add user" row and a "logout" row.
 * getItemViewType picks one of three kinds for each position. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder wires the row's click to userSelect, addNewUser or
 * logoutUser. The item count is the user count plus two.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.pritador.instalib.database.models.AppUserModel
import de.hdodenhof.circleimageview.CircleImageView

class UserListAdapter(
    val users: List<AppUserModel>?,
    val userSelect: (AppUserModel) -> Unit,
    val addNewUser: () -> Unit,
    val logoutUser: () -> Unit
) : RecyclerView.Adapter<UserListAdapter.AppUserViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppUserViewHolder {
        // Types 2 and 3 come from getItemViewType. Any other value, including the default type
        // returned for user positions, gets the user layout.
        return if (viewType == 2) {
            val viewAdd =
                LayoutInflater.from(parent.context).inflate(R.layout.item_app_user_add, parent, false)
            AppUserViewHolder(viewAdd)
        } else if (viewType == 3) {
            val viewLogout =
                LayoutInflater.from(parent.context).inflate(R.layout.item_app_user_logout, parent, false)
            AppUserViewHolder(viewLogout)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_app_user, parent, false)
            AppUserViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: AppUserViewHolder, position: Int) {
        if (getItemViewType(position) == 2) {
            holder.rootView.setOnClickListener {
                addNewUser.invoke()
            }
        }else if(getItemViewType(position) == 3) {
            holder.rootView.setOnClickListener {
                logoutUser.invoke()
            }
        }else {
            DensityUtils.loadImage(
                holder.rootView.findViewById<CircleImageView>(ViewIds.img_user),
                users?.get(position)?.profilePictureUrl,
                DiskCacheStrategy.ALL
            )

            holder.rootView.findViewById<TextView>(ViewIds.txt_username).text =
                users?.get(position)?.userName

            holder.rootView.setOnClickListener {
                // A tap passes the user at the bound position to userSelect. Nothing is called if
                // the list is null.
                users?.get(position)?.let(userSelect)
            }

            // The radio button is checked only when isDefault is true. It is set on every bind, so
            // a recycled row does not keep an earlier check.
            holder.rootView.findViewById<RadioButton>(ViewIds.radio_user_select).isChecked =
                users?.get(position)?.isDefault == true

        }
    }

    // The two rows after the users are "add user" (type 2) and "logout" (type 3)
    override fun getItemViewType(position: Int): Int {
        if (users != null) {
            if (users.size == position) {
                return 2
            }
        } else if (position == 0) return 2

        // With 3 users, positions 0 to 2 are users, 3 is "add" (users.size) and 4 is "logout"
        // (size + 1). With a null list, 0 is "add" and 1 is "logout".
        if ((users?.size ?: 0) + 1 == position) {
            return 3
        }

        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return (users?.size ?: 0) + 2
    }

    class AppUserViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
}
