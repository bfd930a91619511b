/*
 * Shows highlight story items as thumbnails with an optional checkbox per cell, and tracks checked
 * cells in two parallel lists: one of adapter positions and one of the non-null items at those
 * positions. Binding restores each box from the position list before it attaches the listener that
 * updates both lists. A tap on a cell flips its box in selection mode and otherwise hands the item
 * to onItemClick.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.utils.DensityUtils
import com.pritador.instalib.models.HightlightItemModel

class HighlightItemAdapter(  private val items: List<HightlightItemModel?>?,
                             private val onItemClick: (HightlightItemModel?) -> Unit) :
	RecyclerView.Adapter<HighlightItemAdapter.HighlightItemViewHolder>() {

	private var selectionMode:Boolean = false
	/**
	 * Positions of checked cells. Binding reads this list to restore each checkbox, so it has to
	 * stay in step with selectedItems.
	 */
	private val selectedPositions = ArrayList<Int>()
	private val selectedItems = ArrayList<HightlightItemModel>()
	override fun getItemCount(): Int {
		// The list must not be null; the !! throws otherwise.
		return items!!.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightItemViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post_image, parent, false)
		return HighlightItemViewHolder(view)
	}

	override fun onBindViewHolder(holder: HighlightItemViewHolder,  position: Int) {

		// POSTER IMAGE
		val imgPoster = holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_post)
		DensityUtils.loadImage(imgPoster, items?.get(position)?.thumbnailUrl)

		// CheckBox DURUMU AYARLANIYOR.
		holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setOnCheckedChangeListener(null)
		if (selectedPositions.contains(position)){
			holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked = true
		}else{
			holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked = false
		}
		// Checking adds the position and, if the item is non-null, the item; unchecking removes
		// both. Kotlin's remove on a list of Int takes a value, so the position number itself is
		// removed, not the element at that index.
		holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setOnCheckedChangeListener { _, checked ->

			if (checked) {
				// SADECE SEÇİLİ İTEM POZİSYONLARINI TOPLUYORUM.
				selectedPositions.add(position)
				// REAL OLARAK SEÇİLEN ...
				if (items?.get(position) != null){
					selectedItems.add(items[position]!!)
				}

			} else {
				// SEÇİLİ POZİSYONLARDAN ÇIKIYORUZ.
				selectedPositions.remove(position)
				// REAL OLARAK SEÇİLEN ...
				if (items?.get(position) != null){
					selectedItems.remove(items[position])
				}
			}
		}

		// EĞER SEÇİM MODU İSE CHECKBOX GÖSTERİLİYOR -- GİZLENİYOR..
		if (selectionMode){
			holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).visibility = View.VISIBLE
		}else{
			holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).visibility = View.GONE
		}

		// SADECE img-type VE img-indicator SET EDİYORUM.
		if (items?.get(position)?.__typename == "GraphStoryVideo") {
			holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator).visibility = View.VISIBLE

		} else if (items?.get(position)?.__typename == "GraphStoryImage") {
			holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator).visibility = View.GONE
		}
		holder.rootView.setOnClickListener {
			if (selectionMode) {
				// Flipping the box fires its listener, so a tap in selection mode updates both
				// lists the same way that tapping the box does.
				holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked = !holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked
			} else {
				onItemClick(items?.get(position))
			}
		}

	}

	// SEÇİLMİŞ İTEM LİSTESİ.
	fun getSelectedItems() = selectedItems

	// CLİCK HANDLER
	fun getOnItemClick() = onItemClick

	// SELECTED POSITIONS
	fun getSelectedPositions() = selectedPositions

	class HighlightItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

}
