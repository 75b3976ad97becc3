/*
 * Completes the username lookup started while binding a row. It stamps the fetched user with the
 * sender id it was requested for, caches the user through Repository, and shows the username in
 * the row.
 */
package com.ixberel.swag.adapter.messageList;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.functions.Consumer;

final class UsernameConsumer implements Consumer<User> {
    private final MessageListAdapter.ViewHolder viewHolder;
    private final String senderId;

    @Override
    public final void accept(User result) {
        MessageListAdapter.ViewHolder holder = this.viewHolder;
        String userId = this.senderId;
        User user;
        (user = result).setUserId(userId);
        // Caching happens after the id is set, so the cached user already carries it.
        Repository.cacheUser(user);
        holder.mTextUsername.setText(user.getUsername());
    }

    UsernameConsumer(MessageListAdapter.ViewHolder viewHolder, String senderId) {
        this.viewHolder = viewHolder;
        this.senderId = senderId;
    }
}
