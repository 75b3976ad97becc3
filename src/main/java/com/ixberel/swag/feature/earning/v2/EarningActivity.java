/*
 * Hosts the earnings screen: on first creation it puts EarningFragmentV2 into R.id.container, and
 * as that fragment's OnSectionSelectedListener it swaps in the post-count, payer or revenue-record
 * fragment when a section is tapped. Each open method sets the title and decides whether the info
 * icon shows and which dialog it opens. onBackPressed, also reached from the back button through
 * onBackClicked, restores the main title, the visible icon and the CP revenue info dialog. The
 * only state these methods share is the title text and the info icon's visibility and click
 * listener.
 */
package com.ixberel.swag.feature.earning.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.feature.earning.v1.RevenueRecordFragment;
import com.ixberel.swag.feature.earning.v2kt.payer.PayerMainFragment;
import com.ixberel.swag.feature.earning.v2kt.post.PostCountFragment;
import com.ixberel.swag.utils.DialogFactory;
import com.ixberel.swag.widget.dialog.RevenueRecordDialog;

public class EarningActivity extends BaseActivity implements EarningFragmentV2.OnSectionSelectedListener {

    @BindView(R.id.button_back)
    ImageButton mButtonBack;

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.image_info)
    ImageView mImageInfo;

    /**
     * Kept in a field so onCreate and onBackPressed can reattach the same main-screen dialog after
     * a section has replaced the icon's listener.
     */
    private View.OnClickListener infoClickListener = view ->
            DialogFactory.createCpRevenueInfoDialog(view.getContext());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a bound view right after super.onCreate, so the views must already be bound when it
        // returns.
        mTextTitle.setText(R.string.earnings_title);
        // Runs only when there is no saved state, that is on first creation; after a recreation
        // the chain is skipped, so EarningFragmentV2 is not inserted a second time.
        if (savedInstanceState == null) {
            c()
                    .a()
                    .b(
                            R.id.container,
                            EarningFragmentV2.newInstance())
                    .b();
        }

        mImageInfo.setVisibility(View.VISIBLE);
        mImageInfo.setOnClickListener(infoClickListener);
    }

    /**
     * Routes through onBackPressed, so the back button and the system back key reset the header
     * the same way.
     */
    @OnClick
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The header is reset after the superclass runs, whichever section was open, so returning
        // from any of the three sections shows the main title and the CP revenue info dialog
        // again.
        super.onBackPressed();
        mTextTitle.setText(R.string.earnings_title);
        mImageInfo.setVisibility(View.VISIBLE);
        mImageInfo.setOnClickListener(infoClickListener);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_earning;
    }

    @Override
    public final void openPostCount() {
        mTextTitle.setText(R.string.message_daily_post_count);
        // Unlike onCreate, this chain uses a(...) and also passes the fragment's simple class
        // name; openPayerMain and openRevenueRecord follow the same pattern with their own
        // fragment.
        c()
                .a()
                .a(
                        R.id.container,
                        new PostCountFragment())
                .a(PostCountFragment.class.getSimpleName())
                .b();
        mImageInfo.setVisibility(View.VISIBLE);
        mImageInfo.setOnClickListener(view ->
                DialogFactory.createPayerInfoDialog(view.getContext()));
    }

    @Override
    public final void openPayerMain() {
        mTextTitle.setText(R.string.revenum_fans_donate_board);
        c()
                .a()
                .a(R.id.container, new PayerMainFragment())
                .a(PayerMainFragment.class.getSimpleName())
                .b();
        // The payer board shows no info icon; onBackPressed makes it visible again.
        mImageInfo.setVisibility(View.GONE);
    }

    @Override
    public final void openRevenueRecord() {
        mTextTitle.setText(R.string.earnings_revenue_record);
        c()
                .a()
                .a(
                        R.id.container,
                        RevenueRecordFragment.newInstance())
                .a(RevenueRecordFragment.class.getSimpleName())
                .b();
        // Visibility is left as it was, so the new dialog is reachable only if the icon was
        // already visible.
        mImageInfo.setOnClickListener(view -> new RevenueRecordDialog(view.getContext()).show());
    }

}
