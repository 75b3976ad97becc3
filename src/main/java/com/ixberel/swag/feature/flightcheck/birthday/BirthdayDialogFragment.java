/*
 * Flight-check dialog that collects a birthday and sends it to the server. The user picks a date
 * in a spinner picker, which fills the input text; a text watcher then enables the action button,
 * whose state decides what a click does: submit through the presenter, or exit. After a saved
 * date, onUpdateSuccess hands control to the Callback, which repeats the check and may switch this
 * dialog to its under-18 EXIT state. Exit opens the stored underage link, if any, and reports back
 * through BackPressedListener.
 */
package com.ixberel.swag.feature.flightcheck.birthday;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.feature.flightcheck.FlightCheckDialogFragment;
import com.ixberel.swag.utils.DateFormatUtil;
import com.ixberel.swag.utils.DeepLinkRouter;

import java.util.Calendar;

public class BirthdayDialogFragment extends FlightCheckDialogFragment implements com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener, BirthdayFragmentCallback.BirthdayView {

    /**
     * Fully qualified class name, used by the manager as the tag it finds this dialog by.
     */
    public static final String className = BirthdayDialogFragment.class.getName();

    @BindView(R.id.view_group_birthday_action_button_container) public ViewGroup mActionButtonContainer;
    @BindView(R.id.text_view_birthday_action_button_text) public TextView mTextViewActionButtonText;
    @BindView(R.id.text_view_birthday_input) public TextView mTextViewBirthdayInput;
    @BindView(R.id.text_view_birthday_alert) public TextView mTextViewYouAreUnder18;
    @BindView(R.id.progress_bar_birthday_action_button_loading) public ProgressBar mProgressBarActionButtonLoading;
    private BirthdayFragmentCallback.Presenter presenter;

    /**
     * Read on each click, so it changes only through updateActionButton, which keeps it in step
     * with the button's look.
     */
    private ActionButtonState actionButtonState = ActionButtonState.NEXT_DISABLE;
    /**
     * Created in onViewCreated and given a new day in onDateSet; its time of day stays that of
     * creation.
     */
    private Calendar calendar;

    /**
     * Deep link opened on exit; the manager sets it when the server reports the user underage, and
     * empty means nothing to open.
     */
    public String underageMessage = "";

    public static BirthdayDialogFragment newInstance(DeepLinkRouter.DeepLinkListener listener) {
        BirthdayDialogFragment fragment = new BirthdayDialogFragment();
        // The listener must implement Callback or this cast throws ClassCastException; it is
        // stored as the back listener and cast back to Callback once the date is saved.
        fragment.backListener = (BirthdayDialogFragment.Callback) listener;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches do not close the dialog; the parent class turns back into
        // backListener.onBackPressed.
        setCancelable(false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, getView());
        presenter = new BirthdayPresenter(this, RepositoryProvider.createRepository());
        calendar = Calendar.getInstance();
        // The watcher field is set during construction, so it already exists when attached here.
        mTextViewBirthdayInput.addTextChangedListener(birthdayWatcher);
        // The button stays disabled until a date appears in the input.
        updateActionButton(BirthdayDialogFragment.ActionButtonState.NEXT_DISABLE);
    }

    @Override
    public final void onDestroyView() {
        // Results arriving after the view is gone then reach no manager.
        backListener = null;
        super.onDestroyView();
    }

    @OnClick
    public void onClickActionButton() {
        switch (actionButtonState) {
            case NEXT_ENABLE:
                // Sends seconds since the epoch as an int: 1,234,567,890,123 ms becomes
                // 1234567890.
                presenter.submitBirthday((int) (calendar.getTimeInMillis() / 1000L));
                break;

            case EXIT:
                // The presenter calls this view's own onBirthdayConfirmed below, not the manager's
                // callback of the same name.
                presenter.onBirthdayConfirmed();
                break;

            default:
                break;
        }
    }

