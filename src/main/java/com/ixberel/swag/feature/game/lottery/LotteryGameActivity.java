/*
 * Hosts the scratch-card screen: a tab for each price that has a caption, a fragment holding the
 * nine-card grid for the chosen price, and an action button whose click handler is swapped as the
 * game moves on. Selection changes from the fragment come back through onSelectionChanged, which
 * updates the summary and asks the presenter which GameAction the button should carry. The other
 * view methods, such as showStartButton, showDepositButton and showResult, set the button, summary
 * and grid for later steps. Once a result is shown, the tab listener is removed and tab touches
 * are intercepted, so the revealed grid stays in place.
 */
package com.ixberel.swag.feature.game.lottery;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import co.lokalise.android.sdk.LokaliseResources;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.ScratchCard;
import com.ixberel.swag.data.api.model.SystemNotice;
import com.ixberel.swag.data.local.DataCache;
import com.ixberel.swag.eventbus.SystemNoticeEvent;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.NumberFormatUtil;
import com.ixberel.swag.utils.StringResources;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both the presenter-facing view and the fragment's selection callback; the fragment's
 * onAttach requires the latter.
 */
public class LotteryGameActivity extends BaseActivity implements LotteryContract.LotteryView, LotteryGameFragment.OnSelectionChangedListener {

