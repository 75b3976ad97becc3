/*
 * Butter Knife view binding for FeedFragment. The constructor finds the search container, search
 * button, points text, new-message text, search input and cancel button in the inflated layout and
 * stores them in the fragment's fields. It also attaches click listeners that forward to the
 * fragment's handlers. unbind undoes all of this and may run once per binding, since a second call
 * throws.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ListFragment_ViewBinding;

public class FeedFragment_ViewBinding extends ListFragment_ViewBinding {
  private FeedFragment target;

  private View searchButtonView;

  private View myPointsView;

  private View newMessageComingView;

  private View searchCancelView;

  public FeedFragment_ViewBinding(final FeedFragment target, View source) {
    // The parent binding fills the fields shared with the list base class before this class binds
    // its own.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field or method in that error.
    target.mViewGroupSearchContainer = Utils.findRequiredViewAsType(source, R.id.view_group_feed_search_container, "field 'mViewGroupSearchContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.image_button_feed_search, "field 'mImageButtonSearch' and method 'onClickSearchButton'");
    target.mImageButtonSearch = Utils.castView(view, R.id.image_button_feed_search, "field 'mImageButtonSearch'", ImageButton.class);
    // The clickable views are kept here so unbind can remove their listeners.
    searchButtonView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_my_points, "field 'mTextViewMyPoints' and method 'onClickMyPoints'");
    target.mTextViewMyPoints = Utils.castView(view, R.id.text_view_my_points, "field 'mTextViewMyPoints'", TextView.class);
    myPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMyPoints();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_feed_new_message_coming, "field 'mTextViewNewMessageComingButton' and method 'onClickNewMessageComing'");
    target.mTextViewNewMessageComingButton = Utils.castView(view, R.id.text_view_feed_new_message_coming, "field 'mTextViewNewMessageComingButton'", TextView.class);
    newMessageComingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNewMessageComing();
      }
    });
    target.mEditTextSearchInput = Utils.findRequiredViewAsType(source, R.id.edit_text_feed_search_input, "field 'mEditTextSearchInput'", EditText.class);
    // The cancel button only gets a click handler, because the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.button_feed_search_cancel, "method 'onClickSearchCancel'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchCancel();
      }
    });
  }

  @Override
  public final void unbind() {
    FeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind call fail the check above.
    this.target = null;

    target.mViewGroupSearchContainer = null;
    target.mImageButtonSearch = null;
    target.mTextViewMyPoints = null;
    target.mTextViewNewMessageComingButton = null;
    target.mEditTextSearchInput = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    myPointsView.setOnClickListener(null);
    myPointsView = null;
    newMessageComingView.setOnClickListener(null);
    newMessageComingView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;

    super.unbind();
  }
}
