/*
 * Per-pack button that shows and changes the state of one MessagePacksItemData, writing the new
 * state straight into the pack object. setMessagePack must run before any click or setState,
 * because both read messagePack. A click flips LOCK and SELECTED, then posts a MessagePackEvent
 * carrying that same pack on the default EventBus. UNLOCK opens the collection tab instead,
 * PROCESSING ignores the click, and neither posts an event.
 */
package com.ixberel.swag.feature.message.pack.actionbutton;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.eventbus.MessagePackEvent;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.StringResources;

import org.greenrobot.eventbus.EventBus;

/**
 * Enhanced button for setting pack selection states.
 * <p>
 * Clicking it toggles between {@link MessagePacksItemData.State#LOCK} and
 * {@link MessagePacksItemData.State#SELECTED}.
 */
public class MessagePackSelectButton extends AppCompatButton implements View.OnClickListener {

    /**
     * Held by reference, so a state written here is seen by every other holder of the same pack
     * object.
     */
    MessagePacksItemData messagePack;

    public MessagePackSelectButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public MessagePackSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public MessagePackSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setMessagePack(MessagePacksItemData pack) {
        messagePack = pack;
        // Re-applies the pack's own state so the label matches it.
        setState(messagePack.state);
    }

    /**
     * Stores the state on the pack and relabels, but posts no event, unlike a click.
     */
    public void setState(MessagePacksItemData.State state) {
        messagePack.state = state;
        updateLabel();
    }

    /**
     * Each state picks a label, a background drawable and a text color; UNLOCK and PROCESSING
     * share the grey border look.
     */
    private void updateLabel() {
        switch (messagePack.state) {
            case LOCK:
                setText(StringResources.getLokaliseString("message_packs_add_to_cart"));
                setBackground(StringResources.getDrawable(R.drawable.button_border_purple));
                setTextColor(StringResources.getColor(R.color.background_button_purple));
                break;
            case SELECTED:
                setText(StringResources.getLokaliseString("message_packs_selected"));
                setBackground(StringResources.getDrawable(R.drawable.button_solid_purple));
                setTextColor(StringResources.getColor(R.color.white));
                break;
            case UNLOCK:
                setText(StringResources.getLokaliseString("message_packs_bought"));
                setBackground(StringResources.getDrawable(R.drawable.button_border_grey));
                setTextColor(StringResources.getColor(R.color.grey));
                break;
            case PROCESSING:
                setText(StringResources.getLokaliseString("general_processing"));
                setBackground(StringResources.getDrawable(R.drawable.button_border_grey));
                setTextColor(StringResources.getColor(R.color.grey));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The toggling states break out to relabel and post; UNLOCK and PROCESSING return early,
        // so nothing is posted for them.
        switch (messagePack.state) {
            case LOCK:
                messagePack.state = MessagePacksItemData.State.SELECTED;
                break;
            case UNLOCK:
                IntentNavigator.openCollectionTab(v.getContext());
                return;
            case SELECTED:
                messagePack.state = MessagePacksItemData.State.LOCK;
                break;
            case PROCESSING:
                return;
            default:
                break;
        }
        updateLabel();
        // Posted after relabeling, so listeners receive the pack already in its new state.
        EventBus.getDefault().post(new MessagePackEvent(messagePack));
    }

}
