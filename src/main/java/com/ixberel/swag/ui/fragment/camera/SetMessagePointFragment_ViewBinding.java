/*
 * Connects the SetMessagePointFragment's views to its fields and click handlers, and undoes that
 * on unbind. The constructor finds each required view in the inflated root, casts it to the
 * field's type, and gives the four clickable views a debouncing listener: both back controls call
 * goBack, and both the next and send-reply buttons call goNext. unbind nulls all ten view fields,
 * detaches the four listeners, and throws IllegalStateException on a second call.
 */
package com.ixberel.swag.ui.fragment.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.SwagPoints;

public class SetMessagePointFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and uses that to reject a repeat call.
   */
  private SetMessagePointFragment target;

  /**
   * These four raw views are the ones carrying listeners, kept so unbind can clear them after the
   * fragment fields are nulled.
   */
  private View viewButtonBackBottom;

  private View viewButtonNext;

  private View viewButtonSendReply;

  private View viewButtonBack;

  public SetMessagePointFragment_ViewBinding(final SetMessagePointFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error reported if the lookup or
    // cast fails.
    view = Utils.findRequiredView(source, R.id.button_back_bottom, "field 'mButtonBackBottom' and method 'goBack'");
    target.mButtonBackBottom = Utils.castView(view, R.id.button_back_bottom, "field 'mButtonBackBottom'", ImageView.class);
    viewButtonBackBottom = view;
    // A debouncing listener suppresses rapid repeat clicks, so one tap does not run goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    target.mTitleSetPoint = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleSetPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'goNext'");
    target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", Button.class);
    viewButtonNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNext();
      }
    });
    target.mLayoutNextStep = Utils.findRequiredViewAsType(source, R.id.layout_next_step, "field 'mLayoutNextStep'", RelativeLayout.class);
    target.mSeekbarPoint = Utils.findRequiredViewAsType(source, R.id.seekbar_point, "field 'mSeekbarPoint'", SwagPoints.class);
    target.mTextSetPoint = Utils.findRequiredViewAsType(source, R.id.text_set_point, "field 'mTextSetPoint'", TextView.class);
    target.mTextDescription1 = Utils.findRequiredViewAsType(source, R.id.text_set_point_description1, "field 'mTextDescription1'", TextView.class);
    target.mTextDescription2 = Utils.findRequiredViewAsType(source, R.id.text_set_point_description2, "field 'mTextDescription2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_send_reply, "field 'mButtonSendReply' and method 'goNext'");
    target.mButtonSendReply = Utils.castView(view, R.id.button_send_reply, "field 'mButtonSendReply'", Button.class);
    viewButtonSendReply = view;
    // The send-reply button reuses goNext, which branches on the message type, so this button and
    // button_next share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'goBack'");
    target.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    SetMessagePointFragment target = this.target;
    // Checked before anything is cleared, so a repeat unbind throws without changing state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonBackBottom = null;
    target.mTitleSetPoint = null;
    target.mButtonNext = null;
    target.mLayoutNextStep = null;
    target.mSeekbarPoint = null;
    target.mTextSetPoint = null;
    target.mTextDescription1 = null;
    target.mTextDescription2 = null;
    target.mButtonSendReply = null;
    target.mButtonBack = null;

    // Listeners are removed after the fields so the anonymous listeners, which capture target,
    // stop referring to the fragment.
    viewButtonBackBottom.setOnClickListener(null);
    viewButtonBackBottom = null;
    viewButtonNext.setOnClickListener(null);
    viewButtonNext = null;
    viewButtonSendReply.setOnClickListener(null);
    viewButtonSendReply = null;
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
  }
}
