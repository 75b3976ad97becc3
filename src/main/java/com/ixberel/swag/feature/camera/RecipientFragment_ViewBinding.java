/*
 * Binds RecipientFragment's header views and its three click handlers. It extends the ListFragment
 * binding, so the base constructor first binds the shared list views, then this class binds six
 * fields and wires back, send and clear to goBack, broadcastMessage and clearAllRecipients. unbind
 * reverses this: it nulls the fields, detaches the listeners, and only then lets the base class
 * unbind its own part.
 */
package com.ixberel.swag.feature.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ListFragment_ViewBinding;

public class RecipientFragment_ViewBinding extends ListFragment_ViewBinding {
    /**
     * Kept separately from the base binding's reference. It is nulled on unbind, so a second
     * unbind throws.
     */
    private RecipientFragment target2;

    /**
     * The clicked views are kept so that unbind can remove their listeners.
     */
    private View buttonBackView;
    private View buttonSendView;
    private View buttonClearView;

    public RecipientFragment_ViewBinding(final RecipientFragment target2, View source) {
        // The base bindings must exist before this class binds the remaining views.
        super(target2, source);

        this.target2 = target2;

        View view;
        // The view is looked up and cast in two steps, because the same view instance also
        // receives a click listener.
        view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'goBack'");
        target2.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
        buttonBackView = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still being handled, so goBack does not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target2.goBack();
            }
        });

        target2.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target2.mTextTo = Utils.findRequiredViewAsType(source, R.id.text_to, "field 'mTextTo'", TextView.class);
        target2.mTextRecipient = Utils.findRequiredViewAsType(source, R.id.text_recipient, "field 'mTextRecipient'", TextView.class);
        // The id layout_recipient is resolved inside the fragment's own view here. Inside a list
        // row the same id points to the row layout instead.
        target2.mLayoutTo = Utils.findRequiredViewAsType(source, R.id.layout_recipient, "field 'mLayoutTo'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.button_send, "field 'mButtonBroadcast' and method 'broadcastMessage'");
        target2.mButtonBroadcast = Utils.castView(view, R.id.button_send, "field 'mButtonBroadcast'", Button.class);
        buttonSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target2.broadcastMessage();
            }
        });

        // The clear button is bound only for its click. No fragment field holds it.
        view = Utils.findRequiredView(source, R.id.button_clear, "method 'clearAllRecipients'");
        buttonClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target2.clearAllRecipients();
            }
        });
    }

    @Override
    public void unbind() {
        RecipientFragment target2 = this.target2;
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;

        target2.mButtonBack = null;
        target2.mTextTitle = null;
        target2.mTextTo = null;
        target2.mTextRecipient = null;
        target2.mLayoutTo = null;
        target2.mButtonBroadcast = null;

        // Listeners are removed so the views stop holding references to the fragment after unbind.
        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
        buttonSendView.setOnClickListener(null);
        buttonSendView = null;
        buttonClearView.setOnClickListener(null);
        buttonClearView = null;

        // The base class is unbound last, after this subclass has released its own views.
        super.unbind();
    }
}
