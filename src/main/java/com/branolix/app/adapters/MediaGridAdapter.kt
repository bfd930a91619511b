/*
 * Binds a nullable list of media models into grid cells, each showing a thumbnail, like and
 * comment counts and a type badge. A tap on a cell hands that item to onClickItem. Binding the
 * last row calls onBottomReached so the caller can fetch more. A null list counts as empty.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.pritador.instalib.database.models.MediaModel

class MediaGridAdapter(
    private val items: List<MediaModel>?,
    val onClickItem: (MediaModel?) -> Unit,
    private val onBottomReached: () -> Unit
) : RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder>() {
    class MediaViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_media_list, parent, false)
        return MediaViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val imgPost = holder.rootView.findViewById<AppCompatImageView>(R.id.img_post)


        // The thumbnail goes through DensityUtils with Glide's ALL disk cache strategy; a missing
        // item or URL is passed on as null.
        DensityUtils.loadImage(imgPost,items?.get(position)?.thumbnailUrl,DiskCacheStrategy.ALL)

        holder.rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The position is the one captured at this bind, and the item is looked up in
                // items when the tap happens.
                onClickItem(items?.get(position))
            }
        })

        val lbl_likeCount = holder.rootView.findViewById<TextView>(ViewIds.txt_like_count)
        // A null item or count sets null text, which TextView shows as an empty label.
        lbl_likeCount.text = items?.get(position)?.likeCount?.toString()

        val lbl_commentCount = holder.rootView.findViewById<TextView>(ViewIds.txt_comment_count)
        lbl_commentCount.text = items?.get(position)?.commentCount?.toString()

        // Type göster
        when(items?.get(position)?.type){
            "GraphVideo" -> {
                // "GraphVideo" gets the camera icon and "GraphSidecar" the list icon.
                val imgTypeIndicator= holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator)
                imgTypeIndicator.visibility = View.VISIBLE
                imgTypeIndicator.setImageResource( R.drawable.ic_videocam_black_24dp)
            }
            "GraphSidecar" -> {
                val imgTypeIndicator= holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator)
                imgTypeIndicator.visibility = View.VISIBLE
                imgTypeIndicator.setImageResource( R.drawable.ic_post_list_white_24dp)
            }
            else -> {
                // Any other or null type hides the badge, clearing one a recycled cell may still
                // show from an earlier item.
                val imgTypeIndicator= holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator)
                imgTypeIndicator.visibility = View.GONE
            }
        }

        // items is non-null here because getItemCount reports 0 for null, so nothing is bound.
        // This runs on every bind of the last row, including rebinds after scrolling back, so the
        // callback can fire more than once.
        if (position==items!!.size-1){
            onBottomReached.invoke()
        }
    }

    override fun getItemCount(): Int {
        return if (items!=null){
            items.size
        }else{
            0
        }
    }
}
