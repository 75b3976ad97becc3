/*
 * Shows one message pack in the shop list: cover thumbnail, optional preview icon, title,
 * description, colored badge tags, price, discount countdown and select button. setPackData fills
 * the row each time it is bound. While the pack has a discount, a CountdownTimer calls
 * updateDiscountCountdown every second. The timer is started on bind and on attach, and cancelled
 * on rebind and on detach, so a recycled row does not keep ticking for a pack it no longer shows.
 * Tapping the cover or the preview icon opens the pack preview.
 */
package com.ixberel.swag.feature.message.pack.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.MessagePack;
import com.ixberel.swag.data.api.model.purchase.Sku;
import com.ixberel.swag.feature.message.pack.actionbutton.MessagePackSelectButton;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;
import com.ixberel.swag.utils.CurrencyUtils;
import com.ixberel.swag.utils.DateDiffUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.widget.ReadMoreTextView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;
import org.threeten.bp.Clock;
import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class MessagePackItemView extends BaseViewHolder<MessagePacksItemData> {

    @BindView(R.id.image_cover)
    public ImageView mImageCover;
    @BindView(R.id.image_preview)
    public ImageView mImagePreview;
    @BindView(R.id.description_title)
    public TextView mTextTitle;
    @BindView(R.id.description_content)
    public ReadMoreTextView mTextContent;
    @BindView(R.id.view_tag)
    public LinearLayout viewGroupTag;
    @BindView(R.id.text_discount_countdown)
    TextView mTextDiscount;
    @BindView(R.id.text_price)
    public TextView mTextPrice;
    @BindView(R.id.action_button)
    public MessagePackSelectButton mSelectButton;

    public final Context context;
    /**
     * Pack currently bound; null until the first setPackData, which is why the attach listener
     * checks it.
     */
    public MessagePacksItemData packData;
    /**
     * Holds the key passed to setPackData and forwards it to the preview screen.
     */
    public String shareMessage;
    /**
     * Running timer for the bound pack's discount, or null when none has been started since the
     * last detach.
     */
    private CountdownTimer countdownTimer;

    public MessagePackItemView(Context context, View view) {
        super(view);
        this.context = context;
        // Ties the timer to the window: a detached row stops ticking, and a reattached row starts
        // a new timer only if none exists.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Fills the countdown text before starting the timer.
                if (countdownTimer == null && packData != null && packData.messagePack.getDiscount() != null) {
                    updateDiscountCountdown(packData.messagePack.getDiscount());
                    countdownTimer = (CountdownTimer) new CountdownTimer(MessagePackItemView.this, packData.messagePack.getDiscount()).start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countdownTimer != null) {
                    // Nulling after cancel lets the next attach start a fresh timer.
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
            }
        });
    }

    /**
     * "hot" and "new" get their own colors. Any other badge text gets the background_button_purple
     * color, and the match is case-sensitive.
     */
    public static int getTagColor(String tag) {
        int color;
        switch (tag) {
            case "hot":
                color = StringResources.getColor(R.color.pink);
                break;
            case "new":
                color = StringResources.getColor(R.color.purple_dark);
                break;
            default:
                color = StringResources.getColor(R.color.background_button_purple);
                break;
        }
        return color;
    }

    /**
     * Both timestamps are ISO date-time strings parsed as local date-times. While now lies between
     * them, the text shows the localized label plus the time left; otherwise the view is hidden.
     * The method never makes the view visible again, which is why setPackData sets VISIBLE first.
     */
    public void updateDiscountCountdown(MessagePack.Discount discount) {
        if (discount != null) {
            LocalDateTime start = LocalDateTime.parse(discount.getStarted_at(), DateTimeFormatter.ISO_DATE_TIME);
            LocalDateTime end = LocalDateTime.parse(discount.getEnded_at(), DateTimeFormatter.ISO_DATE_TIME);

            if (DateDiffUtils.isBetween(start, end, LocalDateTime.now())) {
                // The time left is the duration DateDiffUtils gives between end and the system
                // clock, formatted by formatCountdown.
                String discountText = StringResources.getLokaliseString("message_packs_discount_countdown") + " " + formatCountdown(DateDiffUtils.durationBetween(end, Clock.systemDefaultZone()));
                mTextDiscount.setText(discountText);
            } else {
                mTextDiscount.setVisibility(View.INVISIBLE);
            }
        } else {
            mTextDiscount.setVisibility(View.INVISIBLE);
        }
    }

    private static String formatCountdown(Duration diff) {
        // One day or more shows only whole days through the day string, so 1 day 23 hours reads as
        // 1. Below a day, hours, minutes and seconds are zero-padded, so 3 h 4 min 5 s gives
        // 03:04:05.
        if (diff.toDays() >= 1) {
            return StringResources.getFormattedString(R.string.day, new Object[]{String.valueOf(diff.toDays())});
        } else {
            return DurationFormatUtils.formatDuration(diff.toMillis(), "HH:mm:ss", true);
        }
    }

    /**
     * Binds the row to the pack. The key is the shop category of the list, which the preview
     * gets as the pack's categories.
     */
    public void setPackData(String key, MessagePacksItemData data) {
        packData = data;
        shareMessage = key;
        MessagePack pack = data.messagePack;
        // The cover is the message's thumbnail, requested at 320 by 320.
        Glide.with(context).load(Message.getThumbnail(context, pack.getMessageId(), 320, 320)).into(mImageCover);
        // The preview icon shows only when the pack has a preview message.
        mImagePreview.setVisibility(StringUtils.isEmpty(pack.getPreviewMessage()) ? View.GONE : View.VISIBLE);
        mImagePreview.setOnClickListener(new PackItemClickListener(this));
        mTextTitle.setText(pack.getName());
        mTextContent.setText(pack.getDescription());
        // Rows are reused, so old badge views are removed before adding one view per
        // comma-separated badge. StringUtils.split skips empty pieces, so "hot,,new" gives two
        // tags.
        viewGroupTag.removeAllViews();
        for (String tag : StringUtils.split(pack.getBadgesString(), ',')) {
            TextView tagView = new TextView(context);
            tagView.setText(tag);
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextColor(StringResources.getColor(R.color.white));
            tagView.setBackgroundColor(getTagColor(tag));
            viewGroupTag.addView(tagView);
        }
        // Stops the timer left from the previously bound pack before the countdown is redrawn for
        // this one.
        if (countdownTimer != null) countdownTimer.cancel();
        // Set visible first because updateDiscountCountdown can only hide the view.
        mTextDiscount.setVisibility(View.VISIBLE);
        updateDiscountCountdown(pack.getDiscount());
        // A new timer is started only for packs with a discount, and it replaces the stored
        // reference.
        if (pack.getDiscount() != null) countdownTimer = (CountdownTimer) new CountdownTimer(this, pack.getDiscount()).start();
        mTextPrice.setText(formatPrice(pack.getSku()));
        // The select button gets the whole row data, including its state.
        mSelectButton.setMessagePack(data);
    }

    @OnClick(R.id.view_image_cover)
    public void onCoverImageClicked() {
        // Needs a bound pack; opens the same preview as the preview icon.
        showPreview(packData.messagePack.getPreviewMessage());
    }

    /**
     * The argument only decides whether to open the preview. The single-item list is built from
     * the bound pack's preview message, and the name, description, stored key and badges go along
     * with it.
     */
    final void showPreview(String packMessageId) {
        if (!StringUtils.isEmpty(packMessageId)) {
            ArrayList<String> packMessageIds = new ArrayList<>();
            packMessageIds.add(packData.messagePack.getPreviewMessage());
            IntentNavigator.openMessagePackPreview(context, packMessageIds, packData.messagePack.getDescription(), packData.messagePack.getName(), shareMessage, packData.messagePack.getBadgesString());
        }
    }

    /**
     * Formats the SKU price in its own currency through CurrencyUtils.
     */
    public static String formatPrice(Sku sku) {
        return CurrencyUtils.formatCurrency(sku.getCurrency(), sku.getPrice());
    }
}