    @BindView(R.id.button_close)
    Button mButtonViewGoldenFingerToolbarClose;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.button_game_description)
    Button mButtonGameDescription;

    @BindView(R.id.text_lottery_notification)
    TextView mTextLotteryNotification;

    @BindView(R.id.button_game_action)
    Button mButtonGameAction;

    @BindView(R.id.text_lottery_summary)
    TextView mTextLotterySummary;

    @BindView(R.id.tab_lottery)
    TabLayout mTabLottery;

    @BindView(R.id.container_lottery)
    FrameLayout mContainerLottery;

    @BindView(R.id.view_group_lottery_game)
    LinearLayout mViewGroupLotteryGame;
    @BindView(R.id.image_logo)
    ImageView mImageLogo;
    @BindView(R.id.image_background)
    ImageView mImageBackground;

    @BindView(R.id.animation_view)
    LottieAnimationView mImageAnimation;

    /**
     * Created in onCreate; setPresenter can replace it.
     */
    LotteryContract.LotteryPresenter presenter;
    /**
     * The grid fragment on screen; replaced on each showGameFragment call and read by showResult
     * to reveal prizes.
     */
    private LotteryGameFragment gameFragment;

    /**
     * Source of the localized tab captions, title and description texts.
     */
    private LokaliseResources lokaliseResources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before the price loop below, which reads every caption through it.
        lokaliseResources = new LokaliseResources(this);

        // Created before the tabs because the price list comes from presenter.getPrices().
        presenter = new LotteryPresenter(this, RepositoryProvider.createRepository());

        // LinkedHashMap keeps tabs in presenter order; two prices with the same caption collapse
        // into one entry, the later price winning.
        Map<String, Integer> prices = new LinkedHashMap<>();
        for (String price : presenter.getPrices()) {
            try {
                // E.g. price 100 reads the caption stored under
                // GAME_SCRATCH_CARD_PRICES_100_CAPTION; the caption becomes the map key and the
                // parsed price its value.
                String key = String.format("GAME_SCRATCH_CARD_PRICES_%s_CAPTION", price.trim());
                prices.put(lokaliseResources.getString(key), Integer.parseInt(price));
            } catch (Exception e) {
                // prices without a caption or a numeric value get no tab
            }
        }

        for (Map.Entry<String, Integer> entry : prices.entrySet()) {
            // With caption Gold and price 100 the text is "Gold $ 100", length 10, with the "$" at
            // index 5.
            String text = String.format(Locale.getDefault(), "%s %s %d",
                    entry.getKey(), "$", entry.getValue());
            Spannable span = Spannable.Factory.getInstance()
                    .newSpannable(text);
            // The icon span covers only the "$" character, drawing the point icon in its place:
            // indexes 5 to 6 in the example.
            span.setSpan(new ImageSpan(this, R.drawable.point_2),
                    text.indexOf("$"), text.indexOf("$") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Green covers everything after the "$", the space and the price: indexes 6 to 10 in
            // the example.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                    R.color.green)), text.indexOf("$") + 1, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TabLayout.Tab tab = mTabLottery.newTab();
            tab = tab.setText(span);
            // The integer price is kept as the tab's tag; onTabSelected and the initial grid both
            // cast it back to Integer.
            tab = tab.setTag(entry.getValue());
            mTabLottery.addTab(tab);
        }

        // Added after all tabs exist, so the automatic selection of the first added tab does not
        // reach this listener; the first grid is shown explicitly below instead.
        mTabLottery.addOnTabSelectedListener(tabSelectedListener);

        // Title and description button texts come from the localized resources rather than the
        // layout.
        mTextTitle.setText(lokaliseResources.getText(R.string.game));
        mButtonGameDescription.setText(lokaliseResources.getText(R.string.activity_description));

        // Image assets the animation asks for are supplied by LotteryBackgroundProvider.
        mImageAnimation.setImageAssetDelegate(new LotteryBackgroundProvider(this));

        // The grid starts on the first tab's price before any tab is touched.
        showGameFragment((Integer) mTabLottery.getTabAt(0).getTag());
        // Starts with the notification line hidden until a system notice arrives.
        showNotification(null);
        onSelectionChanged(0, 0);

        // A notice cached before the screen opened is shown at once; later ones arrive through
        // onReceivedGameWinnerNotification.
        final SystemNotice systemNotice = DataCache.getInstance().systemNotice;
        if (systemNotice != null) {
            showSystemNotice(systemNotice);
        }
    }

    /**
     * Only selection matters; reselecting the current tab does nothing, so its grid and card
     * choices are kept.
     */
    final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            // The price is read from the tag set when the tab was built.
            int price = (Integer) tab.getTag();
            // Builds a fresh grid, so cards chosen under the previous price are dropped.
            showGameFragment(price);
        }

        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public final void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void setPresenter(LotteryContract.LotteryPresenter pLotteryPresenter) {
        presenter = (LotteryContract.LotteryPresenter) pLotteryPresenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lottery_game;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the first one right after onCreate.
        presenter.clearDisposables();
    }

    @OnClick
    public void openDescription() {
        presenter.showDescription();
    }

    @Override
    public final void showGameFragment(int price) {
        // A new instance every time; replace removes the previous fragment together with its
        // selections.
        gameFragment = LotteryGameFragment.newInstance(price);
        // commit is asynchronous, so the new fragment's views and adapter may not exist yet when
        // the next line runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_lottery, gameFragment).commit();
        // Resets the summary and button action to zero selected cards for the new price, matching
        // the fresh grid.
        onSelectionChanged(price, 0);
    }


    /**
     * null hides the notification line; any other text shows it.
     */
    private void showNotification(Spannable noticeText) {
        if (noticeText != null) {
            mTextLotteryNotification.setVisibility(View.VISIBLE);
            mTextLotteryNotification.setText(noticeText);
        } else {
            mTextLotteryNotification.setVisibility(View.GONE);
        }
    }


    private void showSummary(Spannable summary) {
        mTextLotterySummary.setText(summary);
    }

    @Override
    public final void setGameButton(int text, int color) {
        mButtonGameAction.setText(text);
        mButtonGameAction.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /**
     * Called by the fragment after each card change and by this class whenever a grid is shown.
     */
    @Override
    public final void onSelectionChanged(int price, int selected) {
        // The cost is price times selected cards, e.g. price 100 with 3 cards gives 300, which
        // feeds both the summary text and the click listener.
        final int pay = price * selected;
        showSummary(StringResources.INSTANCE.spanImages(
                StringResources.INSTANCE.getFormattedString(R.string.lottery_selected, selected,
                        NumberFormatUtil.INSTANCE.getDecimalFormat().format(pay))));
        // The presenter picks the action for this price and count; only the click listener is
        // replaced here, while text and colour change through setGameButton.
        LotteryContract.GameAction action = presenter.resolveAction(price, selected);
        mButtonGameAction.setOnClickListener(
                new GameActionClickListener(this, action, pay));
    }

    @Override
    public final void showMessage(String msg) {
        // The message is handed to DeepLinkRouter as a URL rather than shown as text.
        DeepLinkRouter.INSTANCE.handleUrl(this, msg);
    }

    @Override
    public final void showDepositButton(int depositAmount) {
        // Text and colour are set first, then clicks are routed to LotteryIndexClickListener with
        // the amount.
        setGameButton(R.string.lottery_deposit, R.color.green);
        mButtonGameAction.setOnClickListener(
                new LotteryIndexClickListener(this, depositAmount));
    }

    @Override
    public final void showStartButton(int play) {
        IntentNavigator.openPurchase(this, false);
        setGameButton(R.string.lottery_start_game, R.color.button_lottery_start_game);
        mButtonGameAction.setOnClickListener(
                new StartClickListener(this, play));
    }

    @Override
    public final void showResult(ScratchCard cards, int selected, int price, int totalScore) {
        // Prizes are revealed only when a grid fragment exists; the summary and button below
        // change either way.
        if (gameFragment != null) {
            final LotteryGameFragment gameFragment = this.gameFragment;

            // The adapter's own list is edited in place, so notifyDataSetChanged below redraws
            // these same objects.
            final List<LotteryCard> lotteryCards = gameFragment.adapter.cards;
            final Queue<Integer> prizeQueue = new LinkedList<>();
            prizeQueue.addAll(cards.getPrizeList());
            // Prizes go in grid order to selected cards only, one per card, e.g. with cards 1, 4
            // and 7 selected and prizes [0, 200, 50], card 4 gets 200; unselected cards keep -1
            // and stay face down.
            for (int i = 0; i < lotteryCards.size(); i++) {
                LotteryCard item = lotteryCards.get(i);
                if (item.selected) {
                    item.prize = prizeQueue.poll();
                }
            }

            gameFragment.adapter.notifyDataSetChanged();

            // Removing both click handlers freezes the revealed grid so the selection cannot
            // change after the result.
            gameFragment.mGridViewLotteryCard.setOnItemClickListener(null);
            gameFragment.mButtonSelectAll.setOnClickListener(null);
            gameFragment.mButtonSelectAll.setVisibility(View.GONE);
        }

        // Removing the listener stops a tab change from replacing the revealed grid;
        // setTabTouchEnabled(false) then puts a touch listener on each tab view, and no call in
        // this class passes true.
        mTabLottery.removeOnTabSelectedListener(tabSelectedListener);
        setTabTouchEnabled(false);           // force disable

        // Reports the selected count and the total score, formatted with the shared decimal
        // format.
        showSummary(StringResources.INSTANCE.spanImages(
                getString(R.string.lottery_result, selected,
                        NumberFormatUtil.INSTANCE.getDecimalFormat().format(totalScore))));
        // The button's next click goes to RestartClickListener with the price just played.
        mButtonGameAction.setOnClickListener(new RestartClickListener(this, price));
    }

    @SuppressLint("ClickableViewAccessibility")
    final void setTabTouchEnabled(final boolean enabled) {
        // Relies on the TabLayout's first child being the LinearLayout that holds one view per
        // tab; any other child type fails this cast.
        final LinearLayout root = (LinearLayout) mTabLottery.getChildAt(0);
        final int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each tab view gets a new listener carrying the flag, replacing any set by an earlier
            // call.
            root.getChildAt(i).setOnTouchListener(new ConsumeTouchListener(enabled));
        }
    }

    // touches on the tabs are consumed while the tabs are disabled
    static final boolean shouldConsumeTouch(boolean enabled) {
        return !enabled;
    }

    @Override
    public final void showAnimation() {
        // The action button stays hidden while the animation plays; hideAnimation shows it again.
        mButtonGameAction.setVisibility(View.GONE);
        mImageAnimation.playAnimation();
        // Made visible before the 600 ms fade so the change to full alpha can be seen.
        mImageAnimation.setVisibility(View.VISIBLE);
        mImageAnimation.animate().setDuration(600L)
                .alpha(1.0f)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public final void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public final void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    @Override
    public final void hideAnimation() {
        mButtonGameAction.setVisibility(View.VISIBLE);
        // Stops the animation at once, then fades the view to transparent over 600 ms.
        mImageAnimation.cancelAnimation();
        mImageAnimation.animate().setDuration(600L)
                .alpha(0.0f)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public final void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // Set GONE only once the fade has finished, so the fade-out stays visible.
                        mImageAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }


    @Override
    public final void showLongToast(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg) ) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick
    public void close() {
        finish();
    }

    /**
     * Delivered on the main thread, so the notification view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedGameWinnerNotification(SystemNoticeEvent event) {
        showSystemNotice(event.notice);
    }

    private void showSystemNotice(SystemNotice notice) {
        // Only keys starting with "game" in any letter case are shown; another non-empty key
        // leaves the current notification as it is, and an empty key hides it.
        if (!TextUtils.isEmpty(notice.getLocKey())) {
            if (notice.getLocKey().toLowerCase().startsWith("game")){
                showNotification(SystemNotice.getText(this, notice));
            }
        } else {
            showNotification(null);
        }
    }
}
