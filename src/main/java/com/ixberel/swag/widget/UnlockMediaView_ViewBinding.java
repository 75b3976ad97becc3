/*
 * Fills UnlockMediaView's two bound widget fields by id from a source view and later sets them
 * back to null. It can be used only once, because unbind clears its target.
 */
package com.ixberel.swag.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class UnlockMediaView_ViewBinding implements Unbinder {
  private UnlockMediaView target;

  public UnlockMediaView_ViewBinding(UnlockMediaView target, View source) {
    this.target = target;

    target.mTextViewUnlockText = Utils.findRequiredViewAsType(source, R.id.text_view_unlock_media_view_unlock_text, "field 'mTextViewUnlockText'", TextView.class);
    target.mProgressBarLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar_unlock_media_view_unlock_loading, "field 'mProgressBarLoading'", ProgressBar.class);
  }

  @Override
  public final void unbind() {
    UnlockMediaView target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewUnlockText = null;
    target.mProgressBarLoading = null;
  }
}
