/*
 * Reads Repository's current user when subscribe runs, not when the object is built, and passes it
 * to the emitter's a, followed by a call to a with no arguments.
 */
package com.ixberel.swag.feature.earning.v1;

import com.ixberel.swag.data.Repository;

final class UserEmitter implements io.reactivex.o {

    private final EarningFragmentV1.EarningDetailsPerDurationFragment fragment;

    UserEmitter(EarningFragmentV1.EarningDetailsPerDurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void subscribe(io.reactivex.n emitter) {
        emitter.a(Repository.getCurrentUser());
        emitter.a();
    }
}
