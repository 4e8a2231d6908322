/*
 * Feeds a list of menu sections to an expandable list, with each section as a group and its items
 * as the children. Group rows show the section title. Child rows show the item's text, or its name
 * when the text is null. Tapping a child passes the item's url to the callback given at
 * construction. Rows reuse the recycled view when one is offered, and inflate a new one otherwise.
 */
package com.evtevia.ow.menu.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.evtevia.ow.R
import com.evtevia.ow.menu.domain.MenuEntity
import com.evtevia.ow.menu.domain.MenuSection

class MenuExpandableListAdapter(
    private val context: Context,
    private val sectionList: List<MenuSection>,
    private val onMenuItemClick: (String) -> Unit
) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = sectionList.size

    override fun getChildrenCount(groupPosition: Int): Int =
        sectionList[groupPosition].items.size

    override fun getGroup(groupPosition: Int): MenuSection =
        sectionList[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): MenuEntity =
        sectionList[groupPosition].items[childPosition]

    override fun getGroupId(groupPosition: Int): Long =
        groupPosition.toLong()

    /**
     * Ids restart at zero in each group, so child 0 of group 1 and child 0 of group 2 both get id
     * 0, which is why the ids are reported as not stable.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.menu_group_item, parent, false)
        val titleTextView = view.findViewById<TextView>(R.id.tv_group_title)

        titleTextView.text = getGroup(groupPosition).title

        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.menu_child_item, parent, false)
        val titleTextView = view.findViewById<TextView>(R.id.tv_child_title)
        // This item is captured by the click listener below, which is replaced on every bind, so a
        // recycled row never keeps the previous item's url.
        val menuItem = getChild(groupPosition, childPosition)

        titleTextView.text = menuItem.text ?: menuItem.name

        // Handle child item click
        view.setOnClickListener {
            // A null url makes the tap do nothing, even though the row still counts as selectable.
            menuItem.url?.let { url ->
                onMenuItemClick(url) // Notify when a child item is clicked
            }
        }

        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true
}
