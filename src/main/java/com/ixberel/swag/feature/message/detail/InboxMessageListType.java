/*
 * Gson type token that captures the generic type List<InboxMessage>, used to read a JSON array
 * into that list.
 */
package com.ixberel.swag.feature.message.detail;

import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.data.api.model.InboxMessage;

import java.util.List;

final class InboxMessageListType extends TypeToken<List<InboxMessage>> {
    private final PageChangeListener listener;

    InboxMessageListType(PageChangeListener listener) {
        this.listener = listener;
    }
}
