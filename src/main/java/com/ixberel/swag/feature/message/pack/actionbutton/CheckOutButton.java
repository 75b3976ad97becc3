/*
 * Button that mirrors the cart's selected-pack count and forwards clicks to checkout. A count
 * above zero puts it in the selected state, with a formatted checkout label and a purple
 * background. Zero or less shows the unselected label. Clicks reach CartPresenter.checkout only in
 * the selected state, and only after setCallback has supplied a presenter.
 */
package com.ixberel.swag.feature.message.pack.actionbutton;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.feature.message.pack.MessagePackContract;
import com.ixberel.swag.utils.StringResources;

public class CheckOutButton extends AppCompatButton implements View.OnClickListener {

    public enum State {
        none, selected
    }

    /**
     * Last count given to setSelectedCount; it is the number shown in the checkout label.
     */
    private int selectedCount;

    private State state;

    private MessagePackContract.CartPresenter callback;

    public CheckOutButton(Context context) {
        super(context);
        init();
    }

    public CheckOutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckOutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so a new button starts unselected with count 0, shows the
     * unselected label and listens to its own clicks.
     */
    private void init() {
        selectedCount = 0;
        state = State.none;
        setOnClickListener(this);
        updateState();
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
        // For example, 3 gives the selected state and a label formatted with "3"; 0 or a negative
        // count gives none.
        setState(selectedCount > 0 ? State.selected : State.none);
    }

    public void setState(State state) {
        this.state = state;
        updateState();
    }

    public void setCallback(MessagePackContract.CartPresenter callback) {
        this.callback = callback;
    }

    /**
     * Applies the text and background for the current state; setState calls it after each change.
     */
    private void updateState() {
        switch (state) {
            case selected:
                showCheckoutState();
                break;
            case none:
                showUnselectedState();
                break;
            default:
                break;
        }
    }

    private void showCheckoutState() {
        setText(StringResources.getFormattedLokaliseString("message_packs_checkout",
                String.valueOf(selectedCount)));

        setBackgroundColor(StringResources.getColor(R.color.background_button_purple));
    }

    private void showUnselectedState() {
        setText(StringResources.getLokaliseString("message_packs_unselected"));
        setBackgroundColor(StringResources.getColor(R.color.text_color_stripe_purchase_credit_card_rule));
    }

    @Override
    public void onClick(View v) {
        // A click while unselected, or before a callback has been set, does nothing.
        switch (state) {
            case selected:
                if (callback != null) {
                    callback.checkout();
                }
                break;
            case none:
            default:
                break;
        }
    }
}
