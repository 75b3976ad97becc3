/*
 * Lets the user invite friends by sharing a message. onCreate builds inviteText from the current
 * user's name and the share link, then fills a grid with one icon for each entry of shareIcons and
 * passes clicks to ShareItemClickListener. Each grid item's id is the icon's drawable resource id,
 * and the listener switches on it to pick a target, so an icon added to shareIcons needs a
 * matching case there. shareToApp and logShareEvent are the helpers the listener calls back into.
 */
package com.ixberel.swag.feature.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;

public class InviteFriendActivity extends BaseActivity {
    /**
     * The order here is the order of the icons in the grid, and each value also serves as the item
     * id.
     */
    private static final int shareIcons[] = {
            R.drawable.share_fb,
            R.drawable.share_twitter,
            R.drawable.share_line,
            R.drawable.share_whatsapp,
            R.drawable.share_msg,
            R.drawable.share_mail
    };

    @BindView(R.id.grid_share_buttons)
    GridView mGridShareButtons;
    @BindView(R.id.text_invite_friend)
    TextView mTextInviteFriend;

    /**
     * ShareItemClickListener reads this, so onCreate builds it before attaching that listener.
     */
    String inviteText;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextInviteFriend.setText(R.string.invite_friends_title);
        RepositoryProvider.createRepository();
        User user = Repository.getCurrentUser();
        // With no current user, the name slot is filled with an empty string.
        inviteText = getString(R.string.invite_friends_content_format, user != null?user.getUsername():"", getString(R.string.share_link));
        mGridShareButtons.setAdapter(new ShareButtonAdapter());
        mGridShareButtons.setOnItemClickListener(new ShareItemClickListener(this, getString(R.string.share_link), user));
    }

    @OnClick
    public void close() {
        finish();
    }

    /**
     * Sends inviteText to one named app through a chooser. If that package isn't installed, the
     * method returns without logging or starting anything.
     */
    final void shareToApp(String packageName) {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        try {
            // Used only as an install check, and the returned info is ignored.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Setting the package limits the chooser to that app's share targets.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, inviteText);
        logShareEvent(packageName);
        startActivity(Intent.createChooser(intent, getString(R.string.dialog_share)));
    }

    /**
     * Records an invite event with Answers, with the given string as the share method.
     */
    static void logShareEvent(String method) {
        Answers.getInstance().logInvite(new InviteEvent().putMethod(method));
    }

    public enum InviteReason {SHARE, NO_FOLLOWER}

    public final class ShareButtonAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return shareIcons.length;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            // Returns the drawable id, so the id argument of onItemClick identifies the icon.
            return shareIcons[position];
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new item is inflated only when no recycled view is offered. Otherwise the recycled
            // view is used directly as the ImageView.
            if (convertView == null) {
                View view = View.inflate(InviteFriendActivity.this, R.layout.item_share_button, null);
                imageView = (ImageView) view.findViewById(R.id.button_share);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setImageDrawable(ContextCompat.getDrawable(InviteFriendActivity.this, shareIcons[position]));
            return imageView;
        }
    }
}
