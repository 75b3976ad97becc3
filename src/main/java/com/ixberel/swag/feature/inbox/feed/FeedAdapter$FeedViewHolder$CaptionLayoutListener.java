package com.ixberel.swag.feature.inbox.feed;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Decides whether "show more" appears. This can only be known after the caption has been laid out.
 */
final class FeedAdapter$FeedViewHolder$CaptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final FeedAdapter.FeedViewHolder holder;

    FeedAdapter$FeedViewHolder$CaptionLayoutListener(FeedAdapter.FeedViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onGlobalLayout() {
            Layout captionLayout = holder.mTextViewCaption.getLayout();
            // getLayout() is null until the TextView has been measured; in that case visibility
            // stays as it was.
            if (captionLayout != null) {
                int numLines = captionLayout.getLineCount();
                if (numLines > 0) {
                    // "show more" only when the caption's last line is ellipsized
                    int lastLineNo = numLines - 1;
                    if (captionLayout.getEllipsisCount(lastLineNo) > 0) {
                        holder.mTextViewShowMore.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the link's space, so the row height
                        // does not depend on the caption length.
                        holder.mTextViewShowMore.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Removed on every path, so each registration runs at most once; a null layout is not
            // retried.
            holder.mTextViewCaption.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
