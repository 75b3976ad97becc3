package com.ixberel.swag.feature.profile;

import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.data.api.model.User;

import java.util.List;

/**
 * Captures the List<User> generic type for Gson and keeps the listener.
 */
final class ProfileActivity$1$1 extends TypeToken<List<User>> {
	final ProfileActivity$1 pageListener;

	ProfileActivity$1$1(ProfileActivity$1 pageListener) {
		this.pageListener = pageListener;
	}
}
