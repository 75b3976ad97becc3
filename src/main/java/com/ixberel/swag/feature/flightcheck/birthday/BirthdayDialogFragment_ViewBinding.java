/*
 * Connects a BirthdayDialogFragment to its inflated layout: the constructor finds each required
 * view by id, casts it into the fragment's public field and wires the action container and
 * birthday input to the fragment's click handlers, and unbind reverses all of it. Both click
 * listeners are debounced, so rapid repeat taps are dropped.
 */
package com.ixberel.swag.feature.flightcheck.birthday;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class BirthdayDialogFragment_ViewBinding implements Unbinder {

    private BirthdayDialogFragment target;

    private View actionButtonView;
    private View birthdayInputView;

    public BirthdayDialogFragment_ViewBinding(BirthdayDialogFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing; the description string names the field
        // and method in that error.
        View view = Utils.findRequiredView(source, R.id.view_group_birthday_action_button_container,
                "field 'mActionButtonContainer' and method 'onClickActionButton'");
        target.mActionButtonContainer = Utils.castView(view, R.id.view_group_birthday_action_button_container,
                "field 'mActionButtonContainer'", ViewGroup.class);
        // Kept so unbind can detach the click listener.
        actionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickActionButton();
            }
        });
        target.mTextViewActionButtonText = Utils.findRequiredViewAsType(source, R.id.text_view_birthday_action_button_text,
                "field 'mTextViewActionButtonText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_view_birthday_input,
                "field 'mTextViewBirthdayInput' and method 'onClickBirthdayInput'");
        target.mTextViewBirthdayInput = Utils.castView(view, R.id.text_view_birthday_input,
                "field 'mTextViewBirthdayInput'", TextView.class);
        birthdayInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickBirthdayInput();
            }
        });
        target.mTextViewYouAreUnder18 = Utils.findRequiredViewAsType(source, R.id.text_view_birthday_alert,
                "field 'mTextViewYouAreUnder18'", TextView.class);
        target.mProgressBarActionButtonLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar_birthday_action_button_loading,
                "field 'mProgressBarActionButtonLoading'", ProgressBar.class);
    }

    @Override
    public final void unbind() {
        // Bindings can be cleared only once; a second unbind finds target null and throws
        // IllegalStateException.
        BirthdayDialogFragment t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Nulling the fields and listeners frees the views once the fragment's view is destroyed;
        // the fragment must not use these fields afterwards.
        t.mActionButtonContainer = null;
        t.mTextViewActionButtonText = null;
        t.mTextViewBirthdayInput = null;
        t.mTextViewYouAreUnder18 = null;
        t.mProgressBarActionButtonLoading = null;

        actionButtonView.setOnClickListener(null);
        actionButtonView = null;
        birthdayInputView.setOnClickListener(null);
        birthdayInputView = null;
    }
}
