package com.ixberel.swag.feature.message.detail;

/**
 * Clears the loadingMore flag once the load-more stream completes.
 */
final class ResetFlagAction implements io.reactivex.functions.Action {
    private final MessageDetailActivity$2 host;

    ResetFlagAction(MessageDetailActivity$2 host) {
        this.host = host;
    }

    @Override
    public void a() {
        this.host.this$0.loadingMore = false;
    }
}
