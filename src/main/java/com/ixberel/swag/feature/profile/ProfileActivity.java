/*
 * Hosts one or more ProfileFragment pages chosen by intent extras. onCreate either places a single
 * fragment in R.id.profile_container, looked up by user id or username, or fills a pager from a
 * passed explore list. While the pager is shown, a page-change listener fetches the next page of
 * users through ApiHelper as the user nears the end. NewMessage events delivered to the @Subscribe
 * method produce a toast.
 */
package com.ixberel.swag.feature.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity {
   private String category;
   @BindView(R.id.pager_profile)
   ViewPager mPagerProfile;
   ProfileActivity.ProfilePagerAdapter pagerAdapter;
   /**
    * URL of the explore list's next page; null stops NextPageLoader from making requests.
    */
   String nextPageUrl;

   @Override
   public final int getLayoutId() {
      return R.layout.activity_profile;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The pager becomes visible only in the explore-list branch.
      this.mPagerProfile.setVisibility(View.GONE);
      this.category = this.getIntent().getStringExtra("com.ixberel.swag.EXTRA_CATEGORY");
      // Either id extra selects the single-fragment path. With neither, username and then
      // exploreList are tried, and if none of them is present no profile content is added.
      if(!this.getIntent().hasExtra("id") && !this.getIntent().hasExtra("user_id")) {
         if(this.getIntent().hasExtra("username")) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.profile_container, ProfileFragment.newInstance("username", this.getIntent().getStringExtra("username"), this.category)).commit();
         } else if(this.getIntent().hasExtra("exploreList")) {
            ArrayList<User> exploreList = this.getIntent().getParcelableArrayListExtra("exploreList");
            // The start page defaults to 0 when no index is given.
            int startIndex = this.getIntent().getIntExtra("exploreListIndex", 0);
            this.nextPageUrl = this.getIntent().getStringExtra("exploreListNextPageUrl");
            this.mPagerProfile.setVisibility(View.VISIBLE);
            this.pagerAdapter = new ProfileActivity.ProfilePagerAdapter(this.getSupportFragmentManager(), exploreList);
            this.mPagerProfile.setAdapter(this.pagerAdapter);
            this.mPagerProfile.addOnPageChangeListener(new NextPageLoader(this, exploreList));
            this.mPagerProfile.setCurrentItem(startIndex);
         }

      } else {
         String userId = this.getIntent().getStringExtra("id");
         // user_id wins when both id extras are present.
         if(this.getIntent().hasExtra("user_id")) {
            userId = this.getIntent().getStringExtra("user_id");
         }

         this.getSupportFragmentManager().beginTransaction().replace(R.id.profile_container, ProfileFragment.newInstance("id", userId, this.category)).commit();
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Subscribe
   public void showSendMessageResult(NewMessage message) {
      // Only final outcomes show a toast, so SENDING and RETRY are ignored.
      if(message.getStatus() == NewMessage.SendStatus.ERROR || message.getStatus() == NewMessage.SendStatus.SENT) {
         // SENT shows the on-its-way string and ERROR the failure string.
         Toast.makeText(this, message.getStatus() == NewMessage.SendStatus.SENT?R.string.notification_message_on_its_way:R.string.info_send_message_fail, Toast.LENGTH_SHORT).show();
      }

   }

   /**
    * One page per user in the list. The state adapter may destroy pages that leave range and
    * rebuild them later through getItem.
    */
   final class ProfilePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
      final ArrayList<User> users;

      public ProfilePagerAdapter(FragmentManager fragmentManager, ArrayList<User> users) {
         super(fragmentManager);
         this.users = users;
      }

      @Override
      public final int getCount() {
         return this.users.size();
      }

      @Override
      public final Fragment getItem(int position) {
         // Every page is a new fragment keyed by user id and carries the activity's category
         // extra.
         return ProfileFragment.newInstance("id", this.users.get(position).getUserId(), ProfileActivity.this.category);
      }
   }

   /**
    * Static, so it reaches the activity only through the field passed in.
    */
   static final class NextPageLoader implements ViewPager.OnPageChangeListener {
      NextPageLoader(ProfileActivity activity, ArrayList<User> list) {
         this.activity = activity;
         this.list = list;
      }

      final ProfileActivity activity;
      final ArrayList<User> list;
      /**
       * Last next-page URL requested. While it equals nextPageUrl, further selections near the end
       * send no new request.
       */
      private String requestedUrl;

      @Override
      public final void onPageSelected(int position) {
         // Stops here when there is no next page.
         if(activity.nextPageUrl == null) {
            return;
         }
         // Load the next page once the user gets close to the end of the list
         if(position >= this.list.size() - 3 && !activity.nextPageUrl.equals(requestedUrl)) {
            // With 10 users, positions 7 to 9 share a single request for the next page.
            Logger.d(String.valueOf(position));
            // Recorded before subscribing, so selections made during the request are ignored.
            requestedUrl = activity.nextPageUrl;
            // The request runs on the io scheduler, and its result reaches ProfileListConsumer on
            // the main thread.
            activity.getDisposables().add(ApiHelper.get(activity, activity.nextPageUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProfileListConsumer(this), t -> {
                     // Clearing on error lets the next selection near the end retry the same URL.
                     requestedUrl = null;
                     t.printStackTrace();
                  }));
         }
      }

      @Override
      public final void onPageScrollStateChanged(int state) {}

      @Override
      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

      static final class UserListType extends TypeToken<List<User>> {
         final NextPageLoader pageListener;

         UserListType(NextPageLoader pageListener) {
            this.pageListener = pageListener;
         }
      }
   }
}
