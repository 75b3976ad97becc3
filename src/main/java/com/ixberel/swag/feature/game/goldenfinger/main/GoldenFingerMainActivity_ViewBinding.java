/*
 * Each view is found by id in source, and the constructor fails at the first view that is missing
 * or of the wrong type. The points text, close button and play button serve as both a field and a
 * click target. Each is looked up once with findRequiredView, cast with castView, and kept in a
 * private field so that unbind() can remove its listener.
 */
package com.ixberel.swag.feature.game.goldenfinger.main;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

/**
 * Binds nine fields and three click handlers of GoldenFingerMainActivity; unbind() reverses them.
 */
public class GoldenFingerMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind() clears it and uses null to detect a second call.
   */
  private GoldenFingerMainActivity target;

  private View viewClose;

  private View viewMyPoints;

  private View viewGamePlay;

  public GoldenFingerMainActivity_ViewBinding(final GoldenFingerMainActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is the text that appears in the exception message if this id is
    // missing.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewGroupStandingContainer = Utils.findRequiredViewAsType(source, R.id.view_group_golden_finger_game_standing_container, "field 'mViewGroupStandingContainer'", ViewGroup.class);
    target.mViewGroupRankContainer = Utils.findRequiredViewAsType(source, R.id.view_group_golden_finger_game_rank_container, "field 'mViewGroupRankContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.text_view_my_points, "field 'mTextViewMyPoints' and method 'onClickMyPoints'");
    // castView throws IllegalStateException if the found view is not a TextView. The listener
    // below is attached to the same view.
    target.mTextViewMyPoints = Utils.castView(view, R.id.text_view_my_points, "field 'mTextViewMyPoints'", TextView.class);
    viewMyPoints = view;
    // The anonymous listener captures the final target parameter, so it keeps the activity
    // reachable until unbind() removes the listener.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMyPoints();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'onClickClose'");
    target.mButtonClose = Utils.castView(view, R.id.button_close, "field 'mButtonClose'", Button.class);
    viewClose = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    target.mTextViewGameDescription = Utils.findRequiredViewAsType(source, R.id.text_view_golden_finger_game_description, "field 'mTextViewGameDescription'", TextView.class);
    target.mTextViewGameScore = Utils.findRequiredViewAsType(source, R.id.text_view_golden_finger_game_score, "field 'mTextViewGameScore'", TextView.class);
    target.mTextViewGameRank = Utils.findRequiredViewAsType(source, R.id.text_view_golden_finger_game_rank, "field 'mTextViewGameRank'", TextView.class);
    // This is the last binding; the play button opens the rule dialog through onClickPlayButton.
    view = Utils.findRequiredView(source, R.id.button_golden_finger_game_play, "field 'mButtonGamePlay' and method 'onClickPlayButton'");
    target.mButtonGamePlay = Utils.castView(view, R.id.button_golden_finger_game_play, "field 'mButtonGamePlay'", Button.class);
    viewGamePlay = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayButton();
      }
    });
  }

  @Override
  public void unbind() {
    GoldenFingerMainActivity target = this.target;
    // Throws if unbind() is called again after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewGroupStandingContainer = null;
    target.mViewGroupRankContainer = null;
    target.mTextViewMyPoints = null;
    target.mButtonClose = null;
    target.mTextViewGameDescription = null;
    target.mTextViewGameScore = null;
    target.mTextViewGameRank = null;
    target.mButtonGamePlay = null;

    // Detaching the listeners drops their captured reference to the activity. The fields are
    // nulled first, then the listeners.
    viewMyPoints.setOnClickListener(null);
    viewMyPoints = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGamePlay.setOnClickListener(null);
    viewGamePlay = null;
  }
}
