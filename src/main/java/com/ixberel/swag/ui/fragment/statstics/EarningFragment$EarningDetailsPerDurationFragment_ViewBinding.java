/*
 * Connects the six TextView fields of an EarningDetailsPerDurationFragment to views in its
 * inflated page layout, and clears them again on unbind. The constructor does all the assignment
 * at once. unbind releases the fragment reference before nulling the fields, so a second call
 * finds it null and throws IllegalStateException.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class EarningFragment$EarningDetailsPerDurationFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. Null afterwards marks this binding as spent.
   */
  private EarningFragment.EarningDetailsPerDurationFragment target;

  /**
   * source must be the root inflated from the per-duration layout, because all six ids are
   * resolved against it.
   */
  public EarningFragment$EarningDetailsPerDurationFragment_ViewBinding(EarningFragment.EarningDetailsPerDurationFragment target,
      View source) {
    this.target = target;

    // Each id matches the one in the field's @BindView annotation. The quoted label names the
    // field being filled.
    target.mTextTotalPoints = Utils.b(source, R.id.text_earnings_per_duration_total_points, "field 'mTextTotalPoints'", TextView.class);
    target.mTextInboxFreeMessageCount = Utils.b(source, R.id.text_earnings_per_duration_inbox_free_messages, "field 'mTextInboxFreeMessageCount'", TextView.class);
    target.mTextInboxLockMessageCount = Utils.b(source, R.id.text_earnings_per_duration_inbox_lock_messages, "field 'mTextInboxLockMessageCount'", TextView.class);
    target.mTextInboxPoints = Utils.b(source, R.id.text_earnings_per_duration_inbox_points, "field 'mTextInboxPoints'", TextView.class);
    target.mTextChatroomCount = Utils.b(source, R.id.text_earnings_per_duration_chatroom_count, "field 'mTextChatroomCount'", TextView.class);
    target.mTextChatroomPoints = Utils.b(source, R.id.text_earnings_per_duration_chatroom_points, "field 'mTextChatroomPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    EarningFragment.EarningDetailsPerDurationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the null check above instead of running
    // twice.
    this.target = null;

    target.mTextTotalPoints = null;
    target.mTextInboxFreeMessageCount = null;
    target.mTextInboxLockMessageCount = null;
    target.mTextInboxPoints = null;
    target.mTextChatroomCount = null;
    target.mTextChatroomPoints = null;
  }
}
