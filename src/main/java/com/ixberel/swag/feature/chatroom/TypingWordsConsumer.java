/*
 * On each tick, animates the input area's constraints into the typing-words layout and calls
 * ViewAnimations.scaleView on the reply price text with factors 1.0 and 0.9. The Long tick value
 * itself is not used. beginDelayedTransition is called before applyTo so the constraint change
 * animates.
 */
package com.ixberel.swag.feature.chatroom;

import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ViewAnimations;

import io.reactivex.functions.Consumer;

final class TypingWordsConsumer implements Consumer<Long> {
    TypingWordsConsumer(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void accept(Long tick) {
        ChatRoomActivity chatRoomActivity = this.activity;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(chatRoomActivity, R.layout.layout_chat_input_typing_words);
        TransitionManager.beginDelayedTransition(chatRoomActivity.input_constraints);
        constraintSet.applyTo(chatRoomActivity.input_constraints);
        ViewAnimations.scaleView(chatRoomActivity.mTextReplyPrice, 1.0F, 0.9F, 1.0F, 0.9F);
    }

    private final ChatRoomActivity activity;
}
