/*
 * Wires the rule dialog's views to its fields and click handlers, and undoes that wiring in
 * unbind. The constructor assigns the dialog's text view and progress bar, and installs debouncing
 * listeners on the close button and the start-game button group that forward to onClickCloseButton
 * and onClickStartGame. After unbind, the dialog's fields are null and both listeners are removed.
 */
package com.ixberel.swag.ui.game.goldenfinger.main;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class GoldenFingerGameRuleDialogFragment$GoldenFingerGameRuleDialog_ViewBinding implements Unbinder {
  private GoldenFingerGameRuleDialogFragment.GoldenFingerGameRuleDialog target;

  /**
   * Held only so unbind can detach the listener installed in the constructor; the dialog has no
   * field of its own for this view.
   */
  private View closeButtonView;

  private View startGameButtonView;

  public GoldenFingerGameRuleDialogFragment$GoldenFingerGameRuleDialog_ViewBinding(final GoldenFingerGameRuleDialogFragment.GoldenFingerGameRuleDialog target, View source) {
    this.target = target;
    target.mTextViewStartGame = Utils.b(source, R.id.text_view_golden_finger_game_rule_dialog_start_game, "field 'mTextViewStartGame'", TextView.class);
    target.mProgressBarStartGame = Utils.b(source, R.id.progress_bar_golden_finger_game_rule_dialog_start_game, "field 'mProgressBarStartGame'", ProgressBar.class);
    View view = Utils.a(source, R.id.image_button_golden_finger_game_rule_dialog_close, "method 'onClickCloseButton'");
    this.closeButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // fast double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.onClickCloseButton();
          }
        });
    view = Utils.a(source, R.id.view_group_golden_finger_game_rule_dialog_start_game_button, "method 'onClickStartGame'");
    this.startGameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.onClickStartGame();
          }
        });
  }

  /**
   * A second call finds target already null and throws IllegalStateException, so this may run only
   * once per binding.
   */
  @Override
  public final void unbind() {
    GoldenFingerGameRuleDialogFragment.GoldenFingerGameRuleDialog goldenFingerGameRuleDialog = this.target;
    if (goldenFingerGameRuleDialog != null) {
      this.target = null;
      goldenFingerGameRuleDialog.mTextViewStartGame = null;
      goldenFingerGameRuleDialog.mProgressBarStartGame = null;
      this.closeButtonView.setOnClickListener(null);
      this.closeButtonView = null;
      this.startGameButtonView.setOnClickListener(null);
      this.startGameButtonView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
