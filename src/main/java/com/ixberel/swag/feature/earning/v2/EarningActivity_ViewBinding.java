/*
 * Binds EarningActivity's back button, title and info icon by id and makes taps on the back button
 * call onBackClicked; a() undoes this, and the button is kept in backButtonView so its listener
 * can be removed.
 */
package com.ixberel.swag.feature.earning.v2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b;

import com.ixberel.swag.R;

public class EarningActivity_ViewBinding implements Unbinder {
  private EarningActivity target;

  private View backButtonView;

  public EarningActivity_ViewBinding(final EarningActivity target, View source) {
    this.target = target;

    View view;
    view = b.a(source, R.id.button_back, "field 'mButtonBack' and method 'onBackClicked'");
    target.mButtonBack = b.c(view, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
    backButtonView = view;
    // The listener captures the constructor's target parameter, not the field, so it keeps calling
    // this activity until a() removes it.
    view.setOnClickListener(new a_2() {
      @Override
      public final void a(View p0) {
        target.onBackClicked();
      }
    });
    target.mTextTitle = b.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mImageInfo = b.b(source, R.id.image_info, "field 'mImageInfo'", ImageView.class);
  }

  @Override
  public final void a() {
    EarningActivity target = this.target;
    // The first call sets target to null, so any second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonBack = null;
    target.mTextTitle = null;
    target.mImageInfo = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
