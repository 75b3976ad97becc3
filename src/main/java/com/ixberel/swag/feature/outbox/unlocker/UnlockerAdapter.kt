/*
 * Turns a list of users into rows that show an avatar and a username, and each row opens a chat
 * with its user when tapped. It reuses the payer row layout and hides the rank and points views it
 * does not fill. BaseAdapter supplies the items through getItem, and each ViewHolder binds its
 * row's views once, when it is created.
 */
package com.ixberel.swag.feature.outbox.unlocker

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.User
import com.ixberel.swag.feature.chatroom.StartChatWithUserListener
import com.makeramen.roundedimageview.RoundedImageView

class UnlockerAdapter(context: Context) : BaseAdapter<User>(context) {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Inflated with attachToRoot set to false so the RecyclerView can add the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_payer, parent, false)
        return ViewHolder(v)
    }

    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ViewHolder
        val user = getItem(position)

        // Loads the avatar for the user's id into the round image view and shows a default picture
        // until it arrives.
        Glide.with(holder.mImageAvatar.context)
                .load(User.getAvatar(user.userId))
                .placeholder(R.drawable.profile_pic_2)
                .into(holder.mImageAvatar)

        holder.mTextUsername.text = user.username
        // Rank and points are hidden on every bind because holders are reused, so no row ever
        // shows them.
        holder.mTextPayerRank.visibility = View.GONE
        holder.mTextPoints.visibility = View.GONE
        // A new listener is made on each bind, so a recycled row always opens a chat with its
        // current user.
        holder.mRootView.setOnClickListener(
                StartChatWithUserListener(holder.mRootView.context,
                        user.userId, "chat"))
    }

    inner class ViewHolder(val mRootView: View) : BaseViewHolder<User>(mRootView) {
        @BindView(R.id.text_payer_rank)
        lateinit var mTextPayerRank: TextView
        @BindView(R.id.image_avatar)
        lateinit var mImageAvatar: RoundedImageView
        @BindView(R.id.text_username)
        lateinit var mTextUsername: TextView
        @BindView(R.id.text_points)
        lateinit var mTextPoints: TextView
        @BindView(R.id.button_chat)
        lateinit var mButtonChat: ImageView

        init {
            // Fills the @BindView fields from the row view; the fields cannot be read before this
            // runs.
            ButterKnife.bind(this, mRootView)
        }
    }
}
