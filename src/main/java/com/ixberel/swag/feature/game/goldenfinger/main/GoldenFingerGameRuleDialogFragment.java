/*
 * Shows the game rules in a dialog and relays its start button to the host activity. onAttach
 * takes the host as the GameRuleListener, and onCreateDialog builds the inner dialog with that
 * listener and keeps it in ruleDialog. The dialog then binds its views and forwards the start
 * click to the listener.
 */
package com.ixberel.swag.feature.game.goldenfinger.main;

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
    public static final String TAG = GoldenFingerGameRuleDialogFragment.class.getName();

    private GameRuleListener listener;
    /**
     * Package-visible so the host activity can reach the dialog's progress bar. It is null until
     * onCreateDialog runs.
     */
    GoldenFingerGameRuleDialog ruleDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement GameRuleListener, or this cast throws ClassCastException on
        // attach.
        listener = (GameRuleListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ruleDialog = new GoldenFingerGameRuleDialog(getActivity(), listener);
        return ruleDialog;
    }

    public class GoldenFingerGameRuleDialog extends Dialog {
        @BindView(R.id.text_view_golden_finger_game_rule_dialog_start_game)
        public TextView mTextViewStartGame;
        @BindView(R.id.progress_bar_golden_finger_game_rule_dialog_start_game)
        public ProgressBar mProgressBarStartGame;

        private final Context context;
        private final GameRuleListener listener;

        public GoldenFingerGameRuleDialog(Context context, GameRuleListener listener) {
            super(context);

            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // requestWindowFeature has to come before setContentView, because Android rejects
            // feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_golden_finger_game_rule);
            ButterKnife.bind(this, this);

            // The span range 0 to 3 (end exclusive) covers the first three characters, the digits
            // 500, so only the price is colored.
            SpannableString spanString = new SpannableString("500 開始遊戲");
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_dark)),
                    0,
                    3,
                    0);
            mTextViewStartGame.setText(spanString);
        }

        @OnClick(R.id.image_button_golden_finger_game_rule_dialog_close)
        public void onClickCloseButton() {
            dismiss();
        }

        @OnClick(R.id.view_group_golden_finger_game_rule_dialog_start_game_button)
        public void onClickStartGame() {
            // This only notifies the host. The loading spinner and dismissal are driven from the
            // activity through ruleDialog and dismissRuleDialog.
            listener.onStartGameClick();
        }
    }

    public interface GameRuleListener {
        void onStartGameClick();
    }
}
