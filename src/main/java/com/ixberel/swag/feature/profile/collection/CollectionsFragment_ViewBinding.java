/*
 * Binds the fragment's list field and routes taps on the promotion text to onTextPromptionClick.
 * It keeps that text view so unbind can detach the listener and release both references.
 */
package com.ixberel.swag.feature.profile.collection;

import android.view.View;

import butterknife.Unbinder;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class CollectionsFragment_ViewBinding implements Unbinder {
    public CollectionsFragment_ViewBinding(final CollectionsFragment target, View source) {
        this.target = target;

        target.collectionsList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list, "field 'collectionsList'", SuperRecyclerView.class);

        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.text_promption, "method 'onTextPromptionClick'");
        textPromptionView = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // has run, so a double tap produces one call.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onTextPromptionClick();
            }
        });
    }

    @Override
    public final void unbind() {
        final CollectionsFragment target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.collectionsList = null;

        this.textPromptionView.setOnClickListener(null);
        this.textPromptionView = null;
    }

    private CollectionsFragment target;
    private View textPromptionView;
}
