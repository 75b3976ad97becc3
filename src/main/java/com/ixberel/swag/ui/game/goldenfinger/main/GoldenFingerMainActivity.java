/*
 * Runs the game's landing screen as the View side of an MVP pair: it shows points, rank, score and
 * standings links, and forwards taps to a GoldenFingerMainPresenter. Pressing play opens the rule
 * dialog. The dialog's start callback checks connectivity and asks the presenter to start, and
 * setStartGameLoading, dismissRuleDialog and openGameScreen are the hooks for the rest of that
 * flow. The game activity is launched for a result, and a successful return relabels the play
 * button, reloads game info and reports the score. The presenter is created in onCreate and
 * destroyed in onDestroy.
 */
package com.ixberel.swag.ui.game.goldenfinger.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.ui.game.goldenfinger.game.GoldenFingerGameActivity;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.MessageNavigator;
import com.ixberel.swag.utils.NetworkUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoldenFingerMainActivity
    extends AppCompatActivity
    implements GoldenFingerGameRuleDialogFragment.OnStartGameListener, GoldenFingerMainContract.View
{
  @BindView(R.id.button_golden_finger_game_play)
  public Button mButtonGamePlay;
  @BindView(R.id.text_view_golden_finger_toolbar_close)
  public TextView mTextViewClose;
  @BindView(R.id.text_view_golden_finger_game_description)
  public TextView mTextViewGameDescription;
  @BindView(R.id.text_view_golden_finger_game_rank)
  public TextView mTextViewGameRank;
  @BindView(R.id.text_view_golden_finger_game_score)
  public TextView mTextViewGameScore;
  @BindView(R.id.text_view_my_points)
  public TextView mTextViewMyPoints;
  @BindView(R.id.toolbar_golden_finger_main)
  public Toolbar mToolbar;
  @BindView(R.id.view_group_golden_finger_game_rank_container)
  public ViewGroup mViewGroupRankContainer;
  @BindView(R.id.view_group_golden_finger_game_standing_container)
  public ViewGroup mViewGroupStandingContainer;
  private GoldenFingerMainContract.Presenter presenter;
  /**
   * Set when play is tapped, or when onCreate finds a restored fragment by tag, and cleared by
   * dismissRuleDialog; while it is null, setStartGameLoading does nothing.
   */
  private GoldenFingerGameRuleDialogFragment ruleDialogFragment;
  
  @Override
  public final void dismissRuleDialog()
  {
    if (this.ruleDialogFragment != null)
    {
      this.ruleDialogFragment.a(false);
      // Dropping the reference turns later setStartGameLoading calls into no-ops instead of
      // touching a closed dialog.
      this.ruleDialogFragment = null;
    }
  }
  
  @Override
  public final void dismissScreen()
  {
    finish();
  }
  
  @Override
  public final void openLoginScreen()
  {
    MessageNavigator.openLoginScreen(this);
  }
  
  @Override
  public final void openGameScreen(String backgroundUrl, String gameId, int startTime, int endTime)
  {
    // The label tells a first attempt from a retry. onActivityResult switches it to "再次挑戰" after a
    // finished game, and any label other than "接受挑戰" is tracked as the again event.
    if ("接受挑戰".equals(this.mButtonGamePlay.getText().toString())) {
      AnalyticsTracker.getInstance().trackEvent("game.goldenFinger.start");
    } else {
      AnalyticsTracker.getInstance().trackEvent("game.goldenFinger.again");
    }
    Intent intent = new Intent(this, GoldenFingerGameActivity.class);
    intent.putExtra("EXTRA_GAME_BACKGROUND_URL", backgroundUrl);
    intent.putExtra("EXTRA_GAME_ID", gameId);
    intent.putExtra("EXTRA_GAME_START_TIME", startTime);
    intent.putExtra("EXTRA_GAME_END_TIME", endTime);
    // Request code 1 is the only code onActivityResult acts on.
    startActivityForResult(intent, 1);
  }
  
  @Override
  public final void openUrl(String url)
  {
    new android.support.a.a_2.a_3().a().a(this, Uri.parse(url));
  }
  
  @OnClick
  public void onClickClose()
  {
    this.presenter.onCloseClicked();
  }
  
  @OnClick
  public void onClickMyPoints()
  {
    this.presenter.onMyPointsClicked();
  }
  
  @OnClick
  public void onClickPlayButton()
  {
    // A new fragment is made on each tap and kept so the loading and dismiss hooks can reach it.
    this.ruleDialogFragment = new GoldenFingerGameRuleDialogFragment();
    this.ruleDialogFragment.a(getSupportFragmentManager(), GoldenFingerGameRuleDialogFragment.FRAGMENT_TAG);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode)
    {
      case 1:
        // -1 is Activity.RESULT_OK, so a cancelled game leaves the label and data unchanged. A
        // missing score extra is reported as 0.
        if (-1 == resultCode)
        {
          this.mButtonGamePlay.setText("再次挑戰");
          this.presenter.loadGameInfo();
          this.presenter.onGameFinished(data.getIntExtra("EXTRA_GAME_SCORE", 0));
        }
        break;
      default:
        break;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_golden_finger_main);
    ButterKnife.bind(this);
    // When the activity is recreated, the fragment manager restores a dialog fragment that was
    // showing, so the reference is looked up by FRAGMENT_TAG instead of being left null.
    this.ruleDialogFragment = (GoldenFingerGameRuleDialogFragment) getSupportFragmentManager().findFragmentByTag(GoldenFingerGameRuleDialogFragment.FRAGMENT_TAG);
    AnalyticsTracker.getInstance().trackEvent("game.goldenFinger.pageView");
    this.presenter = new GoldenFingerMainPresenter(ActivityComponent.get(this), this);
    this.presenter.loadGameInfo();
    this.presenter.loadStandings();
    setSupportActionBar(this.mToolbar);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.b();
    }
    // Enlarge and highlight the part starting at "100"
    String description = "使用 500 鑽就可參加\n天天送鑽石 100 倍";
    // "100" starts at index 19 of the 24-character text, so the normal size covers 0 to 18, which
    // leaves the space at index 18 unstyled. The big yellow spans cover 19 to 24, that is "100 倍".
    // The text must contain "100", or indexOf returns -1 and the first span end becomes negative.
    int index = description.indexOf("100");
    SpannableString spannable = new SpannableString(description);
    int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_golden_finger_game_description);
    spannable.setSpan(new AbsoluteSizeSpan(textSize), 0, index - 1, 0);
    textSize = getResources().getDimensionPixelSize(R.dimen.text_size_golden_finger_game_description_big);
    spannable.setSpan(new AbsoluteSizeSpan(textSize), index, description.length(), 0);
    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), index, description.length(), 0);
    this.mTextViewGameDescription.setText(spannable);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.presenter != null) {
      this.presenter.destroy();
    }
  }
  
  @Override
  public final void onStartGame()
  {
    // Without a connection the request is never sent: the user only sees the retry toast and the
    // dialog stays open.
    if (!NetworkUtils.isNetworkAvailable(this))
    {
      GlobalContext.showToast(this, R.string.error_network_retry);
      return;
    }
    this.presenter.requestStartGame();
  }
  
  @Override
  public final void setPresenter(Object presenter)
  {
    this.presenter = ((GoldenFingerMainContract.Presenter)presenter);
  }
  
  @Override
  public final void setStartGameLoading(boolean loading)
  {
    if (this.ruleDialogFragment != null) {
      // 0 and 8 are View.VISIBLE and View.GONE. This reaches through the fragment's dialog, so it
      // relies on that dialog having been created and bound.
      this.ruleDialogFragment.ruleDialog.mProgressBarStartGame.setVisibility(loading ? 0 : 8);
    }
  }
  
  @Override
  public final void showMyPoints(int points)
  {
    this.mTextViewMyPoints.setText(String.valueOf(points));
  }
  
  @Override
  public final void showNetworkError()
  {
    GlobalContext.showToast(this, R.string.error_network_retry);
  }
  
  @Override
  public final void showRank(int rank)
  {
    this.mTextViewGameRank.setText("今日最佳排名：第 " + rank + " 名");
  }
  
  @Override
  public final void showRankingView()
  {
    // The rank container (VISIBLE) replaces the description (GONE) in the same place.
    this.mTextViewGameDescription.setVisibility(8);
    this.mViewGroupRankContainer.setVisibility(0);
  }
  
  @Override
  public final void showScore(int score)
  {
    this.mTextViewGameScore.setText("本次金手指數：" + score);
  }
  
  @Override
  public final void showStandingButtons(LinkedHashMap<String, String> standings)
  {
    // LinkedHashMap keeps insertion order, so the buttons appear in the map's order. Each key is a
    // label and each value is the URL passed to onStandingClicked. With three entries the
    // container gets button, divider, button, divider, button, because dividers are added only for
    // i = 0 and 1.
    int i = 0;
    for (Map.Entry<String, String> entry : standings.entrySet())
    {
      String text = entry.getKey();
      final String url = entry.getValue();
      com.orhanobut.logger.Logger.d((Object) ("Standing button text = " + text));
      com.orhanobut.logger.Logger.d((Object) ("Standing button url = " + url));
      Button button = (Button) LayoutInflater.from(this).inflate(R.layout.layout_golden_finger_standing_button, null);
      // A width of 0 with weight 1 and a height of MATCH_PARENT (-1) gives every button an equal
      // share of the row.
      button.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0F));
      button.setText(text);
      button.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          GoldenFingerMainActivity.this.presenter.onStandingClicked(url);
        }
      });
      View divider = LayoutInflater.from(this).inflate(R.layout.layout_golden_finger_standing_divider, null);
      // The divider is 1 pixel wide and full height, inset at top and bottom by the divider margin
      // dimension.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, -1);
      int margin = getResources().getDimensionPixelSize(R.dimen.margin_top_bottom_golden_finger_game_standing_divider);
      layoutParams.setMargins(0, margin, 0, margin);
      divider.setLayoutParams(layoutParams);
      this.mViewGroupStandingContainer.addView(button);
      // No divider after the last button
      if (i < standings.size() - 1)
      {
        this.mViewGroupStandingContainer.addView(divider);
      }
      i++;
    }
  }
}
