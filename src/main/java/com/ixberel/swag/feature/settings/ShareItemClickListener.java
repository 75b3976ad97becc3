/*
 * Routes a tap on an invite grid icon to the matching share channel. The item id, which
 * ShareButtonAdapter sets to the icon's drawable id, selects the case: the Facebook SDK link share
 * dialog, a send intent aimed at one app through shareToApp, an SMS compose screen, or an email
 * chooser. Every handled case logs an invite event through InviteFriendActivity.logShareEvent, and
 * unknown ids do nothing.
 */
package com.ixberel.swag.feature.settings;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.User;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {

    private final InviteFriendActivity inviteActivity;
    private final String shareUrl;
    /**
     * May be null, in which case the email text uses an empty name.
     */
    private final User user;

    ShareItemClickListener(InviteFriendActivity inviteActivity, String shareUrl, User user) {
        this.inviteActivity = inviteActivity;
        this.shareUrl = shareUrl;
        this.user = user;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast loses nothing, because the ids are int resource ids widened to long by
        // getItemId.
        switch ((int) id) {
            case R.drawable.share_fb:
                // The dialog shares the link itself, with inviteText as the title and the link
                // string again as the description.
                ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl));
                linkBuilder.setContentTitle(inviteActivity.inviteText);
                linkBuilder.setContentDescription(inviteActivity.getString(R.string.share_link));
                ShareDialog.show(inviteActivity, linkBuilder.build());
                InviteFriendActivity.logShareEvent("facebook");
                break;
            case R.drawable.share_twitter:
                // shareToApp returns without sharing if the app is missing, but the event below is
                // still logged.
                inviteActivity.shareToApp("com.twitter.android");
                InviteFriendActivity.logShareEvent("twitter");
                break;
            case R.drawable.share_line:
                inviteActivity.shareToApp("jp.naver.line.android");
                InviteFriendActivity.logShareEvent("line");
                break;
            case R.drawable.share_whatsapp:
                inviteActivity.shareToApp("com.whatsapp");
                InviteFriendActivity.logShareEvent("whatsapp");
                break;
            case R.drawable.share_msg:
                // An sms URI with an empty address opens a compose screen with no recipient, and
                // sms_body fills in the message.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "", null));
                smsIntent.putExtra("sms_body", inviteActivity.inviteText);
                InviteFriendActivity.logShareEvent("sms");
                inviteActivity.startActivity(smsIntent);
                return;
            case R.drawable.share_mail:
                // The link is wrapped in an anchor and converted with Html.fromHtml, so the
                // text/html mail shows it as a clickable link inside the invite message.
                String shareContent = "<a href='" + inviteActivity.getString(R.string.share_link) + "'>" + inviteActivity.getString(R.string.share_link) + "</a>";
                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                mailIntent.setType("text/html");
                // Uses the same format as inviteText, but with the styled link in place of the
                // plain one.
                mailIntent.putExtra(Intent.EXTRA_TEXT, inviteActivity.getString(R.string.invite_friends_content_format, user != null ? user.getUsername() : "", Html.fromHtml(shareContent)));
                inviteActivity.logShareEvent(Intent.EXTRA_EMAIL);
                inviteActivity.logShareEvent("email");
                inviteActivity.startActivity(Intent.createChooser(mailIntent, inviteActivity.getString(R.string.invite_friends_title)));
                break;
            // Ids without a case are ignored.
            default:
                break;
        }
    }
}
