/*
 * Finds the cover screen's four views and writes them into the activity's fields. It also sends
 * debounced clicks on the follow button to onClickFollowButton. Each lookup throws an exception
 * naming the field if the view is missing or has the wrong type. The follow button view is kept in
 * its own field so unbind can remove the click listener.
 */
package com.ixberel.swag.feature.covergirl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class CoverGirlActivity_ViewBinding implements Unbinder {
  private CoverGirlActivity target;

  private View followButtonView;

  public CoverGirlActivity_ViewBinding(final CoverGirlActivity target, View source) {
    this.target = target;

    View view;
    target.mImageViewCoverGirl = Utils.findRequiredViewAsType(source, R.id.image_view_cover_girl,
        "field 'mImageViewCoverGirl'", ImageView.class);
    target.mImageViewCoverGirlIcon = Utils.findRequiredViewAsType(source,
        R.id.image_view_cover_girl_follow_button_icon, "field 'mImageViewCoverGirlIcon'", ImageView.class);
    target.mTextViewCoverGirlText = Utils.findRequiredViewAsType(source,
        R.id.text_view_cover_girl_follow_button_text, "field 'mTextViewCoverGirlText'", TextView.class);
    // Looked up once and used twice: it is cast into mFollowButton and also given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.view_group_cover_girl_follow_button, "field 'mFollowButton' and method 'onClickFollowButton'");
    target.mFollowButton = Utils.castView(view, R.id.view_group_cover_girl_follow_button, "field 'mFollowButton'", ViewGroup.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickFollowButton();
      }
    });
  }

  @Override
  public final void unbind() {
    CoverGirlActivity target = this.target;
    // Clearing target makes unbind usable only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewCoverGirl = null;
    target.mImageViewCoverGirlIcon = null;
    target.mTextViewCoverGirlText = null;
    target.mFollowButton = null;

    // Removing the listener stops a late click from reaching an activity whose fields are now
    // null.
    followButtonView.setOnClickListener(null);
    followButtonView = null;
  }
}
