/*
 * Connects the rule dialog's layout to its fields and click methods when the dialog calls
 * ButterKnife.bind(this, this) in onCreate. The constructor fills the two public fields and wires
 * the close and start-game views. The two View fields keep those views so that unbind() can detach
 * their listeners.
 */
package com.ixberel.swag.feature.game.goldenfinger.main;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

/**
 * Binds the rule dialog's text view, progress bar and two click handlers, and unbind() reverses all
 * of it.
 */
public class GoldenFingerGameRuleDialogFragment$GoldenFingerGameRuleDialog_ViewBinding implements Unbinder {
  private GoldenFingerGameRuleDialogFragment.GoldenFingerGameRuleDialog target;

  private View viewClose;

  private View viewStartGame;

  public GoldenFingerGameRuleDialogFragment$GoldenFingerGameRuleDialog_ViewBinding(
      final GoldenFingerGameRuleDialogFragment.GoldenFingerGameRuleDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has another type, so a broken layout fails at bind time.
    target.mTextViewStartGame = Utils.findRequiredViewAsType(source, R.id.text_view_golden_finger_game_rule_dialog_start_game, "field 'mTextViewStartGame'", TextView.class);
    target.mProgressBarStartGame = Utils.findRequiredViewAsType(source, R.id.progress_bar_golden_finger_game_rule_dialog_start_game, "field 'mProgressBarStartGame'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.image_button_golden_finger_game_rule_dialog_close, "method 'onClickCloseButton'");
    viewClose = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so a quick double tap does not call the handler twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_group_golden_finger_game_rule_dialog_start_game_button, "method 'onClickStartGame'");
    viewStartGame = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStartGame();
      }
    });
  }

  @Override
  public void unbind() {
    GoldenFingerGameRuleDialogFragment.GoldenFingerGameRuleDialog target = this.target;
    // A second unbind() throws here, and target is cleared first so that the guard holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewStartGame = null;
    target.mProgressBarStartGame = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewStartGame.setOnClickListener(null);
    viewStartGame = null;
  }
}
