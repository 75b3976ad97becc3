/*
 * Fills MessageDetailActivity's root, pager, progress and counter fields from the source view on
 * construction, and sets all four to null on unbind.
 */
package com.ixberel.swag.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixberel.swag.R;

import butterknife.internal.Utils;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    target.mRoot = Utils.b(source, R.id.swipeBackLayout, "field 'mRoot'", ViewGroup.class);
    target.mPagerContent = Utils.b(source, R.id.pager_message_detail, "field 'mPagerContent'", ViewPager.class);
    target.mProgress = Utils.b(source, R.id.layout_progress, "field 'mProgress'", ViewGroup.class);
    target.mTextIndicator = Utils.b(source, R.id.text_pager_indicator, "field 'mTextIndicator'", TextView.class);
  }

  @Override
  public final void unbind() {
    MessageDetailActivity target = this.target;
    // Unbinding twice is an error, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mPagerContent = null;
    target.mProgress = null;
    target.mTextIndicator = null;
  }
}
