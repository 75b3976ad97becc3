package com.ixberel.swag.feature.message.detail;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

/**
 * Only a successful lookup builds the "@" + username mention for mTextContent. Other response
 * codes are just logged.
 */
final class UsernameFindHandler implements Consumer<Response<?>> {
    private final MessageDetailFragment fragment;
    private final String username;

    UsernameFindHandler(MessageDetailFragment fragment, String username) {
        this.fragment = fragment;
        this.username = username;
    }

    @Override
    public void accept(Response<?> response) {
        com.orhanobut.logger.Logger.d((Object) ("@Find response for " + username + response.code()));
        if (response.isSuccessful()) {
            com.orhanobut.logger.Logger.d((Object) ("@Find --> " + username));
            com.a.a.a.a_2 mention = new com.a.a.a.a_2("@" + username);
            mention.k = new MessageDetailFragment$18(fragment);
            com.a.a.a.b.a(fragment.mTextContent).a(mention).a();
            com.orhanobut.logger.Logger.d((Object) ("@Find username " + username));
        }
    }
}
