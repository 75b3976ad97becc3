package com.ixberel.swag.feature.message.pack.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseViewHolder;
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
import org.threeten.bp.e;
import org.threeten.bp.format.b;

/**
 * Row holder for one message pack. packData must be set before the cover is clicked, since the
 * click reads it.
 */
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
    public MessagePacksItemData packData;
    public String shareMessage;

    public MessagePackItemView(Context context, View view) {
        super(view);
        this.context = context;
    }

    /**
     * "hot" maps to pink and "new" to dark purple; any other tag gets the purple button
     * background. A null tag throws, as a switch on a String does.
     */
    public static int getTagColor(String tag) {
        int t;
        switch (tag) {
            case "hot":
                t = StringResources.instance.getColor(R.color.pink);
                break;
            case "new":
                t = StringResources.instance.getColor(R.color.purple_dark);
                break;
            default:
                t = StringResources.instance.getColor(R.color.background_button_purple);
                break;
        }
        return t;
    }

    /**
     * Shows the remaining time only while now lies between start and end. Outside that window, or
     * with no discount, the text is made INVISIBLE. This method only hides the text and never
     * shows it.
     */
    public void updateDiscountCountdown(MessagePack.Discount discount) {
        if (discount != null) {
            e start = e.a(discount.getStarted_at(), b.j_2);
            e end = e.a(discount.getEnded_at(), b.j_2);

            if (DateDiffUtils.isBetween(start, end, e.a())) {
                // The text is the localised label, a space, then the countdown.
                String discountText = StringResources.instance.getLokaliseString("message_packs_discount_countdown") + " " + formatCountdown(DateDiffUtils.timeUntil(end, org.threeten.bp.a_2.b()));
                mTextDiscount.setText(discountText);
            } else {
                mTextDiscount.setVisibility(View.INVISIBLE);
            }
        } else {
            mTextDiscount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A first value of at least 1 goes through the day string. Otherwise the millisecond value is
     * padded as HH:mm:ss, so 5025000 ms gives 01:23:45.
     */
    private static String formatCountdown(org.threeten.bp.b diff) {
        if (diff.a() >= 1) {
            return StringResources.instance.getFormattedString(R.string.day, new Object[]{String.valueOf(diff.a())});
        } else {
            return DurationFormatUtils.formatDuration(diff.b(), "HH:mm:ss", true);
        }
    }

    @OnClick(R.id.view_image_cover)
    public void onCoverImageClicked() {
        showPreview(packData.messagePack.getPreviewMessage());
    }

    /**
     * A null or empty id does nothing. The argument only gates the call, and the opened preview
     * always uses packData's own preview message.
     */
    final void showPreview(String packMessageId) {
        if (!StringUtils.isEmpty(packMessageId)) {
            ArrayList<String> packMessageIds = new ArrayList<>();
            packMessageIds.add(packData.messagePack.getPreviewMessage());
            IntentNavigator.openMessagePackPreview(context, packMessageIds, packData.messagePack.getDescription(), packData.messagePack.getName(), shareMessage, packData.messagePack.getBadgesString());
        }
    }

    /**
     * A null sku throws.
     */
    public static String formatPrice(Sku sku) {
        return CurrencyUtils.formatCurrency(sku.getCurrency(), sku.getPrice());
    }
}
