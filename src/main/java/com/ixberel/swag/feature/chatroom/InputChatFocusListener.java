/*
 * Switches the chat room layout as the chat input gains or loses focus. On gaining focus it marks
 * the keyboard active, stops list scrolling and animates the root constraints over 100 ms into the
 * keyboard layout. It also shows the gift icon and matches the sticker container to the known
 * keyboard height. On losing focus it hides the keyboard and calls restoreLayout. Focus changes on
 * views other than input_chat are ignored.
 */
package com.ixberel.swag.feature.chatroom;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

final class InputChatFocusListener implements View.OnFocusChangeListener {
    InputChatFocusListener(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ChatRoomActivity chatRoomActivity = this.activity;
        if (view.getId() == R.id.input_chat) {
            if (hasFocus) {
                chatRoomActivity.keyboardActive.set(true);
                chatRoomActivity.mList.getRecyclerView().stopScroll();
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(chatRoomActivity, R.layout.activity_chatroom_with_sticker_with_keyboard);
                android.support.transition.AutoTransition transition = new android.support.transition.AutoTransition();
                transition.setDuration(100L);
                // beginDelayedTransition must come before applyTo, so the constraint change is
                // animated instead of jumping.
                TransitionManager.beginDelayedTransition(chatRoomActivity.mRootConstraints, transition);
                constraintSet.applyTo(chatRoomActivity.mRootConstraints);
                chatRoomActivity.mButtonGiftKeyboard.setImageDrawable(chatRoomActivity.getDrawable(R.drawable.ic_gift));
                // keyboardIcon records which drawable the gift/keyboard button now shows, kept in
                // step with the line above.
                chatRoomActivity.keyboardIcon = R.drawable.ic_gift;
                // With keyboardHeight at 0, the sticker container keeps its current height. Layout
                // params are reset only when the height differs, which avoids a needless relayout.
                if (chatRoomActivity.keyboardHeight != 0) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) chatRoomActivity.mStickerKeyboardContainer.getLayoutParams();
                    if (layoutParams.height != chatRoomActivity.keyboardHeight) {
                        layoutParams.height = chatRoomActivity.keyboardHeight;
                        chatRoomActivity.mStickerKeyboardContainer.setLayoutParams(layoutParams);
                    }
                    return;
                }
                return;
            }
            ToastUtils2.hideKeyboard(chatRoomActivity, chatRoomActivity.mInputChat);
            chatRoomActivity.restoreLayout();
        }
    }

    private final ChatRoomActivity activity;
}
