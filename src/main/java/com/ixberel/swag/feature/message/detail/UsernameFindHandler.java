/*
 * Turns a mention into a link once the username lookup succeeds. On success, the text @username in
 * the content view becomes a link whose clicks go to MentionClickListener. A failed lookup leaves
 * the text unlinked.
 */
package com.ixberel.swag.feature.message.detail;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

final class UsernameFindHandler implements Consumer<Response<?>> {
    private final MessageDetailFragment fragment;
    private final String username;

    UsernameFindHandler(MessageDetailFragment fragment, String username) {
        this.fragment = fragment;
        this.username = username;
    }

    @Override
    public void accept(Response<?> response) {
        // The status code is appended right after the name with no separator, so a 200 logs as the
        // name followed directly by 200.
        com.orhanobut.logger.Logger.d("@Find response for " + username + response.code());
        if (response.isSuccessful()) {
            com.orhanobut.logger.Logger.d("@Find --> " + username);
            com.klinker.android.link_builder.Link mention = new com.klinker.android.link_builder.Link("@" + username);
            mention.setOnClickListener(new MessageDetailFragment.MentionClickListener(fragment));
            new com.klinker.android.link_builder.LinkBuilder(fragment.mTextContent).addLink(mention).build();
            com.orhanobut.logger.Logger.d("@Find username " + username);
        }
    }
}
