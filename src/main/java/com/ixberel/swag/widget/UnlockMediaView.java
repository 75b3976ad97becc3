/*
 * A centered, horizontal, padded LinearLayout that inflates its own layout and shows an unlock
 * price label next to a loading spinner. Each constructor ends in initView, which binds the
 * widgets and installs the click listener. Enabling and disabling the view also toggles the
 * spinner, so the two always show opposite states. The click listener is given this view, and
 * since it sits in the same package it can reach the package-visible fields mediaId, user,
 * listener and disposable.
 */
package com.ixberel.swag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.User;

public class UnlockMediaView extends LinearLayout {

    @BindView(R.id.text_view_unlock_media_view_unlock_text)
    public TextView mTextViewUnlockText;
    @BindView(R.id.progress_bar_unlock_media_view_unlock_loading)
    public ProgressBar mProgressBarLoading;
    public String mediaId;
    public User user;
    final Context context;
    /**
     * Zero or any negative value means there is no price, and the label is then left empty.
     */
    int unlockPrice = 0;
    io.reactivex.disposables.Disposable disposable;
    OnUnlockMediaViewListener listener;

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setOnUnlockMediaViewListener(OnUnlockMediaViewListener onUnlockMediaViewListener) {
        listener = onUnlockMediaViewListener;
    }

    public UnlockMediaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UnlockMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UnlockMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The padding is read once and then used for all four sides.
        int paddingUnlockMediaViewUnlockText = context.getResources().getDimensionPixelSize(R.dimen.padding_unlock_media_view_unlock_text);
        LayoutInflater.from(context).inflate(R.layout.layout_unlock_media_view, this);
        // This must follow inflate, because the generated binding looks up both ids among the
        // children that were just added and requires each of them to be present.
        ButterKnife.bind(this, this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setPadding(paddingUnlockMediaViewUnlockText,
                paddingUnlockMediaViewUnlockText, paddingUnlockMediaViewUnlockText, paddingUnlockMediaViewUnlockText);
        setBackgroundResource(R.drawable.background_unlock_media_view);

        setOnClickListener(new UnlockClickListener(this));
    }



    /**
     * Disabling the view shows the spinner, and enabling it hides the spinner with GONE so it
     * takes no space.
     */
    public void setUnlockMediaViewEnable(boolean enable) {
        setEnabled(enable);
        mProgressBarLoading.setVisibility(enable ? GONE : VISIBLE);
    }



    /**
     * For example, a price of 5 formats R.string.unlock_button with "5", while 0 or -3 clears the
     * text. The stored price keeps whatever value was passed.
     */
    public void setUnlockPrice(int price) {
        unlockPrice = price;
        mTextViewUnlockText.setText(
                this.unlockPrice <= 0 ? ""
                        : context.getString(R.string.unlock_button, String.valueOf(this.unlockPrice)));
    }

    public interface OnUnlockMediaViewListener {
        void onCancel();

        void onUnlock();
    }

    public int getUnlockPrice() {
        return unlockPrice;
    }

}
