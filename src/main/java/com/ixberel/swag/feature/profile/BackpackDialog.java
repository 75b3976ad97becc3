/*
 * Shows the user's backpack as a dialog list. The constructor sets up the dialog title and list,
 * then asks the presenter for the backpack. The callback turns the returned JSON object's keys
 * into BackpackItem rows, creates the adapter and attaches it. The adapter picks an icon, name and
 * description for each row by item name and colors the count suffix pink.
 */
package com.ixberel.swag.feature.profile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseDialog;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.feature.profile.self.ProfileSelfContract;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class BackpackDialog extends BaseDialog {
   private BackpackDialog.BackpackItemAdapter adapter;
   @BindView(R.id.list)
   SuperRecyclerView mList;

   public BackpackDialog(Context context, ProfileSelfContract.Presenter presenter) {
      super(context, R.layout.dialog_backpack);
      Analytics.getInstance().trackEvent("backpack");
      super.setTitle(context.getString(R.string.title_backpack));
      super.setTitleBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
      super.setCloseButtonVisible(true);
      LinearLayoutManager layoutManager;
      (layoutManager = new LinearLayoutManager(this.getContext())).setOrientation(LinearLayoutManager.VERTICAL);
      // Vertical linear layout, with a divider between rows sized by R.dimen.list_separator.
      this.mList.setLayoutManager(layoutManager);
      com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder dividerBuilder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context)
            .color(ContextCompat.getColor(context, R.color.list_divider)).sizeResId(R.dimen.list_separator);
      this.mList.addItemDecoration(dividerBuilder.build());
      // The adapter is created only when a response arrives, so the list has none until then. A
      // failure only prints the stack trace and leaves the list empty.
      presenter.getBackpack(new CallbackObserver<Response<JsonObject>>() {
         @Override
         public final void onItem(Response<JsonObject> response) {
            List<BackpackItem> items = new ArrayList<>();
            JsonObject body = response.body();
            Map<String, Integer> counts = new HashMap<>();
            boolean hasUnknownItem = false;
            // Each top-level key is treated as an item name and its value as that item's count.
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
               if(BackpackItem.KNOWN_ITEM_NAMES.contains(entry.getKey())) {
                  // The DIAMONDS key is known but never becomes a row.
                  if(!entry.getKey().equals(BackpackItem.Name.DIAMONDS.getName())) {
                     // A JSON null value still gives a row, with a null count, which bindItem
                     // shows as " X --".
                     if(!(entry.getValue() instanceof JsonNull)) {
                        items.add(new BackpackItem(entry.getKey(), Integer.valueOf(entry.getValue().getAsInt())));
                        counts.put(entry.getKey(), entry.getValue().getAsInt());
                     } else {
                        items.add(new BackpackItem(entry.getKey(), (Integer)null));
                     }
                  }
               } else {
                  hasUnknownItem = true;
               }
            }

            // Any key this version doesn't recognise shows up as one "new item" entry on top
            if(hasUnknownItem) {
               items.add(0, new BackpackItem(BackpackItem.Name.NEW_ITEM.getName(), (Integer)null));
            }

            // Each onItem call builds a fresh adapter that replaces any earlier one.
            BackpackDialog.this.adapter = BackpackDialog.this.new BackpackItemAdapter(BackpackDialog.this.getContext());
            BackpackDialog.this.adapter.items.addAll(items);
            BackpackDialog.this.mList.setAdapter(BackpackDialog.this.adapter);
         }

         @Override
         public final void onCompleted() {
         }

         @Override
         public final void onFailure(Throwable e) {
            e.printStackTrace();
         }
      });
   }

   @OnClick(R.id.button_close)
   public void close() {
      this.dismiss();
   }

   /**
    * Holds the rows in the order the callback built them. items is filled before the adapter is
    * attached, so no change notification is needed.
    */
   final class BackpackItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      private final Context context;
      final List<BackpackItem> items;

      public BackpackItemAdapter(Context context) {
         this.context = context;
         this.items = new ArrayList<>();
      }

      @Override
      public final int getItemCount() {
         return this.items.size();
      }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
         BackpackDialog.BackpackItemAdapter.ViewHolder holder = (BackpackDialog.BackpackItemAdapter.ViewHolder)itemHolder;
         BackpackItem item = this.items.get(position);
         if(item.getName().equals(BackpackItem.Name.NEW_ITEM.getName())) {
            // NEW_ITEM passes a count of -1, so bindItem adds no suffix and the name shows alone.
            this.bindItem(holder, R.drawable.icon_reward_newstuff, this.context.getString(R.string.new_backpack_item), -1, R.string.new_backpack_item_description);
         } else if(item.getName().equals(BackpackItem.Name.RAINBOW_DIAMONDS.getName())) {
            this.bindItem(holder, R.drawable.icon_reward_rainbow_diamond, this.context.getString(R.string.rainbow_diamond), item.getCount(), R.string.rainbow_diamond_description);
         } else if(item.getName().equals(BackpackItem.Name.MESSAGING_DIAMONDS.getName())) {
            this.bindItem(holder, R.drawable.icon_reward_reply, this.context.getString(R.string.messaging_diamond), item.getCount(), R.string.messaging_diamond_description);
         }

      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_backpack, parent, false));
      }

      /**
       * Count rules: null shows " X --", zero or more shows " X n", and a negative count shows no
       * suffix. For example, a 15-character name with count 3 gives a 19-character text, with
       * characters 15 to 19 colored pink.
       */
      private void bindItem(BackpackDialog.BackpackItemAdapter.ViewHolder holder, int iconDrawableId, String itemName, Integer itemCount, int descriptionStringId) {
         holder.mImageIcon.setImageDrawable(ContextCompat.getDrawable(this.context, iconDrawableId));
         String countSuffix = "";
         if(itemCount != null) {
            if(itemCount.intValue() >= 0) {
               countSuffix = " X " + itemCount;
            }
         } else {
            countSuffix = " X --";
         }

         holder.mTextItemName.setText(itemName + countSuffix);
         // A span is added only when there is a suffix. It starts at itemName.length(), so only
         // the suffix turns pink.
         if(!TextUtils.isEmpty(countSuffix)) {
            Spannable spannable;
            (spannable = new SpannableString(holder.mTextItemName.getText().toString())).setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.pink)), itemName.length(), holder.mTextItemName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTextItemName.setText(spannable);
         }

         holder.mTextItemDescription.setText(descriptionStringId);
      }

      /**
       * Views are bound in the constructor, so every holder from onCreateViewHolder has them set
       * before onBindViewHolder runs.
       */
      class ViewHolder extends RecyclerView.ViewHolder {
         @BindView(R.id.image_icon)
         ImageView mImageIcon;
         @BindView(R.id.text_item_description)
         TextView mTextItemDescription;
         @BindView(R.id.text_item_name)
         TextView mTextItemName;

         ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
         }
      }
   }
}