    @OnClick
    public void onClickBirthdayInput() {
        presenter.showDatePicker();
    }

    @Override
    public final void showDatePicker() {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, so the picker
        // always opens on today rather than on a date picked earlier.
        Calendar instance = Calendar.getInstance();
        int year = instance.get(1);
        int month = instance.get(2);
        int day = instance.get(5);
        // The builder checks the context and the date range before building the dialog.
        new com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder().context(context).callback(this)
                .defaultDate(year, month, day).build().show();
    }

    /**
     * Records the state before restyling: green and enabled for next, red and enabled for exit,
     * gray and disabled while no date is set.
     */
    public final void updateActionButton(BirthdayDialogFragment.ActionButtonState state) {
        actionButtonState = state;
        switch (state) {
            case NEXT_ENABLE:
                mTextViewActionButtonText.setText(getString(R.string.next));
                mActionButtonContainer.setBackgroundColor(getResources().getColor(R.color.background_birthday_green));
                mActionButtonContainer.setEnabled(true);
                break;

            case EXIT:
                mTextViewActionButtonText.setText(getString(R.string.exit));
                mActionButtonContainer.setBackgroundColor(getResources().getColor(R.color.background_birthday_red));
                mActionButtonContainer.setEnabled(true);
                break;

            case NEXT_DISABLE:
                mTextViewActionButtonText.setText(getString(R.string.next));
                mActionButtonContainer.setBackgroundColor(getResources().getColor(R.color.background_birthday_gray));
                mActionButtonContainer.setEnabled(false);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onUpdateSuccess() {
        // The manager's onBirthdayConfirmed repeats the flight check, which either closes this
        // dialog or switches it to EXIT.
        if (backListener != null) {
            ((Callback) backListener).onBirthdayConfirmed();
        }
    }

    @Override
    public final void onBirthdayConfirmed() {
        // Opens the underage link if the manager stored one, then reports back to the manager,
        // whose onBackPressed asks its listener to refresh.
        if (!TextUtils.isEmpty(underageMessage)) {
            DeepLinkRouter.INSTANCE.handleUrl(context, underageMessage);
        }
        if (backListener != null) {
            backListener.onBackPressed();
        }
    }

    @Override
    public final void showNetworkError() {
        // The toast needs an activity, so the step is wrapped as an ActivityConsumer and given to
        // attachTo.
        attachTo(new BirthdayErrorDisplay(this));
    }

    @Override
    public final void showProgress() {
        mProgressBarActionButtonLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        mProgressBarActionButtonLoading.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(BirthdayFragmentCallback.Presenter object) {
        presenter = (BirthdayFragmentCallback.Presenter) object;
    }

    @Override
    public final void onDateSet(com.tsongkha.spinnerdatepicker.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, as in Calendar.
        calendar.set(year, monthOfYear, dayOfMonth);
        // The new text fires birthdayWatcher, which enables next; after an under-18 rejection this
        // turns EXIT back into NEXT_ENABLE, and hiding the alert lets a new date be submitted.
        mTextViewBirthdayInput.setText(DateFormatUtil.RelativeTimeFormatter.formatDate(calendar.getTimeInMillis(), "yyyy/MM/dd"));
        mTextViewYouAreUnder18.setVisibility(View.GONE);
    }

    private TextWatcher birthdayWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Reads the view's text rather than the editable passed in; any non-empty text enables
            // next.
            CharSequence text = mTextViewBirthdayInput.getText();
            updateActionButton(TextUtils.isEmpty(text.toString()) ?
                    BirthdayDialogFragment.ActionButtonState.NEXT_DISABLE
                    : BirthdayDialogFragment.ActionButtonState.NEXT_ENABLE);
        }
    };

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_birthday;
    }

    public enum ActionButtonState {
        NEXT_DISABLE,
        NEXT_ENABLE,
        EXIT
    }

    public interface Callback extends BackPressedListener {

        void onBirthdayConfirmed();
    }
}
