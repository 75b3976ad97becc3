/*
 * Binds InboxFragment's view fields to views found under a layout root and wires click listeners
 * to the fragment's sort, filter and search methods, using ButterKnife helpers. The constructor
 * does every lookup at once and fails fast if a required id is absent or has the wrong type.
 * unbind reverses this by nulling the fragment's fields and detaching each listener it set. The
 * private View fields hold the clickable views so unbind can reach them, including three views the
 * fragment never receives as fields. unbind may run only once per instance.
 */
package com.ixberel.swag.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public
class InboxFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here marks the binding as already
   * released.
   */
  private InboxFragment target;
  
  private View viewTextTitle;
  
  private View viewTextInboxFilterLocked;
  
  private View viewTextInboxFilterUnlocked;
  
  private View viewTextInboxFilterAll;
  
  private View viewTextInboxFilterUnread;
  
  /**
   * The search and cancel buttons, like the unread filter, are referenced only here, because the
   * fragment gets no field for them.
   */
  private View viewButtonCancel;
  
  private View viewButtonSearch;
  
  /**
   * Each lookup searches source's hierarchy by id. A missing view, or one of the wrong class,
   * throws IllegalStateException whose message uses the quoted field or method text, so a layout
   * change fails here rather than as a later null. target is final because every click listener
   * captures it.
   */
  public InboxFragment_ViewBinding(final InboxFragment target, View source) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewGroup.class);
    target.mTextMyCurrentPoint = Utils.findRequiredViewAsType(source, R.id.text_my_current_point, "field 'mTextMyCurrentPoint'", TextView.class);
    // The view is looked up once without a type, so the same View can be cast into the field and
    // also given a listener.
    View view = Utils.findRequiredView(source, R.id.text_title, "field 'mTextTitle' and method 'controlInboxSortMenu'");
    target.mTextTitle = Utils.castView(view, R.id.text_title, "field 'mTextTitle'", TextView.class);
    this.viewTextTitle = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one quick burst of taps calls
    // controlInboxSortMenu once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.controlInboxSortMenu();
          }
        });
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    target.mLayoutInboxAction = Utils.findRequiredViewAsType(source, R.id.layout_inbox_action, "field 'mLayoutInboxAction'", ViewGroup.class);
    target.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_inbox_search, "field 'mLayoutSearch'", ViewGroup.class);
    target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_inbox_search, "field 'mInputSearch'", EditText.class);
    target.mLayoutOutbox = Utils.findRequiredViewAsType(source, R.id.layout_outbox, "field 'mLayoutOutbox'", ViewGroup.class);
    target.mLayoutInboxFilter = Utils.findRequiredViewAsType(source, R.id.layout_inbox_filter, "field 'mLayoutInboxFilter'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.text_inbox_filter_locked, "field 'mTextInboxFilterLocked' and method 'showLockedMessageList'");
    target.mTextInboxFilterLocked = Utils.castView(view, R.id.text_inbox_filter_locked, "field 'mTextInboxFilterLocked'", TextView.class);
    this.viewTextInboxFilterLocked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.showLockedMessageList();
          }
        });
    view = Utils.findRequiredView(source, R.id.text_inbox_filter_unlocked, "field 'mTextInboxFilterUnlocked' and method 'showUnlockedMessageList'");
    target.mTextInboxFilterUnlocked = Utils.castView(view, R.id.text_inbox_filter_unlocked, "field 'mTextInboxFilterUnlocked'", TextView.class);
    this.viewTextInboxFilterUnlocked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.showUnlockedMessageList();
          }
        });
    view = Utils.findRequiredView(source, R.id.text_inbox_filter_all, "field 'mTextInboxFilterAll' and method 'showAllMessageList'");
    target.mTextInboxFilterAll = Utils.castView(view, R.id.text_inbox_filter_all, "field 'mTextInboxFilterAll'", TextView.class);
    this.viewTextInboxFilterAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.showAllMessageList();
          }
        });
    // Only a listener is bound here: the quoted text names no field, and the fragment gets no
    // reference to this view.
    view = Utils.findRequiredView(source, R.id.text_inbox_filter_unread, "method 'showUnreadMessageList'");
    this.viewTextInboxFilterUnread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.showUnreadMessageList();
          }
        });
    view = Utils.findRequiredView(source, R.id.button_search, "method 'searchInbox'");
    this.viewButtonSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.searchInbox();
          }
        });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'cancelSearch'");
    this.viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.cancelSearch();
          }
        });
  }
  
  /**
   * A second call throws, because the first call already set target to null. The fragment's view
   * references are cleared so it no longer holds the old layout, and then each listener is
   * detached.
   */
  @Override
  public final void unbind() {
    InboxFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.mToolbar = null;
    target.mTextMyCurrentPoint = null;
    target.mTextTitle = null;
    target.mList = null;
    target.mLayoutInboxAction = null;
    target.mLayoutSearch = null;
    target.mInputSearch = null;
    target.mLayoutOutbox = null;
    target.mLayoutInboxFilter = null;
    target.mTextInboxFilterLocked = null;
    target.mTextInboxFilterUnlocked = null;
    target.mTextInboxFilterAll = null;
    // Each listener captures target, so leaving it set would keep the fragment reachable through
    // the view; the kept reference is then nulled so this binding holds no views either.
    this.viewTextTitle.setOnClickListener(null);
    this.viewTextTitle = null;
    this.viewTextInboxFilterLocked.setOnClickListener(null);
    this.viewTextInboxFilterLocked = null;
    this.viewTextInboxFilterUnlocked.setOnClickListener(null);
    this.viewTextInboxFilterUnlocked = null;
    this.viewTextInboxFilterAll.setOnClickListener(null);
    this.viewTextInboxFilterAll = null;
    this.viewTextInboxFilterUnread.setOnClickListener(null);
    this.viewTextInboxFilterUnread = null;
    this.viewButtonSearch.setOnClickListener(null);
    this.viewButtonSearch = null;
    this.viewButtonCancel.setOnClickListener(null);
    this.viewButtonCancel = null;
  }
}
