/*
 * Clears the loadRequested flag on the shared CategorySectionAdapter$1 state when run, with run
 * delegating to a.
 */
package com.ixberel.swag.feature.explore.v2;

final class ResetLoadingAction implements io.reactivex.functions.Action {
    private final CategorySectionAdapter$1 state;

    ResetLoadingAction(CategorySectionAdapter$1 state) {
        this.state = state;
    }

    @Override
    public void run() {
        a();
    }

    public final void a() {
        state.loadRequested = false;
    }
}
