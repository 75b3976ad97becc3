/*
 * Lets the user invite others by sharing a text that holds their username and the share link.
 * onCreate builds that text and fills a grid with one icon per channel. A tap is mapped back to
 * its channel by the item id, which ShareButtonAdapter sets to the icon's drawable resource id.
 * Each channel builds its own intent or Facebook share dialog and records the invite with
 * trackInvite, which logs to Crashlytics Answers and AnalyticsTracker.
 */
package com.ixberel.swag.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class InviteFriendActivity extends AppCompatActivity {

    @BindView(R.id.grid_share_buttons)
    GridView mGridShareButtons;

    @BindView(R.id.text_invite_friend)
    TextView mTextInviteFriend;

    public enum InviteReason {
        SHARE,
        NO_FOLLOWER
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        mTextInviteFriend.setText(R.string.invite_friends_title);
        ActivityComponent.setup(this);
        User user = UserSession.getCurrentUser();
        // With no current user the username part is empty; the share link from a string resource
        // fills the second format argument.
        shareText = getString(R.string.invite_friends_content_format, user != null ? user.getUsername() : "", getString(R.string.share_link));
        mGridShareButtons.setAdapter(new ShareButtonAdapter());
        final String shareLink = getString(R.string.share_link);
        mGridShareButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item id is the drawable resource id returned by getItemId, so the cases
                // match the shareIcons entries. An id not listed does nothing.
                switch ((int)l){
                    case R.drawable.share_fb:
                        // Builds link content holding the share link and text, then shows it with
                        // the share dialog.
                        ShareContent.Builder contentBuilder = new ShareLinkContent.Builder();
                        contentBuilder.a = Uri.parse(shareLink);
                        ShareLinkContent.Builder linkBuilder = (ShareLinkContent.Builder) contentBuilder;
                        linkBuilder.g = shareText;
                        linkBuilder.f = getString(R.string.share_link);
                        ShareLinkContent fbContent = new ShareLinkContent(linkBuilder, (byte) 0);
                        ShareDialog.show(InviteFriendActivity.this, fbContent);
                        trackInvite("facebook");
                        break;
                    case R.drawable.share_twitter:
                        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                        tweetIntent.setType("text/plain");
                        PackageManager packManager = getPackageManager();
                        // getPackageInfo throws NameNotFoundException when the package is not
                        // installed; the catch then skips the share and nothing opens.
                        try {
                            packManager.getPackageInfo("com.twitter.android", PackageManager.GET_META_DATA);
                            tweetIntent.setPackage("com.twitter.android");
                            tweetIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                            trackInvite("com.twitter.android");
                            startActivity(Intent.createChooser(tweetIntent, getString(R.string.dialog_share)));
                        } catch (PackageManager.NameNotFoundException e) {

                        }
                        // Runs whether or not the app is installed, so every tap logs an invite.
                        trackInvite("twitter");
                        break;
                    case R.drawable.share_line:
                        PackageManager packMan = getPackageManager();
                        Intent lineInt = new Intent(Intent.ACTION_SEND);
                        lineInt.setType("text/plain");
                        try{
                          packMan.getPackageInfo("jp.naver.line.android", PackageManager.GET_META_DATA);
                          lineInt.setPackage("jp.naver.line.android");
                          lineInt.putExtra(Intent.EXTRA_TEXT, shareText);
                          trackInvite("jp.naver.line.android");
                          startActivity(Intent.createChooser(lineInt, getString(R.string.dialog_share)));
                        }catch(PackageManager.NameNotFoundException e) {
                        }

                        trackInvite("line");
                        break;
                    case R.drawable.share_whatsapp:
                        PackageManager whtspackManager = getPackageManager();
                        Intent whatsappInt = new Intent(Intent.ACTION_SEND);
                        whatsappInt.setType("text/plain");
                        try{
                            whtspackManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                            whatsappInt.setPackage("com.whatsapp");
                            whatsappInt.putExtra(Intent.EXTRA_TEXT, shareText);
                            trackInvite("com.whatsapp");
                            startActivity(Intent.createChooser(whatsappInt, getString(R.string.dialog_share)));
                        }catch(PackageManager.NameNotFoundException e) {

                        }
                        trackInvite("whatsapp");
                        break;
                    case R.drawable.share_msg:
                        // An empty sms: URI opens a messaging app, with the text prefilled through
                        // the sms_body extra.
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", "", null));
                        smsIntent.putExtra("sms_body", shareText);
                        trackInvite("sms");
                        startActivity(smsIntent);
                        break;
                    case R.drawable.share_mail:
                        // This local shareText shadows the field, so the mail body is built from
                        // an HTML link to the share link rather than from the plain share text.
                        String shareText = "<a href='" + getString(R.string.share_link) + "'>" + getString(R.string.share_link) + "</a>";
                        Intent emailInt = new Intent(Intent.ACTION_SEND);
                        emailInt.setType("text/html");
                        emailInt.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friends_content_format, user != null ? user.getUsername() : "", Html.fromHtml(shareText)));


                        trackInvite("android.intent.extra.EMAIL");
                        trackInvite("email");
                        startActivity(Intent.createChooser(emailInt, getString(R.string.invite_friends_title)));


                        break;

                }
            }
        });
    }

    @OnClick(R.id.button_close)
    public void close(){
        finish();
    }

    /**
     * The order sets each grid position. Each entry serves both as the icon and as the item id
     * handled in onItemClick.
     */
    private static final int[] shareIcons = {
            R.drawable.share_fb,
            R.drawable.share_twitter,
            R.drawable.share_line,
            R.drawable.share_whatsapp,
            R.drawable.share_msg,
            R.drawable.share_mail
    };

    /**
     * Filled in onCreate before the grid takes taps, and read by the channels that send plain
     * text.
     */
    private String shareText;

    /**
     * Logs the same channel name to two analytics sinks: an Answers invite event with that method,
     * and an "invite" event whose "to" property is the name.
     */
    private static void trackInvite(String type){
        Answers.getInstance().logInvite(new InviteEvent().putMethod(type));
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("to", type);
        AnalyticsTracker.getInstance().logEventWithProperties("invite", eventData);
    }

    public final class ShareButtonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareIcons.length;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no object; the drawable id from getItemId is all the click handler
            // needs.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return shareIcons[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(convertView == null) {
                View view = inflater.inflate(R.layout.item_share_button, null);
                imageView = (ImageView) view.findViewById(R.id.button_share);
                imageView.setImageDrawable(ContextCompat.getDrawable(InviteFriendActivity.this, shareIcons[position]));
            } else{
                imageView = (ImageView) convertView;
                imageView.setImageDrawable(ContextCompat.getDrawable(InviteFriendActivity.this, shareIcons[position]));
            }
            return imageView;
        }
    }

}
