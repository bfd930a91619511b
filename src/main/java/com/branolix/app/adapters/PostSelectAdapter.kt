/*
 * Shows feed posts in a grid that can switch into multi-select. Outside selection mode a tap hands
 * the post and its checkbox to onClickItem. After enableSelectionMode, taps toggle the checkbox
 * instead, and the checkbox listener keeps selectedPositions and selectedItems in step.
 * clearSelection leaves the mode and empties both lists. Binding the last row calls
 * onBottomReached, as in the media grid.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.checkbox.MaterialCheckBox
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.pritador.instalib.models.FeedNodeModel

class PostSelectAdapter(
    private val items: List<FeedNodeModel>?,
    val onClickItem: (FeedNodeModel?,MaterialCheckBox) -> Unit,
    private val onBottomReached: () -> Unit
) :
    RecyclerView.Adapter<PostSelectAdapter.PostViewHolder>() {
    class PostViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Read on every bind and tap. It changes only through enableSelectionMode and clearSelection,
     * and both call notifyDataSetChanged so rows pick up the new checkbox visibility.
     */
    private var selectionMode=false

    /**
     * Adapter positions of checked rows, consulted on bind to restore each recycled checkbox's
     * state.
     */
    val selectedPositions= ArrayList<Int>()
    /**
     * Checked posts in the order they were checked, kept parallel to selectedPositions by the
     * checkbox listener and readable by callers.
     */
    val selectedItems= ArrayList<FeedNodeModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_post_image, parent, false)
        return PostViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val imgPost = holder.rootView.findViewById<AppCompatImageView>(R.id.img_post)


        DensityUtils.loadImage(imgPost,items?.get(position)?.thumbnailUrl)

        holder.rootView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Flipping isChecked fires the checkbox listener below, which updates both
                // selection lists; the click itself never touches them.
                if (selectionMode){
                    view.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked =
                        !view.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked
                }else{
                    onClickItem.invoke(items?.get(position), holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox))
                }
            }
        })

        // Detaches the listener from an earlier bind of this recycled view first. Otherwise
        // setting isChecked below would fire it with the old position and add or remove entries
        // for the wrong row.
        holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setOnCheckedChangeListener(null)
        if (selectedPositions.contains(position)){
            holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked = true
        }else{
            holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked = false
        }
        holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                if (isChecked){
                    selectedPositions.add(position)
                    items?.get(position)?.let {
                        selectedItems.add(it)
                    }
                }else{
                    // On a list of Int, Kotlin's remove takes the element, so this drops the value
                    // position, not the entry at that index.
                    selectedPositions.remove(position)
                    items?.get(position)?.let {
                        // Removes the first entry equal to this post.
                        selectedItems.remove(it)
                    }
                }
            }
        })

        if (selectionMode){
            holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).visibility = View.VISIBLE
        }else{
            holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).visibility = View.GONE
        }

        // Type göster
        when(items?.get(position)?.__typename){
            "GraphVideo" -> {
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
                val imgTypeIndicator= holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator)
                // Other or null types hide the badge, clearing any left from a recycled row.
                imgTypeIndicator.visibility = View.GONE
            }
        }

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

    /**
     * Rows are rebound on the next layout pass, by which time both lists are empty, so checkboxes
     * come back hidden and unchecked.
     */
    fun clearSelection() {
        selectionMode=false
        notifyDataSetChanged()
        selectedPositions.clear()
        selectedItems.clear()
    }

    fun enableSelectionMode() {
        selectionMode=true
        notifyDataSetChanged()
    }
}
