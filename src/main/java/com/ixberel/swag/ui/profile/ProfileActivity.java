/*
 * Hosts user profiles in one of two modes, chosen from the launching intent. With an id, user_id
 * or username extra, it places a single ProfileFragment in profile_container. With exploreList, it
 * instead shows a pager of ProfileFragments over the passed users, fetches further pages from
 * nextPageUrl as the user nears the end, and appends the parsed users to the adapter's list.
 * Registering with EventBus in onCreate and unregistering in onDestroy bracket
 * showSendMessageResult, which shows a toast with the outcome of a sent message.
 */
package com.ixberel.swag.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.ApiRequestException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.x;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Hidden by default and made visible only in exploreList mode.
     */
    @BindView(R.id.pager_profile)   ViewPager mPagerProfile;
    ProfileFragmentAdapter pagerAdapter;
    /**
     * Starts as the address passed in the intent and is then taken from each response's rel="next"
     * link. Null stops further loads.
     */
    String nextPageUrl;
    /**
     * Prevents a second request from starting while one is running. It is reset on completion or
     * error.
     */
    boolean loadingNextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        ButterKnife.bind(this);

        mPagerProfile.setVisibility(View.GONE);

        if (getIntent().hasExtra("id") || getIntent().hasExtra("user_id")) {
            String id = getIntent().getStringExtra("id");
            // user_id wins when both extras exist; with only id, that value is used. Example: id
            // "7" alone gives userId "7".
            String userId = (getIntent().hasExtra("user_id")) ? getIntent().getStringExtra("user_id") : id;
            Fragment fragment = ProfileFragment.newInstance("id", userId);

            getSupportFragmentManager().beginTransaction().b(R.id.profile_container, fragment).b();
        }
        else if (getIntent().hasExtra("username")) {
            String username = getIntent().getStringExtra("username");
            Fragment fragment = ProfileFragment.newInstance("username", username);

            getSupportFragmentManager().beginTransaction().b(R.id.profile_container, fragment).b();
        }
        else if (getIntent().hasExtra("exploreList")) {
            ArrayList<User> users = getIntent().getParcelableArrayListExtra("exploreList");
            // Falls back to the first profile when no index is passed.
            int position = getIntent().getIntExtra("exploreListIndex", 0);
            nextPageUrl = getIntent().getStringExtra("exploreListNextPageUrl");

            mPagerProfile.setVisibility(View.VISIBLE);
            pagerAdapter = new ProfileFragmentAdapter(getSupportFragmentManager(), users);
            mPagerProfile.setAdapter(pagerAdapter);
            mPagerProfile.addOnPageChangeListener(new ViewPager.f() {
                @Override
                public void a(int position, float positionOffset) {

                }

                @Override
                public void b(int position) {

                    // load the next page once the last three profiles are reached
                    if (nextPageUrl != null && !loadingNextPage && position >= users.size() - 3) {
                        Logger.d((Object) String.valueOf(position));
                        // Set before the request, so further page changes skip this block until
                        // the subscriber resets it. Example: with 20 users, positions 17 to 19
                        // qualify.
                        loadingNextPage = true;

                        Observable<x> observable = ApiHelper.get(ProfileActivity.this, nextPageUrl)
                                .b(Schedulers.io())
                                .a(AndroidSchedulers.mainThread());

                        Observable.a(new Subscriber<x>() {
                            @Override
                            public void onCompleted() {
                                loadingNextPage = false;

                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingNextPage = false;
                                com.google.a.a.a.a.a.a_2.a(e);
                            }

                            @Override
                            public void onNext(x rawResponse) {
                                // The link headers decide the next page. Without a rel="next"
                                // entry, nextPageUrl becomes null and loading stops.
                                final Map<String, String> headerMap = ApiHelper.parseLinkHeaders(rawResponse.f);

                                if (headerMap.containsKey("rel=\"next\"")) {
                                    nextPageUrl = headerMap.get("rel=\"next\"");
                                }
                                else {
                                    nextPageUrl = null;
                                }

                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<User>>() {}.getType();

                                try {
                                    // The body is parsed against a List of User type built with
                                    // TypeToken. An IOException while reading it is routed to
                                    // onError, which also clears loadingNextPage.
                                    List<User> morePagerUsers = (List<User>) gson.a(rawResponse.g.string(), listType);

                                    Logger.d((Object) ("Add " + morePagerUsers.size()));

                                    // pagerAdapter.users is the same list the threshold check
                                    // reads, so appending users also moves the next trigger point
                                    // further along.
                                    pagerAdapter.users.addAll(morePagerUsers);
                                    pagerAdapter.d();
                                } catch (IOException e) {
                                    onError(new ApiRequestException());
                                }
                            }
                        }, observable);
                    }
                }

                @Override
                public void a(int state) {

                }
            });
            // Applied after the adapter and the listener are in place.
            mPagerProfile.setCurrentItem(position);
        }

        // Registered in every mode and unregistered in onDestroy, so the bus keeps no reference to
        // a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void showSendMessageResult(NewMessage message) {
        // Only the ERROR and SENT statuses produce a toast; any other status is ignored.
        if (message.getStatus() == NewMessage.SendStatus.ERROR
                || message.getStatus() == NewMessage.SendStatus.SENT) {
            int resId = message.getStatus() == NewMessage.SendStatus.SENT
                    ? R.string.notification_message_on_its_way : R.string.info_send_message_fail;

            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds each page's fragment on request from the user at that position, passing its user id.
     * The page count follows the shared users list.
     */
    final class ProfileFragmentAdapter extends n {

        ArrayList<User> users;

        public ProfileFragmentAdapter(FragmentManager fm, ArrayList<User> users) {
            super(fm);
            this.users = users;
        }

        @Override
        public Fragment getItem(int position) {
            return ProfileFragment.newInstance("id", users.get(position).getUserId());
        }

        @Override
        public int getCount() {
            return users.size();
        }
    }
}
