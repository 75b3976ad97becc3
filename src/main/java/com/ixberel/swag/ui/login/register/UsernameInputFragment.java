/*
 * Runs the registration step where the user picks a username and optionally content preferences,
 * handing each action to UsernameInputPresenter. onCreateView binds the views, creates the
 * presenter, asks it for a generated name and the preference choices, then hooks up the
 * random-name button, the next button and a delayed text watcher. The presenter answers through
 * the view-contract methods; some are reached from a timer thread, so they post their work with
 * runOnUiThread. The preferenceStates list, one flag per shown preference button, is filled by
 * showPreferences, toggled by each button's listener and sent when next is tapped.
 */
package com.ixberel.swag.ui.login.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.lokalise.android.sdk.LokaliseResources;

import com.logging.util.Logger;
import com.ixberel.swag.R;
import com.ixberel.swag.ui.login.LoginAction;
import com.ixberel.swag.ui.login.LoginContract;
import com.ixberel.swag.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class UsernameInputFragment extends Fragment implements LoginContract.UsernameInputViewContract {

    @BindView(R.id.text_title)
    TextView mTextLoginTitle;

    @BindView(R.id.input_username)
    EditText mInputUsername;

    @BindView(R.id.text_error_username)
    TextView mTextErrorUsername;

    @BindView(R.id.button_next)
    Button mButtonNext;

    @BindView(R.id.progress_username)
    ProgressBar mProgressUsername;

    @BindView(R.id.button_random_username)
    ImageButton mButtonRandomUsername;

    @BindView(R.id.button_pref1)
    Button mButtonPref1;

    @BindView(R.id.button_pref2)
    Button mButtonPref2;

    @BindView(R.id.layout_register_preferences)
    LinearLayout mLayoutRegisterPreferences;

    /**
     * Returned by ButterKnife.bind in onCreateView; unbinding it in onDestroyView nulls the bound
     * view fields.
     */
    Unbinder unbinder;

    /**
     * Name suffix from the USERNAME argument, passed to generateUsername; an empty value makes the
     * presenter use four random digits instead.
     */
    private String username;
	/**
	 * Overwritten in onCreateView by a new UsernameInputPresenter, so a presenter set earlier
	 * through setPresenter is replaced once the view exists.
	 */
	private LoginContract.UsernameInputPresenterContract presenter;

    /**
     * Indexed in step with preferenceStates and with the preference array from showPreferences.
     */
    private Button prefButtons[];
    /**
     * Selection flag per preference button; savePreferences maps the true entries back to choice
     * strings by position.
     */
    private List<Boolean> preferenceStates = new ArrayList<>();

    @Override
    public final void setPresenter(Object presenter) {
		this.presenter = (LoginContract.UsernameInputPresenterContract) presenter;
	}

    public static UsernameInputFragment newInstance(String username) {
        UsernameInputFragment fragment = new UsernameInputFragment();
        Bundle args = new Bundle();
        args.putString("USERNAME", username);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields an empty string, so generateUsername falls back to random
            // digits.
            username = getArguments().getString("USERNAME", "");
        }
        EventBus.getDefault().post(LoginAction.REGISTER);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a view mInputUsername was never bound, so there is no field to show the keyboard
        // for.
        if (getView() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputUsername, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_username_input, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Must follow ButterKnife.bind, which fills both button fields; built earlier, the array
        // would hold nulls.
        prefButtons = new Button[] { mButtonPref1, mButtonPref2 };

        mTextLoginTitle.setText(getResources().getString(R.string.register1_title));

        // Created after binding because generateUsername and loadPreferences call straight back
        // into setUsername and showPreferences, which touch bound views.
        presenter = new UsernameInputPresenter(getActivity(), this);
        presenter.generateUsername(username);

        presenter.loadPreferences();

        mButtonRandomUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.generateUsername(username);
                // The first tap still uses the argument suffix; clearing it makes every later tap
                // get four fresh random digits.
                username = "";
            }
        });

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the flags, then hands the typed name and the preference flags to the
                // presenter in that order.
                Logger.log(preferenceStates);
                presenter.saveUsername(mInputUsername.getText().toString());
                presenter.savePreferences(preferenceStates);
            }
        });

        mInputUsername.addTextChangedListener(new TextWatcher() {
            // A cancelled java.util.Timer cannot schedule again, so each edit cancels this one and
            // creates a replacement.
            private Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error and the next button until a new result arrives through
                // showUsernameAvailable or showUsernameError.
                mTextErrorUsername.setVisibility(View.GONE);
                mButtonNext.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Only non-empty text starts a new check and shows the progress bar.
                if (s.length() > 0) {
                    mProgressUsername.setVisibility(View.VISIBLE);
                    // Restart the delay so the check runs only once typing pauses
                    timer.cancel();
                    timer = new Timer();
                    // Example: typing a, b, c within 600 ms cancels the first two tasks, so one
                    // check runs 600 ms after the last keystroke; s is read when the task runs, so
                    // it sees the text at that moment.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer thread, which is why the view methods the
                            // presenter calls from here post to the UI thread.
                            presenter.checkUsernameAvailability(s.toString());
                        }
                    }, 600);
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public final void setUsername(String username) {
        // Once the watcher is attached, setting the text fires it, so a generated name goes
        // through the same delayed availability check as typed input.
        mInputUsername.setText(username);
    }

    @Override
    public final void showUsernameAvailable() {
        // Without an activity there is no UI thread to post to, so the result is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mButtonNext.setVisibility(View.VISIBLE);
                mTextErrorUsername.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void showUsernameError(final int messageResId) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mButtonNext.setVisibility(View.GONE);
                mTextErrorUsername.setVisibility(View.VISIBLE);
                // messageResId is a string resource id chosen by the presenter, such as the
                // invalid or already-taken message.
                mTextErrorUsername.setText(messageResId);
            }
        });
    }

    @Override
    public final void hideProgress() {
        // Called directly from the timer thread by checkUsernameAvailability, hence the post to
        // the UI thread.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressUsername.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void onRegistrationComplete() {

        // The keyboard can only be hidden while a view exists, since its window token is needed.
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        // Finishes the login activity, then starts MainActivity in a new cleared task with 3 under
        // KEY_SELECTED_TAB, so back cannot return to this flow.
        getActivity().finish();

        final Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KEY_SELECTED_TAB", 3);
        startActivity(intent);
    }

    @Override
    public final void showPreferences(String[] preferences) {
        // A null array hides the whole preference block; otherwise entry i is shown on
        // prefButtons[i], and only two buttons exist.
        if (preferences != null) {

            LokaliseResources lr = new LokaliseResources(getActivity());

            mLayoutRegisterPreferences.setVisibility(View.VISIBLE);
            for (int i = 0; i < preferences.length; ++i) {
                prefButtons[i].setVisibility(View.VISIBLE);
                Logger.log((Object) preferences[i]);
                // Label is the localized string keyed cp_preferences_ plus the entry with colons
                // turned into underscores; example: a:b becomes cp_preferences_a_b.
                prefButtons[i].setText(lr.getString("cp_preferences_"+preferences[i].replace(":", "_")));
                // The first preference starts selected, every other one unselected.
                if (i == 0) {
                    preferenceStates.add(i, true);
                } else {
                    preferenceStates.add(i, false);
                }
                prefButtons[i].setOnClickListener(new PreferenceClickListener(i));
            }

            // Styles match the initial flags: button 0 checked, button 1 unchecked.
            updatePreferenceStyle(0, true);
            updatePreferenceStyle(1, false);
        } else {
            mLayoutRegisterPreferences.setVisibility(View.GONE);
        }
    }

    /**
     * Restyles only the button at buttonIndex, with the filled drawable and white text when
     * checked or the border drawable otherwise; other buttons are left as they are.
     */
    private void updatePreferenceStyle(int buttonIndex, boolean checked) {
        for (int i = 0; i < prefButtons.length; ++i) {
            if (i == buttonIndex) {
                if (checked) {
                    prefButtons[i].setTextColor(Color.WHITE);
                    prefButtons[i].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_fill_green));
                } else {
                    prefButtons[i].setTextColor(ContextCompat.c(getActivity(), R.color.green));
                    prefButtons[i].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_border_green));
                }
            }
        }
    }

    /**
     * Keeps its button's index; a tap restyles with the inverted flag first and then stores it, so
     * style and flag stay in step. Example: index 1 holding false is drawn checked, then set to
     * true.
     */
    final class PreferenceClickListener implements View.OnClickListener {
        private int index;

        public PreferenceClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            updatePreferenceStyle(index, !preferenceStates.get(index));
            preferenceStates.set(index, !preferenceStates.get(index));
        }
    }
}
