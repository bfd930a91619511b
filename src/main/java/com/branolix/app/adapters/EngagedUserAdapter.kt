/*
 * Shows a horizontal list of engaged users in a RecyclerView, each row with a profile photo, a
 * user name and an engagement point. Each holder is inflated once and filled on bind, and a tap
 * hands that row's model to onClickItem. A null list shows no rows.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.pritador.instalib.database.models.EngagedUserWithMetadataModel
import de.hdodenhof.circleimageview.CircleImageView

class EngagedUserAdapter(
    private val engagedUsers: List<EngagedUserWithMetadataModel>?,
    val onClickItem: (EngagedUserWithMetadataModel) -> Unit
) : RecyclerView.Adapter<EngagedUserAdapter.EngagedUserViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EngagedUserViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_horizontal_people_view, parent, false)
        return EngagedUserViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position in
        // that case.
        return engagedUsers?.size ?: 0
    }

    override fun onBindViewHolder(holder: EngagedUserViewHolder, position: Int) {
        DensityUtils.loadImage(
            holder.rootView.findViewById<CircleImageView>(ViewIds.profile_photo),
            engagedUsers?.get(position)?.userMetadataModel?.profilePictureUrl
        )
        holder.rootView.findViewById<TextView>(ViewIds.txt_user_name).text =
            engagedUsers?.get(position)?.userMetadataModel?.userName
        // The engagement point is liked posts plus commented posts. For example, 4 likes and 3
        // comments show "7". Both counts must be non-null here.
        val engagementPoint: Long = engagedUsers?.get(position)?.engagedUserModel?.likedPostsCount!! +
                engagedUsers[position]?.engagedUserModel?.commentedPostsCount!!
        holder.rootView.findViewById<TextView>(ViewIds.txt_engagemeng_point).text =
            engagementPoint.toString()

        // Each bind replaces the row's listener, so a recycled holder reports the model at the
        // position it was last bound to.
        holder.rootView.setOnClickListener {
            onClickItem.invoke(engagedUsers!![position])
        }

    }

    class EngagedUserViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

}
