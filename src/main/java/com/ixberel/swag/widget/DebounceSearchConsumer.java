/*
 * On each emission, passes the edit field's current text to both the debounced and the committed
 * callbacks, in that order.
 */
package com.ixberel.swag.widget;

final class DebounceSearchConsumer implements io.reactivex.functions.Consumer {
    private final DebounceEditText debounceEditText;

    @Override
    public final void accept(Object ignored) {
        DebounceEditText editText = this.debounceEditText;
        // With no callbacks set, the emission is dropped.
        if (editText.callbacks != null) {
            editText.callbacks.onTextDebounced(editText.getText().toString());
            editText.callbacks.onTextCommitted(editText.getText().toString());
        }
    }

    DebounceSearchConsumer(DebounceEditText debounceEditText) {
        this.debounceEditText = debounceEditText;
    }
}
