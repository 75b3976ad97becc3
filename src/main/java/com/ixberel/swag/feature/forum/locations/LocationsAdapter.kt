/*
 * Backs the location picker list and copies each selected option's value into selectedValues
 * whenever rows are added or toggled. Row clicks follow one rule. Turning on the
 * "forum_region_all" entry clears every other choice. Other entries can be turned on only while
 * fewer than three values are selected, and turning one on turns "all" off. toggleOption and
 * clearSelections are the two places that change selection flags and selectedValues together, so
 * the count stays true. Callers then redraw the rows that changed.
 */
package com.ixberel.swag.feature.forum.locations

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.forum.PostOption

class LocationsAdapter(context: Context) : BaseAdapter<PostOption>(context) {

    /**
     * Holds the values of the selected options in the order they were chosen. Its size sets the
     * limit of three that the click rule enforces.
     */
    private val selectedValues = ArrayList<String>()

    override fun addItem(data: PostOption) {
        super.addItem(data)

        if (data.selected) {
            selectedValues.add(data.value)
        }
    }

    override fun insertItem(position: Int, data: PostOption) {
        super.insertItem(position, data)

        if (data.selected) {
            selectedValues.add(data.value)
        }
    }

    override fun appendItems(dataList: MutableList<PostOption>) {
        super.appendItems(dataList)

        dataList.forEach {
            if (it.selected) {
                selectedValues.add(it.value)
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<PostOption> {
        val view = LayoutInflater.from(context).inflate(R.layout.item_forum_location, parent, false)
        return LocationItemView(view)
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // createItemViewHolder here only creates LocationItemView, which is what this cast
        // expects.
        val viewHolder = holder as LocationItemView

        val option = getItem(position)
        if (option != null) {
            viewHolder.mTextLocation.text = option.displayValue

            // INVISIBLE rather than GONE keeps the check mark's space, so the text stays in place
            // when the selection changes.
            viewHolder.mImageCheck.visibility = if (option.selected) View.VISIBLE else View.INVISIBLE
        }
    }

    init {
        onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val option = getItem(position)

                if (option.value == "forum_region_all") {
                    // Picking "all" drops every single-region choice
                    if (!option.selected) {
                        clearSelections()
                        toggleOption(option)

                        // The whole list is redrawn because clearing may have unchecked any row.
                        notifyDataSetChanged()

                        return
                    }
                    else {
                        toggleOption(option)
                    }
                }
                else {
                    // At most three entries may be selected; once full, only deselecting is allowed
                    if (selectedValues.size < 3) {
                        // This expects the "all" option at index 0, where the activity inserts it.
                        // Turning a region on turns "all" off and redraws its row.
                        val allOption = items[0]
                        if (allOption.selected) {
                            toggleOption(allOption)
                            notifyItemChanged(0)
                        }
                        toggleOption(option)
                    }
                    else if (option.selected) {
                        // Example: with A, B and C selected, clicking an unselected D changes
                        // nothing, although its row is still redrawn below.
                        toggleOption(option)
                    }
                }

                notifyItemChanged(position)
            }
        }
    }

    private fun toggleOption(option: PostOption) {
        // The value is added or removed according to option.selected as it stands after select().
        option.select()
        if (option.selected) {
            selectedValues.add(option.value)
        }
        else {
            selectedValues.remove(option.value)
        }
    }

    private fun clearSelections() {
        selectedValues.clear()
        // Flags are reset here without select(), so callers must redraw the rows themselves.
        items.filter { it.selected }.forEach { it?.selected = false }
    }
}
