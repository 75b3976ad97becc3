/*
 * Finds the group inbox fragment's child views in a source view and stores them in the fragment's
 * fields. It also wires the search button and the search-cancel button to the fragment's click
 * methods through debouncing listeners. The two clickable views are kept in fields so unbind can
 * detach their listeners. Unbind clears every reference it set and can run only once; a second
 * call throws IllegalStateException.
 */
package com.ixberel.swag.feature.inbox.group.main;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.DebounceEditText;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class GroupInboxFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private GroupInboxFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View viewSearchButton;

  private View viewSearchCancel;

  public GroupInboxFragment_ViewBinding(GroupInboxFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id, or a view of another type, makes construction fail
    // instead of leaving the field null.
    target.mViewGroupSearchContainer = Utils.findRequiredViewAsType(source, R.id.view_group_group_inbox_search_container, "field 'mViewGroupSearchContainer'", ViewGroup.class);
    target.mTextViewMyPoints = Utils.findRequiredViewAsType(source, R.id.text_my_current_point, "field 'mTextViewMyPoints'", CurrentPointView.class);
    target.mEditTextSearchInput = Utils.findRequiredViewAsType(source, R.id.edit_text_group_inbox_search_input, "field 'mEditTextSearchInput'", DebounceEditText.class);
    target.mSuperRecyclerViewMessages = Utils.findRequiredViewAsType(source, R.id.super_recycler_view_group_inbox_messages, "field 'mSuperRecyclerViewMessages'", SuperRecyclerView.class);
    target.mSuperRecyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.super_recycler_view_group_inbox_search, "field 'mSuperRecyclerViewSearch'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.image_button_group_inbox_search, "method 'onClickSearchButton'");
    viewSearchButton = view;
    // The debouncing listener suppresses rapid repeated taps, so they do not run the fragment's
    // handler over and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_group_inbox_search_cancel, "method 'onClickSearchCancel'");
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchCancel();
      }
    });
  }

  @Override
  public void unbind() {
    GroupInboxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the guard above fires on any later call.
    this.target = null;

    target.mViewGroupSearchContainer = null;
    target.mTextViewMyPoints = null;
    target.mEditTextSearchInput = null;
    target.mSuperRecyclerViewMessages = null;
    target.mSuperRecyclerViewSearch = null;

    // Listeners are removed so these views no longer call back into the fragment once it is
    // unbound.
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
