/*
 * Lists IGTV posts as thumbnails with a type indicator and an optional checkbox, and asks for more
 * data through onBottomReached whenever the last row is bound. Checked rows are kept in two
 * parallel lists, one of positions and one of the non-null items at those positions. Binding
 * restores each box from the position list before it attaches the listener that updates both
 * lists. enableSelection shows the boxes and makes taps toggle them; clearSelection hides the
 * boxes and empties both lists.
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
import com.pritador.instalib.models.IGTVModel

class IgtvListAdapter(private val items: List<IGTVModel?>?,
                      private val onItemClick: (IGTVModel?) -> Unit, private val onBottomReached: () -> Unit
) : RecyclerView.Adapter<IgtvListAdapter.IgtvViewHolder>() {

	private var selectionMode:Boolean = false
	private val selectedPositions = ArrayList<Int>()
	private val selectedItems = ArrayList<IGTVModel>()

	override fun getItemCount(): Int {
		// A null list counts as empty, so binding, which indexes items with !!, only runs once the
		// list is non-null.
		return items?.size?:0
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IgtvViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_igtv_list, parent, false)
		return IgtvViewHolder(view)
	}

	override fun onBindViewHolder(holder: IgtvViewHolder, position: Int) {

		// IMAGE
		val imgPoster = holder.rootView.findViewById<AppCompatImageView>(R.id.img_post)
		DensityUtils.loadImage(imgPoster, items?.get(position)?.thumbnailUrl)

		holder.rootView.setOnClickListener {
			// In selection mode the tap flips the checkbox, and its listener updates both
			// selection lists; otherwise the item, possibly null, goes to onItemClick.
			if (isSelectionMode()) {
				holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setChecked(!holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).isChecked())
			} else {
				onItemClick(items?.get(position))
			}
		}

		// CheckBox DURUMU AYARLANIYOR.
		holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setOnCheckedChangeListener(null)
		if (selectedPositions.contains(position)){
			holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setChecked(true)
		}else{
			holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setChecked(false)
		}
		holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->

			if (isChecked) {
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
			holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setVisibility(View.VISIBLE)
		}else{
			holder.rootView.findViewById<MaterialCheckBox>(ViewIds.checkbox).setVisibility(View.GONE)
		}

		// SADECE img-type VE img-indicator SET EDİYORUM.
		if (items?.get(position)?.__typename == "GraphVideo"){                   // VİDEO İSE.
			holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator).setVisibility(View.VISIBLE)
			holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator).setImageResource(R.drawable.ic_videocam_black_24dp)
		}else if (items?.get(position)?.__typename == "GraphSidecar"){           // CAROUSEL İSE.
			holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator).setVisibility(View.VISIBLE)
			holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator).setImageResource(R.drawable.ic_post_list_white_24dp)
		}else{                                      // FOTOĞRAF İSE.
			holder.rootView.findViewById<AppCompatImageView>(ViewIds.img_type_indicator).setVisibility(View.GONE)
		}

		// EN ALTA TOÜLAŞILLIP TOULAŞILMADIĞNI KONTROL ETMEK LAZIM.
		if (position == items!!.size-1){
			onBottomReached()
		}

	}

	// SEÇİLİM MODU AKTİF EDİSNİSİRİYOR.
	fun enableSelection() {
		selectionMode = true
		// Rebinds every row so that each checkbox becomes visible.
		notifyDataSetChanged()
	}

	// TEMİZLEME
	fun clearSelection() {
		selectionMode = false
		notifyDataSetChanged()
		// The lists are cleared after notifyDataSetChanged, which only schedules the rebind. The
		// rows therefore bind against the emptied lists and come up unchecked.
		selectedPositions.clear()
		selectedItems.clear()
	}

	// SEÇİM MODUNUN DURUMUNU ALIYORUZ.
	fun isSelectionMode() = selectionMode

	// SEÇİLMİŞ İTEM LİSTESİ.
	fun getSelectedItems() = selectedItems

	// CLİCK HANDLER
	fun getOnItemClick() = onItemClick

	// SELECTED POSITIONS
	fun getSelectedPositions() = selectedPositions

	class IgtvViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

}
