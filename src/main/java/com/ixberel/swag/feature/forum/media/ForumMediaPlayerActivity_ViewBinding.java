/*
 * Binds the media pager into the player activity and wires the close button to
 * onButtonCloseClicked. Views are looked up once in the constructor and throw if missing or
 * mistyped. unbind nulls the pager field, removes the close button's listener and refuses a second
 * call.
 */
package com.ixberel.swag.feature.forum.media;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class ForumMediaPlayerActivity_ViewBinding implements Unbinder {
  private ForumMediaPlayerActivity target;

  /**
   * Held so unbind can remove the listener it set; the button is not a field of the target.
   */
  private View buttonCloseView;

  public ForumMediaPlayerActivity_ViewBinding(final ForumMediaPlayerActivity target, View source) {
    this.target = target;

    target.mPagerMedias = Utils.findRequiredViewAsType(source, R.id.pager_medias, "field 'mPagerMedias'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    buttonCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onButtonCloseClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    ForumMediaPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerMedias = null;

    // Removing the listener drops the anonymous class's reference to the activity, which the
    // button would otherwise keep.
    buttonCloseView.setOnClickListener(null);
    buttonCloseView = null;
  }
}
