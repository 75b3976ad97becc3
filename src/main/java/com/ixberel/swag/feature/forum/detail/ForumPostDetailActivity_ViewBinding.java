/*
 * Connects ForumPostDetailActivity to its layout through ButterKnife. The constructor finds each
 * required view under source and stores it in the activity's fields. It also attaches a
 * TextWatcher to the comment box and debounced click listeners to the send and back images.
 * unbind() reverses this: it clears the activity's fields and detaches every listener, and it may
 * run only once per instance. Each lookup throws if its id is missing or the view has the wrong
 * type, so source must already hold the full layout.
 */
package com.ixberel.swag.feature.forum.detail;

import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public final class ForumPostDetailActivity_ViewBinding implements Unbinder {

    /**
     * Kept so that unbind() can clear the activity's fields. unbind() sets it to null, which is
     * how a second call is detected.
     */
    private ForumPostDetailActivity target;

    private View viewTextComment;

    private View viewImageSend;

    private View viewImageBack;

    public ForumPostDetailActivity_ViewBinding(final ForumPostDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mContent'", SuperRecyclerView.class);
        target.mViewReact = Utils.findRequiredViewAsType(source, R.id.view_react, "field 'mViewReact'", ConstraintLayout.class);
        target.mTextChat = Utils.findRequiredViewAsType(source, R.id.text_chat, "field 'mTextChat'", TextView.class);
        target.mViewSeparator = Utils.findRequiredView(source, R.id.view_separator, "field 'mViewSeparator'");
        // Looked up once as a plain View because the same view backs both a field and a listener.
        // The quoted text is only used in the error message if the id is absent.
        view = Utils.findRequiredView(source, R.id.text_comment, "field 'mTextComment' and method 'onTextCommentChanged'");
        target.mTextComment = Utils.castView(view, R.id.text_comment, "field 'mTextComment'", EditText.class);
        viewTextComment = view;
        // Held in a field instead of inlined because removeTextChangedListener in unbind() needs
        // this exact instance to detach it.
        commentTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The text is cast to Editable before being passed on
                target.onTextCommentChanged(Utils.castParam(text, "onTextChanged", 0, "onTextCommentChanged", 0, Editable.class));
            }

            // Left empty because TextWatcher requires all three callbacks, and only onTextChanged
            // forwards to the activity.
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView)view).addTextChangedListener(commentTextWatcher);
        view = Utils.findRequiredView(source, R.id.image_send, "field 'mImageSend' and method 'onImageSendClicked'");
        target.mImageSend = Utils.castView(view, R.id.image_send, "field 'mImageSend'", ImageView.class);
        viewImageSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageSendClicked();
            }
        });
        // The back image gets a click handler but no activity field, so only viewImageBack tracks
        // it for unbind().
        view = Utils.findRequiredView(source, R.id.image_back, "method 'onBackClicked'");
        viewImageBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForumPostDetailActivity target = this.target;
        // Reading target into a local and then nulling the field makes a second unbind() fail here
        // instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mViewReact = null;
        target.mTextChat = null;
        target.mViewSeparator = null;
        target.mTextComment = null;
        target.mImageSend = null;

        ((TextView)viewTextComment).removeTextChangedListener(commentTextWatcher);
        commentTextWatcher = null;
        viewTextComment = null;
        viewImageSend.setOnClickListener(null);
        viewImageSend = null;
        viewImageBack.setOnClickListener(null);
        viewImageBack = null;
    }

    private TextWatcher commentTextWatcher;
}
