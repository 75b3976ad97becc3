/*
 * Connects the main activity's layout to its fields and click handlers, and releases them in
 * unbind. The constructor assigns the toolbar, the containers and the text views. For my points,
 * close and the play button, each of which is both a field and a click target, one View per id is
 * assigned to the typed field and kept here for unbind. That same view also gets a debouncing
 * listener that calls the matching activity method.
 */
package com.ixberel.swag.ui.game.goldenfinger.main;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class GoldenFingerMainActivity_ViewBinding implements Unbinder {
  private GoldenFingerMainActivity target;

  /**
   * These three views are held only so unbind can remove their listeners; the activity's own
   * fields are nulled separately.
   */
  private View myPointsView;

  private View closeView;

  private View playButtonView;

  public GoldenFingerMainActivity_ViewBinding(final GoldenFingerMainActivity target, View source) {
    this.target = target;
    target.mToolbar = Utils.b(source, R.id.toolbar_golden_finger_main, "field 'mToolbar'", Toolbar.class);
    target.mViewGroupStandingContainer = Utils.b(source, R.id.view_group_golden_finger_game_standing_container, "field 'mViewGroupStandingContainer'", ViewGroup.class);
    target.mViewGroupRankContainer = Utils.b(source, R.id.view_group_golden_finger_game_rank_container, "field 'mViewGroupRankContainer'", ViewGroup.class);
    // One View object serves as both the mTextViewMyPoints field and the onClickMyPoints target,
    // so the listener and the field refer to the same view.
    View view = Utils.a(source, R.id.text_view_my_points, "field 'mTextViewMyPoints' and method 'onClickMyPoints'");
    target.mTextViewMyPoints = Utils.c(view, R.id.text_view_my_points, "field 'mTextViewMyPoints'", TextView.class);
    this.myPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.onClickMyPoints();
          }
        });
    view = Utils.a(source, R.id.text_view_golden_finger_toolbar_close, "field 'mTextViewClose' and method 'onClickClose'");
    target.mTextViewClose = Utils.c(view, R.id.text_view_golden_finger_toolbar_close, "field 'mTextViewClose'", TextView.class);
    this.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.onClickClose();
          }
        });
    target.mTextViewGameDescription = Utils.b(source, R.id.text_view_golden_finger_game_description, "field 'mTextViewGameDescription'", TextView.class);
    target.mTextViewGameScore = Utils.b(source, R.id.text_view_golden_finger_game_score, "field 'mTextViewGameScore'", TextView.class);
    target.mTextViewGameRank = Utils.b(source, R.id.text_view_golden_finger_game_rank, "field 'mTextViewGameRank'", TextView.class);
    // The play button's handler opens the rule dialog, and openGameScreen reads the label of this
    // same bound button to choose its analytics event.
    view = Utils.a(source, R.id.button_golden_finger_game_play, "field 'mButtonGamePlay' and method 'onClickPlayButton'");
    target.mButtonGamePlay = Utils.c(view, R.id.button_golden_finger_game_play, "field 'mButtonGamePlay'", Button.class);
    this.playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.onClickPlayButton();
          }
        });
  }

  /**
   * The activity's fields are nulled before the listeners are removed; the order does not matter
   * because the kept views are separate references. Calling this again throws
   * IllegalStateException because target is already null.
   */
  @Override
  public final void unbind() {
    GoldenFingerMainActivity goldenFingerMainActivity = this.target;
    if (goldenFingerMainActivity != null) {
      this.target = null;
      goldenFingerMainActivity.mToolbar = null;
      goldenFingerMainActivity.mViewGroupStandingContainer = null;
      goldenFingerMainActivity.mViewGroupRankContainer = null;
      goldenFingerMainActivity.mTextViewMyPoints = null;
      goldenFingerMainActivity.mTextViewClose = null;
      goldenFingerMainActivity.mTextViewGameDescription = null;
      goldenFingerMainActivity.mTextViewGameScore = null;
      goldenFingerMainActivity.mTextViewGameRank = null;
      goldenFingerMainActivity.mButtonGamePlay = null;
      this.myPointsView.setOnClickListener(null);
      this.myPointsView = null;
      this.closeView.setOnClickListener(null);
      this.closeView = null;
      this.playButtonView.setOnClickListener(null);
      this.playButtonView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
