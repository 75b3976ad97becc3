/*
 * Lists the messages waiting in the application's newMessages list, one row per message, showing a
 * media preview, a type icon, the current user's name and the send state. OutboxSignal events from
 * the event bus either rebuild the adapter (SHOW) or redraw the rows (REFRESH). A row whose
 * message failed to send can be tapped to hand the message back to SendBroadcastService.
 */
package com.ixberel.swag.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.ui.eventbus.OutboxSignal;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OutboxActivity extends AppCompatActivity {
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.list)
    SuperRecyclerView mList;

    private NewMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbox);
        ButterKnife.bind(this);

        mTextTitle.setText(R.string.outbox1);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(lm);
        mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps the application's list object itself, so changes made to it elsewhere
        // show up after notifyDataSetChanged without copying anything.
        adapter = new NewMessageAdapter(((GlobalContext) getApplicationContext()).newMessages);
        mList.setAdapter(adapter);

        // Registered only after the views are bound, because refreshListStatus uses mList.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick
    public void goBack() {
        finish();
    }

    /**
     * SHOW swaps in a new adapter over the same shared list. REFRESH redraws through
     * runOnUiThread, because EventBus's default mode delivers on the poster's thread, which may
     * not be the UI thread.
     */
    @Subscribe
    public void refreshListStatus(OutboxSignal signal) {
        Logger.d((Object) signal.action.name());
        if (signal.action == OutboxSignal.Action.SHOW) {
            mList.setAdapter(new NewMessageAdapter(((GlobalContext) getApplicationContext()).newMessages));
        } else if (signal.action == OutboxSignal.Action.REFRESH) {
            if (mList.getAdapter() != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mList.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }
    }

    class NewMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<NewMessage> messages;

        public NewMessageAdapter(List<NewMessage> messages) {
            this.messages = messages;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(OutboxActivity.this).inflate(R.layout.item_send_message, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final NewMessage message = messages.get(position);

            Logger.d((Object) message.getStatus().name());

            // The file path stays empty and the type icon null for other media types, and for
            // videos without a thumbnail.
            String file = "";
            Drawable drawable = null;
            if (message.getMedia().getType() == Message.MediaType.JPG || message.getMedia().getType() == Message.MediaType.PNG) {
                file = message.getMediaFile().getAbsolutePath();
                drawable = ContextCompat.getDrawable(OutboxActivity.this, R.drawable.ic_photo_old);
            } else if (message.getMedia().getType() == Message.MediaType.MP4 && message.getMediaThumbnailFile() != null) {
                file = message.getMediaThumbnailFile().getAbsolutePath();
                drawable = ContextCompat.getDrawable(OutboxActivity.this, R.drawable.ic_video_old);
            }
            Glide.with(OutboxActivity.this).load(file).into(viewHolder.mImageMedia);
            viewHolder.mImageMessageType.setImageDrawable(drawable);

            ActivityComponent.get(OutboxActivity.this);
            viewHolder.mTextUsername.setText(UserSession.getCurrentUser().getUsername());

            // Recycled holders keep their old listener, so it is cleared first. Otherwise a row
            // that is not in ERROR could still resend a message.
            int text = R.string.outbox2_sending;
            viewHolder.mLayoutItem.setOnClickListener(null);
            if (message.getStatus() == NewMessage.SendStatus.ERROR) {
                text = R.string.outbox2_send_failed;
                // The tap removes its own listener and shows "sending" at once, so a second tap
                // cannot start another send before the list refreshes.
                viewHolder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.mLayoutItem.setOnClickListener(null);
                        viewHolder.mTextContent.setText(R.string.outbox2_sending);

                        Intent intentSend = new Intent(OutboxActivity.this, SendBroadcastService.class);
                        Bundle bundle = new Bundle();
                        // The message goes to the service as the "newMessage" parcelable extra.
                        bundle.putParcelable("newMessage", message);
                        intentSend.putExtras(bundle);
                        startService(intentSend);
                    }
                });
            }
            viewHolder.mTextContent.setText(text);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.progress)
            ProgressBar mProgress;
            @BindView(R.id.image_media)
            ImageView mImageMedia;
            @BindView(R.id.button_send_message)
            ImageView mImageMessageType;
            @BindView(R.id.text_username)
            TextView mTextUsername;
            @BindView(R.id.text_content)
            TextView mTextContent;
            @BindView(R.id.layout_item)
            RelativeLayout mLayoutItem;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
