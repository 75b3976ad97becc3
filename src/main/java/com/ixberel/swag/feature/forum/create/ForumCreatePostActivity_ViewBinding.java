/*
 * Connects ForumCreatePostActivity's view fields and two click handlers to the inflated layout, in
 * the Butter Knife style. The constructor finds each view by id in source, checks its class and
 * stores it on the target. The close and publish buttons get debouncing listeners that call
 * onBackClicked and onPublishButtonClicked. unbind reverses all of this once: it nulls every
 * field, detaches both listeners and drops its own references. A second call throws
 * IllegalStateException.
 */
package com.ixberel.swag.feature.forum.create;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;

public class ForumCreatePostActivity_ViewBinding implements Unbinder {
  private ForumCreatePostActivity target;

  /**
   * Kept so unbind can still detach the close listener after target.mButtonClose has been set to
   * null.
   */
  private View viewButtonClose;

  private View viewButtonPublish;

  /**
   * If any of the fourteen ids is missing from source, or a view has the wrong class, the Utils
   * lookups throw, so the layout must contain all of them.
   */
  public ForumCreatePostActivity_ViewBinding(final ForumCreatePostActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_view_toolbar_title, "field 'mTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'onBackClicked'");
    target.mButtonClose = Utils.castView(view, R.id.button_close, "field 'mButtonClose'", ImageButton.class);
    viewButtonClose = view;
    // The debouncing base ignores a rapid repeat click, so a double tap on close does not call
    // onBackClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onBackClicked();
      }
    });
    target.mToolbarAll = Utils.findRequiredViewAsType(source, R.id.include, "field 'mToolbarAll'", Toolbar.class);
    target.mViewAvatar = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'mViewAvatar'", AvatarView.class);
    target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_publish, "field 'mButtonPublish' and method 'onPublishButtonClicked'");
    target.mButtonPublish = Utils.castView(view, R.id.button_publish, "field 'mButtonPublish'", Button.class);
    viewButtonPublish = view;
    // Same debouncing, so a double tap on publish does not call onPublishButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onPublishButtonClicked();
      }
    });
    // These two are bound with no class check and stay plain View references.
    target.mLayoutProgress = Utils.findRequiredView(source, R.id.layout_progress, "field 'mLayoutProgress'");
    target.mLayoutPublishProgress = Utils.findRequiredView(source, R.id.layout_post_publish_progress, "field 'mLayoutPublishProgress'");
    target.mProgressUpdate = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressUpdate'", ProgressBar.class);
    target.mTextUpdateProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'mTextUpdateProgress'", TextView.class);
    target.mTextUpdateFail = Utils.findRequiredViewAsType(source, R.id.text_fail, "field 'mTextUpdateFail'", TextView.class);
    target.mTextUpdateSuccess = Utils.findRequiredViewAsType(source, R.id.text_success, "field 'mTextUpdateSuccess'", TextView.class);
    target.mTextMediaUpload = Utils.findRequiredViewAsType(source, R.id.text_upload_media_title, "field 'mTextMediaUpload'", TextView.class);
  }

  @Override
  public final void unbind() {
    ForumCreatePostActivity target = this.target;
    // The target reference doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mButtonClose = null;
    target.mToolbarAll = null;
    target.mViewAvatar = null;
    target.mTextUsername = null;
    target.mContainer = null;
    target.mButtonPublish = null;
    target.mLayoutProgress = null;
    target.mLayoutPublishProgress = null;
    target.mProgressUpdate = null;
    target.mTextUpdateProgress = null;
    target.mTextUpdateFail = null;
    target.mTextUpdateSuccess = null;
    target.mTextMediaUpload = null;

    // Listeners are removed through the saved views because the matching target fields were nulled
    // just above.
    viewButtonClose.setOnClickListener(null);
    viewButtonClose = null;
    viewButtonPublish.setOnClickListener(null);
    viewButtonPublish = null;
  }
}
