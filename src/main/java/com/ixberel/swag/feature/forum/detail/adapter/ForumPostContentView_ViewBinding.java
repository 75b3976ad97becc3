/*
 * Binds the post body of the detail screen. Nine views, from the media pager and its page
 * indicator to the text fields for title, counts, time and description, are stored on the content
 * view. The poster id and the "more" button also get debounced click listeners. Those two views
 * are kept in fields of this class so that unbind() can detach them after nulling the nine view
 * fields.
 */
package com.ixberel.swag.feature.forum.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.ClickableViewPager;
import com.rd.PageIndicatorView;

public final class ForumPostContentView_ViewBinding implements Unbinder {

    private ForumPostContentView target;

    private View viewTextPosterId;

    private View viewButtonMore;

    public ForumPostContentView_ViewBinding(final ForumPostContentView target, View source) {
        this.target = target;

        View view;
        target.mPagerMedias = Utils.findRequiredViewAsType(source, R.id.pager_medias, "field 'mPagerMedias'", ClickableViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PageIndicatorView.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        // Tapping the poster id calls onUserPhotoClicked, the same handler name the comment row
        // uses for its avatar, but here it runs on ForumPostContentView.
        view = Utils.findRequiredView(source, R.id.text_poster_id, "field 'mTextPosterId' and method 'onUserPhotoClicked'");
        target.mTextPosterId = Utils.castView(view, R.id.text_poster_id, "field 'mTextPosterId'", TextView.class);
        viewTextPosterId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserPhotoClicked();
            }
        });
        target.mTextLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'mTextLocation'", TextView.class);
        target.mTextCommentsCount = Utils.findRequiredViewAsType(source, R.id.text_comments_count, "field 'mTextCommentsCount'", TextView.class);
        target.mTextReviewsCount = Utils.findRequiredViewAsType(source, R.id.text_reviews_count, "field 'mTextReviewsCount'", TextView.class);
        target.mTextPostTime = Utils.findRequiredViewAsType(source, R.id.text_post_time, "field 'mTextPostTime'", TextView.class);
        target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mTextDescription'", TextView.class);
        // The "more" button has a click handler but no content-view field, so viewButtonMore is
        // the only reference used to detach it.
        view = Utils.findRequiredView(source, R.id.button_more, "method 'onButtonMoreClicked'");
        viewButtonMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonMoreClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first means a repeated unbind() throws
        // rather than touching views that are already cleared.
        ForumPostContentView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPagerMedias = null;
        target.mIndicator = null;
        target.mTextTitle = null;
        target.mTextPosterId = null;
        target.mTextLocation = null;
        target.mTextCommentsCount = null;
        target.mTextReviewsCount = null;
        target.mTextPostTime = null;
        target.mTextDescription = null;

        // Only the two views with listeners need detaching. The nine fields above are simply
        // dropped.
        viewTextPosterId.setOnClickListener(null);
        viewTextPosterId = null;
        viewButtonMore.setOnClickListener(null);
        viewButtonMore = null;
    }
}
