/*
 * A dismissible banner that shows the current system notice. It inflates its layout and binds
 * views on construction. While attached to a window it is registered on the event bus: it shows
 * the cached notice on attach and any notice that arrives later by event. The shared pendingFlag
 * in DataCache gates every display, and the close button clears it.
 */
package com.ixberel.swag.widget.banner;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.data.local.DataCache;
import com.ixberel.swag.data.api.model.SystemNotice;
import com.ixberel.swag.eventbus.SystemNoticeEvent;
import com.ixberel.swag.utils.ViewAnimations;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemNoticeBanner extends RelativeLayout {
    @BindView(R.id.view_group_system_notice)
    ConstraintLayout mViewGroupSystemNotice;
    @BindView(R.id.image_background)
    ImageView mImageSystemNotice;
    @BindView(R.id.text_notification)
    TextView mTextSystemNotice;
    Context context;

    public SystemNoticeBanner(Context context) {
        super(context);
        initView(context);
    }

    public SystemNoticeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SystemNoticeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated before binding so the annotated views exist for ButterKnife to
        // find.
        inflate(context, R.layout.view_system_notification, this);
        this.context = context;
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button_close)
    public void closeSystemNotice() {
        ViewAnimations.collapseView(this);

        // Once pendingFlag is false, later calls to showNotice hide the banner.
        DataCache.getInstance().pendingFlag = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration is paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);

        showNotice(DataCache.getInstance().systemNotice);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedSystemNotice(SystemNoticeEvent event) {
        showNotice(event.notice);
    }

    private void showNotice(SystemNotice notice) {

        // A null notice or a cleared pendingFlag skips straight to hiding the banner.
        if (notice != null && DataCache.getInstance().pendingFlag) {
            try {
                Spannable text = SystemNotice.getText(context, notice);

                // Empty text leaves the old text in place but hides the text view.
                if (!TextUtils.isEmpty(text)) {
                    mTextSystemNotice.setText(text);
                }

                mTextSystemNotice.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

                // Without a background image URL, any earlier image is kept.
                if (!TextUtils.isEmpty(notice.getMeta().getBackgroundImage())) {
                    Glide.with(context)
                            .load(notice.getMeta().getBackgroundImage())
                            .into(mImageSystemNotice);
                }

                // A new listener is attached on each display, so a tap always uses the latest
                // notice.
                mViewGroupSystemNotice.setOnClickListener(new SystemNoticeClickListener(this, notice));

                // Show view
                mViewGroupSystemNotice.setVisibility(VISIBLE);

                // The return skips the hide step below. An exception thrown above falls through to
                // it, so a notice that fails to render is hidden.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hide everything
        mViewGroupSystemNotice.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }
}
