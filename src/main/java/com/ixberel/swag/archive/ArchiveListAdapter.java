/*
 * Lists archives as cards, each showing the archive user's avatar under one of four cover
 * overlays, the username and the archive's total. Tapping a card opens MessageDetailActivity with
 * the source marked as ARCHIVE and the tapped Archive passed as an extra. The adapter keeps the
 * caller's list by reference and reads it on every bind and click.
 */
package com.ixberel.swag.archive;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.Archive;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.activity.MessageDetailActivity;

import java.util.ArrayList;

public final class ArchiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overlays taken in turn by position modulo 4: positions 0 to 3 use covers 1 to 4, and
     * position 5 uses covergrid_2 again.
     */
    private final int[] coverDrawables = {
            R.drawable.covergrid_1,
            R.drawable.covergrid_2,
            R.drawable.covergrid_3,
            R.drawable.covergrid_4
    };
    private Context context;
    ArrayList<Archive> archives;

    public ArchiveListAdapter(Context context,ArrayList<Archive> archives) {
        this.context = context;
        this.archives = archives;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_archive, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        final Archive archive = archives.get(position);

        // The avatar is loaded from the user's id, so archive.getUser() must not be null here or
        // at the username line.
        Glide.with(context).load(User.getAvatar(context, archive.getUser().getId())).into(viewHolder.mImageCover);
        viewHolder.mImageCoverMask.setImageResource(coverDrawables[position % coverDrawables.length]);

        viewHolder.mTextUsername.setText(archive.getUser().getUsername());
        viewHolder.mTextMessageCount.setText(String.valueOf(archive.getTotal()));

        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The archive is looked up at click time from the holder's current position, so a
                // changed list still opens the right item, and a tap on a holder no longer in the
                // adapter is ignored.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Archive clickedArchive = archives.get(adapterPosition);
                Intent intent = new Intent(context, MessageDetailActivity.class);
                intent.putExtra("source", Message.Source.ARCHIVE);
                // The whole Archive object goes to the detail screen, not just an id as in the
                // post list.
                intent.putExtra("archive", clickedArchive);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return archives.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; its fields are
     * filled by ButterKnife.bind in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        CardView mRoot;
        @BindView(R.id.image_cover)
        ImageView mImageCover;
        @BindView(R.id.image_cover_mask)
        ImageView mImageCoverMask;
        @BindView(R.id.text_username)
        TextView mTextUsername;
        @BindView(R.id.text_message_count)
        TextView mTextMessageCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
