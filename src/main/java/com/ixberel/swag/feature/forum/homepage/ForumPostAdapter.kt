/*
 * Shows forum posts in a RecyclerView. Each row inflates the post item layout, and the post at
 * that position is bound to its holder.
 */
package com.ixberel.swag.feature.forum.homepage

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.forum.Post

class ForumPostAdapter(context: Context) : BaseAdapter<Post>(context) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Post> {
        // `attachToRoot` is false, so RecyclerView adds the view itself.
        return ForumPostItemView(context, LayoutInflater.from(context).inflate(R.layout.item_forum_post, parent, false))
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, pos: Int) {
        (holder as ForumPostItemView).let {
            // A null item at this position is skipped and left unbound.
            items[pos]?.run {
                holder.bindData(this)
            }
        }
    }

}
