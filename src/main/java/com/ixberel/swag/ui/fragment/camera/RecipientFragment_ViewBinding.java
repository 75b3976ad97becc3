/*
 * Wires the RecipientFragment's views to its fields and click handlers after inflation, and undoes
 * those links later. The constructor looks up each required view in the given root, casts it to
 * the field's type, and for the three clickable views stores the raw View and attaches a
 * debouncing listener that forwards to a fragment method. unbind nulls the fragment's view fields,
 * detaches each stored listener, and throws on a second call.
 */
package com.ixberel.swag.ui.fragment.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class RecipientFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to reject a repeated call.
   */
  private RecipientFragment target;

  /**
   * The raw clickable views are kept here so unbind can detach their listeners after the
   * fragment's own fields are nulled.
   */
  private View viewButtonBack;

  private View viewButtonSend;

  private View viewButtonClear;

  public RecipientFragment_ViewBinding(final RecipientFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'goBack'");
    target.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextTo = Utils.findRequiredViewAsType(source, R.id.text_to, "field 'mTextTo'", TextView.class);
    target.mTextRecipient = Utils.findRequiredViewAsType(source, R.id.text_recipient, "field 'mTextRecipient'", TextView.class);
    target.mLayoutTo = Utils.findRequiredViewAsType(source, R.id.layout_recipient, "field 'mLayoutTo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_send, "field 'mButtonBroadcast' and method 'broadcastMessage'");
    target.mButtonBroadcast = Utils.castView(view, R.id.button_send, "field 'mButtonBroadcast'", Button.class);
    viewButtonSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.broadcastMessage();
      }
    });
    target.mListRecipient = Utils.findRequiredViewAsType(source, R.id.list_recipient, "field 'mListRecipient'", SuperRecyclerView.class);
    // The clear button is bound only for its click handler, so no fragment field receives it and
    // viewButtonClear is its only reference here.
    view = Utils.findRequiredView(source, R.id.button_clear, "method 'clearAllRecipients'");
    viewButtonClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearAllRecipients();
      }
    });
  }

  @Override
  public void unbind() {
    RecipientFragment target = this.target;
    // A second unbind fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonBack = null;
    target.mTextTitle = null;
    target.mTextTo = null;
    target.mTextRecipient = null;
    target.mLayoutTo = null;
    target.mButtonBroadcast = null;
    target.mListRecipient = null;

    // Listeners are cleared after the fields so the anonymous listener objects, which capture
    // target, stop referring to the fragment.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewButtonSend.setOnClickListener(null);
    viewButtonSend = null;
    viewButtonClear.setOnClickListener(null);
    viewButtonClear = null;
  }
}
