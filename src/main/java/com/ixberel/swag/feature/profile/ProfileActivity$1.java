package com.ixberel.swag.feature.profile;

import android.support.v4.view.ViewPager;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.data.api.ApiHelper;

import java.util.ArrayList;

/**
 * Fetches the next explore page as the user nears the end of the list.
 */
final class ProfileActivity$1 implements ViewPager.OnPageChangeListener {
	ProfileActivity$1(ProfileActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	final ProfileActivity activity;
	final ArrayList list;
	private String requestedUrl;

	@Override
	public final void onPageSelected(int position) {
		// A null nextPageUrl means no further page is loaded.
		if(activity.nextPageUrl == null) {
			return;
		}
		// Load the next page once the user gets close to the end of the list
		if(position >= this.list.size() - 3 && !activity.nextPageUrl.equals(requestedUrl)) {
			// With 10 users, positions 7 to 9 share a single request for the next page.
			Logger.d(String.valueOf(position));
			requestedUrl = activity.nextPageUrl;
			activity.getDisposables().add(ApiHelper.get(activity, activity.nextPageUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProfileListConsumer(this), t -> {
						requestedUrl = null;
						t.printStackTrace();
					}));
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
