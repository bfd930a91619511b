/*
 * Shows story items in a RecyclerView, each row with a thumbnail from the first image candidate's
 * URL, an icon shown when media_type is 1, and a checkbox. Outside selection mode a row click
 * passes the item to onClickItem. enterSelectionMode rebinds every row so the checkboxes show. In
 * that mode a click toggles the row's checkbox, and the checkbox listener adds or removes the
 * row's position and item in two parallel lists. exitSelectionMode hides the checkboxes and
 * empties both lists, and the getters return those same lists.
 */
package com.branolix.app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.inflate
import com.branolix.app.utils.loadImage
import com.pritador.instalib.models.StoryItemModel

class UserStoryItemsAdapter(
    val items: List<StoryItemModel>?, private val onClickItem: (StoryItemModel?) -> Unit
) : RecyclerView.Adapter<UserStoryItemsAdapter.ViewHolder>() {

    /**
     * Read at bind time to set checkbox visibility, and at click time to choose between toggling
     * the checkbox and calling onClickItem.
     */
    private var selectionMode = false
    /**
     * Stores the adapter positions of checked rows, so a recycled holder can restore each
     * checkbox's state when it is bound again.
     */
    private val selectedPositions = ArrayList<Int>()
    /**
     * Changed only by the same checkbox listener as selectedPositions, so the two lists grow and
     * shrink together.
     */
    private val selectedItems = ArrayList<StoryItemModel>()

    /**
     * Both lists are emptied, so every row shows as unchecked the next time it is bound.
     */
    fun exitSelectionMode() {
        selectionMode = false
        notifyDataSetChanged()
        selectedPositions.clear()
        selectedItems.clear()
    }

    fun enterSelectionMode() {
        selectionMode = true
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.item_user_story, false)
        return ViewHolder(view)
    }

    /**
     * Throws when items is null, so the adapter needs a non-null list.
     */
    override fun getItemCount() = items?.size!!

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemModel = items?.get(position)
        holder.itemView.setOnClickListener { view ->
            if (selectionMode) {
                // Toggling fires the checkbox listener set below, and that listener records the
                // change in both selection lists.
                view.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked =
                    !view.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked
            } else {
                onClickItem.invoke(itemModel)
            }
        }
        holder.itemView.apply {

            val imgview = findViewById<AppCompatImageView>(ViewIds.imgview)
            imgview.loadImage(itemModel?.image_versions2?.candidates?.firstOrNull()?.url)

            if (itemModel?.media_type == 1) {
                findViewById<ImageView>(ViewIds.icon_video).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(ViewIds.icon_video).visibility = View.GONE
            }
            val checkbox = findViewById<MaterialCheckBox>(ViewIds.checkbox)

            // Detach the listener so restoring the checked state does not alter the selection
            checkbox.setOnCheckedChangeListener(null)


            // For example, if row 3 is checked, scrolled away and bound again, its position is
            // still stored, so its box shows as checked.
            if (selectedPositions.contains(position)) {
                findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked = true

            } else {
                findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked = false

            }

            findViewById<MaterialCheckBox>(ViewIds.checkbox)
                .setOnCheckedChangeListener { compoundButton, isChecked ->
                    if (isChecked) {
                        selectedPositions.add(position)
                        // itemModel must be non-null here, or checking the row throws.
                        selectedItems.add(itemModel!!)

                    } else {
                        // With an Int argument, Kotlin's remove deletes the matching value, not
                        // the element at that index. For example, position 5 removes the entry 5.
                        selectedPositions.remove(position)
                        selectedItems.remove(itemModel)

                    }
                }

            if (selectionMode) {
                findViewById<MaterialCheckBox>(ViewIds.checkbox).visibility = View.VISIBLE
            } else {
                findViewById<MaterialCheckBox>(ViewIds.checkbox).visibility = View.GONE

            }
        }
    }

    /**
     * Returns the same list the adapter changes, not a copy, so exitSelectionMode also empties the
     * list a caller holds.
     */
    fun getSelectedItems(): ArrayList<StoryItemModel> {
        return selectedItems
    }

    fun getOnClickItem(): (StoryItemModel?) -> Unit {
        return onClickItem
    }

    fun getSelectedPositions(): ArrayList<Int> {
        return selectedPositions
    }
}
