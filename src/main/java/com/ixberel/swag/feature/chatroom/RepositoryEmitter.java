/*
 * Builds a single-item stream. It emits the repository's current user once and then completes,
 * which lets the cached user start an Rx chain.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.data.Repository;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class RepositoryEmitter implements ObservableOnSubscribe {
    private final ChatRoomActivity activity;

    RepositoryEmitter(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        emitter.onNext(Repository.getCurrentUser());
        emitter.onComplete();
    }
}
