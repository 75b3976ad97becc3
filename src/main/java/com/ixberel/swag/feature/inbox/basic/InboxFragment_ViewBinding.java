/*
 * Binds InboxFragment's views and click handlers to a layout root and undoes both on unbind. The
 * constructor looks up each required view, stores typed fields on the fragment, and attaches
 * debouncing click listeners that call the fragment's sort-menu, filter, search and cancel
 * methods. Views that carry a listener are also kept in this object so unbind can detach them.
 * unbind may run only once: it clears the fragment's fields and listeners, then lets the parent
 * binding clear its own.
 */
package com.ixberel.swag.feature.inbox.basic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ListFragment_ViewBinding;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;

public class InboxFragment_ViewBinding extends ListFragment_ViewBinding {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private InboxFragment target;

    /**
     * Click-target views held only so unbind can remove their listeners; the unread, search and
     * cancel ones have no matching fragment field.
     */
    private View viewTextTitle;

    private View viewFilterLocked;

    private View viewFilterUnlocked;

    private View viewFilterAll;

    private View viewFilterUnread;

    private View viewButtonSearch;

    private View viewButtonCancel;

    public InboxFragment_ViewBinding(final InboxFragment target, View source) {
        // The parent binding handles its own views before the inbox-specific ones are looked up.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted field description if the id is missing or
        // the view has another type, so a layout mismatch fails here instead of as a later null.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewGroup.class);
        target.mTextMyCurrentPoint = Utils.findRequiredViewAsType(source, R.id.text_my_current_point, "field 'mTextMyCurrentPoint'", CurrentPointView.class);
        // Views with a click handler are looked up untyped first, so the same view can be cast
        // into the fragment field and also kept for listener removal.
        view = Utils.findRequiredView(source, R.id.text_title, "field 'mTextTitle' and method 'controlInboxSortMenu'");
        target.mTextTitle = Utils.castView(view, R.id.text_title, "field 'mTextTitle'", TextView.class);
        viewTextTitle = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
        // handled, so a quick double tap calls controlInboxSortMenu once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.controlInboxSortMenu();
            }
        });
        target.mLayoutInboxAction = Utils.findRequiredViewAsType(source, R.id.layout_inbox_action, "field 'mLayoutInboxAction'", ViewGroup.class);
        target.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_inbox_search, "field 'mLayoutSearch'", ViewGroup.class);
        target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_inbox_search, "field 'mInputSearch'", EditText.class);
        target.mLayoutInboxFilter = Utils.findRequiredViewAsType(source, R.id.layout_inbox_filter, "field 'mLayoutInboxFilter'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.text_inbox_filter_locked, "field 'mTextInboxFilterLocked' and method 'showLockedMessageList'");
        target.mTextInboxFilterLocked = Utils.castView(view, R.id.text_inbox_filter_locked, "field 'mTextInboxFilterLocked'", TextView.class);
        viewFilterLocked = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showLockedMessageList();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_inbox_filter_unlocked, "field 'mTextInboxFilterUnlocked' and method 'showUnlockedMessageList'");
        target.mTextInboxFilterUnlocked = Utils.castView(view, R.id.text_inbox_filter_unlocked, "field 'mTextInboxFilterUnlocked'", TextView.class);
        viewFilterUnlocked = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showUnlockedMessageList();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_inbox_filter_all, "field 'mTextInboxFilterAll' and method 'showAllMessageList'");
        target.mTextInboxFilterAll = Utils.castView(view, R.id.text_inbox_filter_all, "field 'mTextInboxFilterAll'", TextView.class);
        viewFilterAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAllMessageList();
            }
        });
        // This view and the two buttons after it are bound for clicks only; the fragment gets no
        // field for them.
        view = Utils.findRequiredView(source, R.id.text_inbox_filter_unread, "method 'showUnreadMessageList'");
        viewFilterUnread = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showUnreadMessageList();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_search, "method 'searchInbox'");
        viewButtonSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchInbox();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_cancel, "method 'cancelSearch'");
        viewButtonCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelSearch();
            }
        });
    }

    @Override
    public void unbind() {
        InboxFragment target = this.target;
        // A second unbind fails at once instead of touching already cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each view field the constructor set, so the fragment keeps no view references
        // after unbind.
        target.mToolbar = null;
        target.mTextMyCurrentPoint = null;
        target.mTextTitle = null;
        target.mLayoutInboxAction = null;
        target.mLayoutSearch = null;
        target.mInputSearch = null;
        target.mLayoutInboxFilter = null;
        target.mTextInboxFilterLocked = null;
        target.mTextInboxFilterUnlocked = null;
        target.mTextInboxFilterAll = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the fragment.
        viewTextTitle.setOnClickListener(null);
        viewTextTitle = null;
        viewFilterLocked.setOnClickListener(null);
        viewFilterLocked = null;
        viewFilterUnlocked.setOnClickListener(null);
        viewFilterUnlocked = null;
        viewFilterAll.setOnClickListener(null);
        viewFilterAll = null;
        viewFilterUnread.setOnClickListener(null);
        viewFilterUnread = null;
        viewButtonSearch.setOnClickListener(null);
        viewButtonSearch = null;
        viewButtonCancel.setOnClickListener(null);
        viewButtonCancel = null;

        // The parent runs last, after this class has cleared its own bindings, the reverse of the
        // constructor's order.
        super.unbind();
    }
}
