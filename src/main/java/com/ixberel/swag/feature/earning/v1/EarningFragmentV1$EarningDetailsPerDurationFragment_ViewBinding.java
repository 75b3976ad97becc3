/*
 * Connects the six TextView fields of EarningDetailsPerDurationFragment to the views of its
 * inflated layout, and later detaches them. The constructor fills every field from source once, by
 * resource id. unbind reverses that, so the fragment must not touch these fields after unbind has
 * run.
 */
package com.ixberel.swag.feature.earning.v1;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class EarningFragmentV1$EarningDetailsPerDurationFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fragment. It is set to null there, and that null is how a
     * second unbind is detected.
     */
    private EarningFragmentV1.EarningDetailsPerDurationFragment target;

    public EarningFragmentV1$EarningDetailsPerDurationFragment_ViewBinding(EarningFragmentV1.EarningDetailsPerDurationFragment target, View source) {
        this.target = target;
        target.mTextTotalPoints = Utils.b(source, R.id.text_earnings_per_duration_total_points, "field 'mTextTotalPoints'", TextView.class);
        target.mTextInboxFreeMessageCount = Utils.b(source, R.id.text_earnings_per_duration_inbox_free_messages, "field 'mTextInboxFreeMessageCount'", TextView.class);
        target.mTextInboxLockMessageCount = Utils.b(source, R.id.text_earnings_per_duration_inbox_lock_messages, "field 'mTextInboxLockMessageCount'", TextView.class);
        target.mTextInboxPoints = Utils.b(source, R.id.text_earnings_per_duration_inbox_points, "field 'mTextInboxPoints'", TextView.class);
        target.mTextChatroomCount = Utils.b(source, R.id.text_earnings_per_duration_chatroom_count, "field 'mTextChatroomCount'", TextView.class);
        target.mTextChatroomPoints = Utils.b(source, R.id.text_earnings_per_duration_chatroom_points, "field 'mTextChatroomPoints'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying the field to a local first lets the field be cleared before the view fields are
        // nulled. A null here means unbind already ran, which raises IllegalStateException.
        EarningFragmentV1.EarningDetailsPerDurationFragment target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTextTotalPoints = null;
            target.mTextInboxFreeMessageCount = null;
            target.mTextInboxLockMessageCount = null;
            target.mTextInboxPoints = null;
            target.mTextChatroomCount = null;
            target.mTextChatroomPoints = null;
        }
    }
}
