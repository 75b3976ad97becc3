/*
 * Describes a server notice by a localization key, its arguments and display metadata, and turns
 * the notice into styled text. getText resolves the key through Lokalise string resources, then
 * shows each diamond token as an inline drawable.
 */
package com.ixberel.swag.data.api.model;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import co.lokalise.android.sdk.LokaliseResources;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemNotice {

    @Expose
    @SerializedName(value = "loc_key")
    private String mLocKey;

    @Expose
    @SerializedName(value = "loc_args")
    private List<String> mLocArgs;

    @Expose
    @SerializedName(value = "meta")
    private Meta mMeta;

    public String getLocKey() {
        return mLocKey;
    }

    public List<String> getLocArgs() {
        return mLocArgs;
    }

    public Meta getMeta() {
        return mMeta;
    }

    /**
     * Returns null when the key is null or empty, or when the lookup gives empty text. Dots in the
     * key become underscores to fit resource naming, so "notice.gift.sent" is looked up as
     * "notice_gift_sent". A non-empty key needs non-null loc args, because they are turned into
     * the format argument array.
     */
    public static Spannable getText(Context c, SystemNotice notice) {
        LokaliseResources res = new LokaliseResources(c);

        Spannable text = null;
        if (!TextUtils.isEmpty(notice.getLocKey())) {
            String locKey = notice.getLocKey().replaceAll("\\.", "_");
            if (!TextUtils.isEmpty(locKey)) {
                String localizedText = res.getString(locKey, notice.getLocArgs().toArray());
                if (!TextUtils.isEmpty(localizedText)) {
                    text = Spannable.Factory.getInstance().newSpannable(localizedText);
                    // Each ":diamond:" match gets an ImageSpan covering exactly its characters, so
                    // the token is drawn as the point_2 image. Exclusive-exclusive spans do not
                    // grow when text is inserted at their edges.
                    Matcher matcher = Pattern.compile(":diamond:").matcher(text);
                    while (matcher.find()) {
                        text.setSpan(new ImageSpan(c, R.drawable.point_2), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return text;
    }

    /**
     * Maps the "background-image" and "click_action" keys. Either value is null when its key is
     * absent.
     */
    public static class Meta {

        @Expose
        @SerializedName(value = "background-image")
        private String mBackgroundImage;

        @Expose
        @SerializedName(value = "click_action")
        private String mClickAction;

        public String getBackgroundImage() {
            return mBackgroundImage;
        }

        public String getClickAction() {
            return mClickAction;
        }
    }

}
