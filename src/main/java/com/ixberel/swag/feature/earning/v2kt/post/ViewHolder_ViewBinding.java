/*
 * Binds one post row's date text and three message-count texts (free, paid, chat) into a
 * ViewHolder, and nulls them in unbind. Every lookup is required, so a row layout missing any of
 * the four ids fails at construction.
 */
package com.ixberel.swag.feature.earning.v2kt.post;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // All four views are TextViews found under the same row root.
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextFreeMessage = Utils.findRequiredViewAsType(source, R.id.text_free_message, "field 'mTextFreeMessage'", TextView.class);
    target.mTextPaidMessage = Utils.findRequiredViewAsType(source, R.id.text_paid_message, "field 'mTextPaidMessage'", TextView.class);
    target.mTextChatMessage = Utils.findRequiredViewAsType(source, R.id.text_chat_message, "field 'mTextChatMessage'", TextView.class);
  }

  @Override
  public final void unbind() {
    ViewHolder target = this.target;
    // The binding works only once; after this check passes, target is cleared so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDate = null;
    target.mTextFreeMessage = null;
    target.mTextPaidMessage = null;
    target.mTextChatMessage = null;
  }
}
