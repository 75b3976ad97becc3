/*
 * Shows the game's rule dialog as a DialogFragment and hands the start-game tap back to the
 * hosting activity. onAttach takes the host context as the OnStartGameListener, and onCreateDialog
 * builds the inner GoldenFingerGameRuleDialog with that listener and keeps it in ruleDialog. The
 * dialog inflates its layout, binds its views, and calls the listener when start is tapped.
 */
package com.ixberel.swag.ui.game.goldenfinger.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.R;

public class GoldenFingerGameRuleDialogFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = GoldenFingerGameRuleDialogFragment.class.getName();

    public interface OnStartGameListener {

        void onStartGame();

    }

    private OnStartGameListener listener;
    /**
     * Package-visible so the activity can reach the dialog's progress bar; null until
     * onCreateDialog runs.
     */
    GoldenFingerGameRuleDialog ruleDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement OnStartGameListener or this cast throws ClassCastException;
        // onAttach runs before onCreateDialog, so listener is already set when the dialog is
        // built.
        listener = (OnStartGameListener) context;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        ruleDialog = new GoldenFingerGameRuleDialog(getContext(), listener);

        return ruleDialog;
    }

    public class GoldenFingerGameRuleDialog extends Dialog {

        private Context context;
        private OnStartGameListener listener;

        @BindView(R.id.text_view_golden_finger_game_rule_dialog_start_game)
        public TextView mTextViewStartGame;

        @BindView(R.id.progress_bar_golden_finger_game_rule_dialog_start_game)
        public ProgressBar mProgressBarStartGame;

        public GoldenFingerGameRuleDialog(Context context, OnStartGameListener listener) {
            super(context);

            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature has to come before setContentView, because Android throws if a
            // window feature is requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_golden_finger_game_rule);

            ButterKnife.bind(this, this);

            // Highlight the "500" cost in front of the label
            SpannableString spanString = new SpannableString("500 開始遊戲");
            // The span end is exclusive, so 0 to 3 colours exactly the characters at indices 0, 1
            // and 2.
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_dark)), 0, 3, 0);
            mTextViewStartGame.setText(spanString);
        }

        @OnClick
        public void onClickCloseButton() {
            dismiss();
        }

        @OnClick
        public void onClickStartGame() {

            listener.onStartGame();
        }

    }

}
