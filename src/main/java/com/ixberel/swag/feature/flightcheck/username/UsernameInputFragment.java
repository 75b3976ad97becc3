/*
 * Runs a non-cancelable registration dialog step where the user picks a username and content
 * preferences. On view creation it builds UsernameInputPresenter, which fills in a suggested name
 * and the preference options. Each committed edit is checked by the presenter, which answers
 * through setLoading, showNextButton or showErrorMessage. Next sends the username and the
 * preference flags in two separate requests. preferenceSelections is indexed like
 * preferenceButtons and the options array.
 */
package com.ixberel.swag.feature.flightcheck.username;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import co.lokalise.android.sdk.LokaliseResources;

import com.ixberel.swag.R;
import com.ixberel.swag.feature.flightcheck.FlightCheckDialogFragment;
import com.ixberel.swag.feature.login.LoginAction;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.utils.NetworkUtils;
import com.ixberel.swag.widget.DebounceEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UsernameInputFragment extends FlightCheckDialogFragment implements UsernameContract.UsernameView {
    @BindView(R.id.text_title) TextView mTextLoginTitle;
    @BindView(R.id.input_username) DebounceEditText mInputUsername;
    @BindView(R.id.text_error_username) TextView mTextErrorUsername;
    @BindView(R.id.button_next) Button mButtonNext;
    @BindView(R.id.progress_username) ProgressBar mProgressUsername;
    @BindView(R.id.button_random_username) ImageButton mButtonRandomUsername;
    @BindView(R.id.button_pref1) Button mButtonPref1;
    @BindView(R.id.button_pref2) Button mButtonPref2;
    @BindView(R.id.layout_register_preferences) LinearLayout mLayoutRegisterPreferences;

    String username;
    /**
     * Entry i is the selected state of option i and of preferenceButtons[i]; showPreferences fills
     * it and onNextClicked sends it to savePreferences.
     */
    private final List<Boolean> preferenceSelections = new ArrayList<>();
    private Button[] preferenceButtons;

    public static final String TAG = UsernameInputFragment.class.getCanonicalName();

    UsernameContract.UsernamePresenter presenter;
    @Override public void setPresenter(UsernameContract.UsernamePresenter presenter) {
        this.presenter = (UsernameContract.UsernamePresenter) presenter;
    }

    /**
     * Stores prefilledUsername under "USERNAME". The listener is cast to UsernameBackListener, so
     * any other DeepLinkListener throws ClassCastException here.
     */
    public static UsernameInputFragment newInstance(DeepLinkRouter.DeepLinkListener backListener, String prefilledUsername) {
        UsernameInputFragment fragment = new UsernameInputFragment();
        Bundle args = new Bundle();
        args.putString("USERNAME", prefilledUsername);
        fragment.setArguments(args);
        fragment.backListener = (UsernameBackListener) backListener;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot dismiss the dialog.
        setCancelable(false);
        // getString with a default turns a null prefilled name into "". generateRandomUsername
        // treats that as no input and appends a four-digit suffix.
        if (getArguments() != null) username = getArguments().getString("USERNAME", "");
        EventBus.getDefault().post(LoginAction.REGISTER);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard consumer reads mInputUsername, so it is attached only once a view exists.
        if (getView() != null) attachTo(new ShowKeyboardConsumer(this));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The window resizes, rather than pans, when the keyboard opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return dialog;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The array order fixes index 0 to the first preference button and index 1 to the second,
        // matching the option and selection indices.
        preferenceButtons = new Button[]{mButtonPref1, mButtonPref2};
        mTextLoginTitle.setText(getResources().getString(R.string.register1_title)); // Set content title
        // The listeners are installed before the presenter sets the suggested name, so that
        // setText already fires the watcher and shows the spinner.
        setupListeners();
        // The presenter is created here and replaces any presenter given through setPresenter.
        presenter = new UsernameInputPresenter(getActivity(), this);
        presenter.generateRandomUsername(username);
        presenter.loadPreferences();
        mButtonRandomUsername.setOnClickListener(new SubmitClickListener(this));
        mButtonNext.setOnClickListener(new NextClickListener(this));
        setupListeners();
    }

    final void onNextClicked() {
        // Without a network, a toast with empty text is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToastMessage("");
            return;
        }

        com.orhanobut.logger.Logger.d(preferenceSelections);
        // The username and the preferences go out as two independent requests; neither waits for
        // the other.
        presenter.saveUsername(mInputUsername.getText().toString());
        presenter.savePreferences(preferenceSelections);
    }

    private void setupListeners() {
        // Only committed text is checked against the server; debounced intermediate text is
        // ignored.
        mInputUsername.setCallbacks(new DebounceEditText.TextCallbacks() { // We will then search for existing usernames
            @Override public final void onTextDebounced(String username) {}

            @Override
            public final void onTextCommitted(String username) {
                presenter.checkUsername(username);
            }
        });
        mInputUsername.addTextChangedListener(new TextWatcher() { // If has changed, set to loading
            @Override public final void afterTextChanged(Editable s) {}

            @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // Every edit shows the spinner and hides both next and the error until a check result
            // replaces them.
            @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
                setLoading(true);
            }
        });
    }

    @Override
    public final void setUsername(String username) {
        mInputUsername.setText(username);
    }

    @Override
    public final void showNextButton() {
        attachTo(new ShowButtonCallback(this));
    }

    @Override public final void showErrorMessage(int errorMessage) {
        attachTo(new ShowErrorCallback(this, errorMessage));
    }

    @Override
    public final void showToastMessage(String error) {
        attachTo(new ToastErrorCallback(this, error));
    }

    @Override
    public final void setLoading(boolean isLoading) {
        // true shows the spinner and hides next and the error. false only hides the spinner, so
        // next and the error stay hidden until showNextButton or showErrorMessage reveals them.
        mProgressUsername.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            mButtonNext.setVisibility(View.GONE);
            mTextErrorUsername.setVisibility(View.GONE);
        }
    }

    @Override
    public final void hideKeyboard() {
        if (getView() != null) {
            attachTo(new HideKeyboardCallback(this));
        }

        // Besides hiding the keyboard, calls onBack on backListener when one is set.
        if (backListener != null) {
            ((UsernameBackListener) backListener).onBack();
        }
    }

    @Override
    public final void showPreferences(String[] options) {
        // A null options array hides the whole preference layout.
        if (options != null) {
            LokaliseResources loko = new LokaliseResources(context);
            mLayoutRegisterPreferences.setVisibility(View.VISIBLE);
            for (int i = 0; i < options.length; i ++) {
                preferenceButtons[i].setVisibility(View.VISIBLE);
                String buttonText = options[i];
                com.orhanobut.logger.Logger.d(buttonText);
                // Each option becomes a translation key with colons turned into underscores; for
                // example, "cp:news" is looked up as "preferences_cp_news".
                buttonText = buttonText.replace(":", "_");
                preferenceButtons[i].setText(loko.getString("preferences_" + buttonText));
                // The first option starts selected and the rest unselected, matching the styles
                // applied after the loop.
                if (i == 0) preferenceSelections.add(i, true);
                else preferenceSelections.add(i, false);
                preferenceButtons[i].setOnClickListener(new PreferenceClickListener(i));
            }
            setPreferenceSelected(0, true);
            setPreferenceSelected(1, false);
        }
        else mLayoutRegisterPreferences.setVisibility(View.GONE);
    }

    /**
     * Restyles only the button at index cp. Selected gives white text on a filled green
     * background; unselected gives green text inside a green border. The other buttons keep their
     * style.
     */
    private void setPreferenceSelected(int cp, boolean selected) {
        for (int i = 0; i < preferenceButtons.length; i++) {
            if (i == cp) {
                if (selected) {
                    preferenceButtons[i].setTextColor(Color.WHITE);
                    preferenceButtons[i].setBackground(ContextCompat.getDrawable(context, R.drawable.button_fill_green));
                }
                else {
                    preferenceButtons[i].setTextColor(ContextCompat.getColor(context, R.color.green));
                    preferenceButtons[i].setBackground(ContextCompat.getDrawable(context, R.drawable.button_border_green));
                }
            }
        }
    }

    public interface UsernameBackListener extends FlightCheckDialogFragment.BackPressedListener {
        void onBack();
    }

    /**
     * Each button's listener keeps its index. A click flips that option, restyling with the
     * negated flag before storing it; for example, index 1 holding false is styled as selected and
     * then stored as true.
     */
    final class PreferenceClickListener implements View.OnClickListener {
        private final int position;
        public PreferenceClickListener(int buttonPositionNum) {
            position = buttonPositionNum;
        }

        @Override
        public final void onClick(View view) {
            int cp = position;
            setPreferenceSelected(cp, !preferenceSelections.get(cp));
            preferenceSelections.set(cp, !preferenceSelections.get(cp));
        }
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_username_input;
    }
}
