/*
 * Gson type token for List<InboxMessage>, used when parsing raw page bodies.
 */
package com.ixberel.swag.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.data.api.model.InboxMessage;

import java.util.List;

final class InboxMessageListToken extends TypeToken<List<InboxMessage>>{

}
