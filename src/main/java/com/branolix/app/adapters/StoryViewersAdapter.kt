/*
 * Lists the users who viewed stories, one item_story_viewers_analysis_list row each, and a null
 * list gives zero rows. Each row shows the profile picture in a CircleImageView, the user name,
 * and that user's view count in the txt_engagemeng_point text. Taps pass the viewer at the row's
 * position to onClickItem.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.loadImage
import com.pritador.instalib.database.models.UserStoryViewCountModel
import de.hdodenhof.circleimageview.CircleImageView

class StoryViewersAdapter(
    private val viewers: List<UserStoryViewCountModel>?,
    val onClickItem: (UserStoryViewCountModel?) -> Unit
) : RecyclerView.Adapter<StoryViewersAdapter.ViewersHolder>() {

    class ViewersHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewersHolder {
        return ViewersHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_story_viewers_analysis_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewersHolder, position: Int) {
        loadImage(
            holder.rootView.findViewById<CircleImageView>(ViewIds.profile_photo),
            viewers?.get(position)?.profilePictureUrl,
            DiskCacheStrategy.ALL
        )
        holder.rootView.findViewById<TextView>(ViewIds.txt_user_name).text =
            viewers?.get(position)?.userName
        // A null viewer or views value makes this text the string "null", since toString on a
        // nullable receiver returns that. The user name above instead receives null directly.
        holder.rootView.findViewById<TextView>(ViewIds.txt_engagemeng_point).text =
            viewers?.get(position)?.views.toString()
        holder.rootView.setOnClickListener { onClickItem(viewers?.get(position)) }
    }

    override fun getItemCount(): Int = viewers?.size ?: 0
}
