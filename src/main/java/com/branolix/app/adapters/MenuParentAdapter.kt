/*
 * Renders grouped menus: each parent row shows an optional title and hosts a nested list, built
 * with MenuItemAdapter from that group's menus. Action types picked in any nested list are
 * forwarded unchanged to this adapter's onClickItem, so callers handle every group through one
 * callback.
 */
package com.branolix.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branolix.app.R
import com.branolix.app.ViewIds
import com.branolix.app.enums.MenuActionType
import com.branolix.app.models.MenuParentItemModel

class MenuParentAdapter(
    private val items: List<MenuParentItemModel>?,
    val onClickItem: (MenuActionType) -> Unit
) : RecyclerView.Adapter<MenuParentAdapter.MenuParentViewHolder>() {
    class MenuParentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuParentViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_parent_menu_item, parent, false)
        return MenuParentViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: MenuParentViewHolder, position: Int) {
        val title = items?.get(position)?.title
        // Null or empty titles hide the label. The other branch sets VISIBLE again because a
        // recycled row may have been hidden for an earlier group.
        if (title.isNullOrEmpty()){
            val txtTitle = holder.rootView.findViewById<TextView>(ViewIds.txt_title)
            txtTitle.visibility = View.GONE
        }else{
            val txtTitle = holder.rootView.findViewById<TextView>(ViewIds.txt_title)
            txtTitle.visibility = View.VISIBLE
            txtTitle.text = title
        }

        // A new nested adapter is made on every bind and replaces whatever the recycled row held;
        // a null menus list gives it zero rows.
        val menuItemAdapter = MenuItemAdapter(items?.get(position)?.menus, onClickItem = { actionType ->
            onClickItem.invoke(actionType)
        })
        val recyclerView = holder.rootView.findViewById<RecyclerView>(ViewIds.recyclerview_menu)
        recyclerView.adapter = menuItemAdapter
    }

    override fun getItemCount(): Int {
        return if (items!=null){
            items.size
        }else{
            0
        }
    }
}
