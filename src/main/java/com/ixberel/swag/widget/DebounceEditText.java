/*
 * Emits the field's text through RxBinding's textChanges, debounced by debounceInterval
 * milliseconds and delivered on the Android main thread to a DebounceSearchConsumer built around
 * this view; stream errors are only logged. The constructor subscribes at once and
 * onDetachedFromWindow disposes the subscription. onAttachedToWindow subscribes again when none is
 * held, so a detached and re-attached view gets a fresh stream.
 */
package com.ixberel.swag.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ixberel.swag.R;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.concurrent.TimeUnit;

public class DebounceEditText extends AppCompatEditText {

    int debounceInterval;
    final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    TextCallbacks callbacks;

    public DebounceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DebounceEditText);
        // Reads the first attribute of the DebounceEditText styleable, or 0 ms when it is not set.
        debounceInterval = ta.getInt(0, 0);
        ta.recycle();

        com.jakewharton.rxbinding2.internal.Preconditions.checkNotNull(this, "view == null");
        // The interval is read when the stream is subscribed, so a later setInterval call does
        // not change a running stream.
        subscribeText(RxTextView.textChanges(this));
    }

    private void subscribeText(io.reactivex.Observable<CharSequence> textChanges) {
        disposables.add(textChanges.debounce(debounceInterval, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new DebounceSearchConsumer(this), throwable -> com.orhanobut.logger.Logger.d(throwable.getLocalizedMessage())));
    }

    /**
     * Takes effect only when a new subscription is made, which happens on the next attach after a
     * detach.
     */
    public void setInterval(int interval) {
        debounceInterval = interval;
    }

    public void setCallbacks(TextCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public interface TextCallbacks {
        void onTextDebounced(String text);
        void onTextCommitted(String text);
    }

    @Override protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the constructor's subscription is still held, so this is skipped;
        // after a detach the container is empty and a new stream is made.
        if (disposables.size() == 0) {
            // The unchanged text is not committed again on re-attach.
            subscribeText(RxTextView.textChanges(this).skipInitialValue());
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear disposes every subscription and empties the container, which lets
        // onAttachedToWindow subscribe again.
        disposables.clear();
    }

}
