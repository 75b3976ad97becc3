/*
 * Shows the user's backpack as a titled dialog with a vertical list of reward items. The
 * constructor sets up the list and its dividers, then asks the presenter for the backpack. The
 * subscriber's onNext turns the response's JSON entries into BackpackItem rows, reports the
 * counted items to analytics and installs a fresh BackpackItemAdapter. The adapter picks an icon,
 * label and description for each item name and renders the count after the name in pink. The close
 * button, wired by the generated binding, dismisses the dialog.
 */
package com.ixberel.swag.ui.profile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.l;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.ui.base.BaseDialog;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yqritc.recyclerviewflexibledivider.a_2$a_3$2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Subscriber;

public class BackpackDialog extends BaseDialog {

    /**
     * The constructor uses this right after super returns, so it must already be bound by then.
     */
    @BindView(R.id.list) SuperRecyclerView mList;
    /**
     * Replaced with a new adapter on every response received; it is never reused.
     */
    private BackpackItemAdapter adapter;

    public BackpackDialog(Context context, ProfileContract.ProfilePresenter presenter) {
        super(context, R.layout.dialog_backpack);

        setTitle(context.getString(R.string.title_backpack));
        setTitleBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
        setTitleCentered(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mList.setLayoutManager(layoutManager);
        // The builder is given the list_divider colour and the list_separator dimension, and
        // whatever a() builds is passed to mList.
        com.yqritc.recyclerviewflexibledivider.a_2.a_3 dividerBuilder = new com.yqritc.recyclerviewflexibledivider.a_2.a_3(context)
                .a(ContextCompat.getColor(context, R.color.list_divider))
                .b(R.dimen.list_separator);
        dividerBuilder.j = new a_2$a_3$2(dividerBuilder);
        mList.a(dividerBuilder.a());

        // Loading starts as soon as the dialog is constructed, and the list has no adapter until
        // onNext arrives. An error therefore leaves the list empty.
        presenter.loadBackpack(new Subscriber<Response<JsonObject>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                com.google.a.a.a.a.a.a_2.a(e);
            }

            @Override
            public void onNext(Response<JsonObject> response) {
                List<BackpackItem> backpackItems = new ArrayList<>();
                JsonObject backpackJson = response.body();

                boolean isHasNewItem = false;

                // Only entries that produced a row with a count are added, so entries whose value
                // is an instance of l, as well as unknown keys, are not tracked.
                Map<String, Object> jsonMap = new HashMap<>();

                // Each top-level entry is sorted. Known names other than DIAMONDS become rows; a
                // value that is an instance of l gives a null count, and any other value gives the
                // count from f(). The DIAMONDS entry is skipped. Example: one known key with a
                // count plus two unknown keys yield two rows, the single new-item row first and
                // then the known row.
                for (Map.Entry<String, JsonElement> jsonItem : backpackJson.a.entrySet()) {
                    if (BackpackItem.KNOWN_ITEM_NAMES.contains(jsonItem.getKey())) {
                        if (!jsonItem.getKey().equals(BackpackItem.Name.DIAMONDS.getName())) {
                            if (jsonItem.getValue() instanceof l) {
                                backpackItems.add(new BackpackItem(jsonItem.getKey(), null));
                            }
                            else {
                                backpackItems.add(new BackpackItem(jsonItem.getKey(), jsonItem.getValue().f()));

                                jsonMap.put(jsonItem.getKey(), jsonItem.getValue().f());
                            }
                        }
                    }
                    else {
                        // keys outside KNOWN_ITEM_NAMES are shown as one new-item entry
                        isHasNewItem = true;
                    }
                }

                // Sent on every response, even when jsonMap is empty.
                AnalyticsTracker.getInstance().track("loginreward.backpack", jsonMap);

                if (isHasNewItem) {
                    // Index 0 keeps the new-item row first, however many unknown keys were seen.
                    backpackItems.add(0, new BackpackItem(BackpackItem.Name.NEW_ITEM.getName(), null));
                }

                // A new adapter set on each response replaces whatever list was shown before.
                adapter = new BackpackItemAdapter(getContext());
                adapter.items.addAll(backpackItems);

                mList.setAdapter(adapter);
            }
        });
    }

    @OnClick(R.id.button_close)
    public void close() {
        dismiss();
    }

    /**
     * Holds its rows in items, which the dialog fills before setting the adapter. getItemCount
     * reads the size of that list.
     */
    final class BackpackItemAdapter extends  RecyclerView.Adapter {

        private Context context;

        List<BackpackItem> items;

        public BackpackItemAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_backpack, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A row whose name matches none of the three branches below is not bound here.
            BackpackItem item = items.get(position);

            if (item.getName().equals(BackpackItem.Name.NEW_ITEM.getName())) {
                // The new-item row passes -1 as its count, so no count suffix is drawn.
                bindItemViews(viewHolder, R.drawable.icon_reward_newstuff,
                        context.getString(R.string.new_backpack_item), -1, R.string.new_backpack_item_description);
            }
            else if (item.getName().equals(BackpackItem.Name.RAINBOW_DIAMONDS.getName())) {
                bindItemViews(viewHolder, R.drawable.icon_reward_rainbow_diamond,
                        context.getString(R.string.rainbow_diamond), item.getCount(), R.string.rainbow_diamond_description);
            }
            else if (item.getName().equals(BackpackItem.Name.MESSAGING_DIAMONDS.getName())) {
                bindItemViews(viewHolder, R.drawable.icon_reward_reply,
                        context.getString(R.string.messaging_diamond), item.getCount(), R.string.messaging_diamond_description);
            }
        }

        /**
         * Builds the suffix from itemCount. Null gives " X --", zero or more gives " X " plus the
         * number, and a negative value gives no suffix. Example: a 5-character name with count 3
         * becomes a 9-character text, and characters 5 to 9 are coloured pink.
         */
        private void bindItemViews(ViewHolder viewHolder, int imageIcon, String itemName, Integer itemCount, int itemDescription) {
            viewHolder.mImageIcon.setImageDrawable(ContextCompat.getDrawable(context, imageIcon));

            String changingText = "";

            if (itemCount != null) {
                if (itemCount >= 0) {
                    changingText = " X " + (itemCount);
                }
            }
            else {
                changingText = " X --";
            }

            viewHolder.mTextItemName.setText(itemName + changingText);

            if (!TextUtils.isEmpty(changingText)) {
                // The span runs from itemName.length() to the end of the text, covering exactly
                // the suffix. It is skipped when there is no suffix.
                Spannable spannable = new SpannableString(viewHolder.mTextItemName.getText().toString());
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.pink)),
                        itemName.length(), viewHolder.mTextItemName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.mTextItemName.setText(spannable);
            }

            // itemDescription is a string resource id, so the int overload of setText is used.
            viewHolder.mTextItemDescription.setText(itemDescription);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * ButterKnife.bind fills the three views, and the generated holder binding clears them
         * when unbound.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.image_icon) ImageView mImageIcon;
            @BindView(R.id.text_item_name) TextView mTextItemName;
            @BindView(R.id.text_item_description) TextView mTextItemDescription;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
