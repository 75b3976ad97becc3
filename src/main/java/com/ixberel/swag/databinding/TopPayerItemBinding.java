/*
 * Data binding for a top-payer row. Three variables, topPayer, viewModel and context, are set
 * through a(int, Object), and each one sets its own bit in dirtyFlags. b() takes and clears those
 * bits under the lock and refreshes the username and points text only when the topPayer bit or the
 * initial bit is set. It also attaches the click listener on the first pass. a() reads viewModel,
 * topPayer and context at call time to open the payer's profile.
 */
package com.ixberel.swag.databinding;

import android.content.Context;
import android.view.View;

import com.ixberel.swag.R;

public final class TopPayerItemBinding extends android.databinding.ViewDataBinding implements android.databinding.b.a.a_2.a_3 {
    private static final android.databinding.ViewDataBinding.b includes = null;
    /**
     * Maps text_order to binding slot 4; the other four views fill slots 0 to 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    public final com.makeramen.roundedimageview.RoundedImageView avatarImage;
    private android.content.Context context;
    /**
     * Overwritten with 0x8 in the constructor, so only the initial-binding bit is pending at
     * first.
     */
    private long dirtyFlags = -1;
    private final View.OnClickListener clickListener;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView textPoint;
    public final android.widget.TextView textOrder;
    public final android.widget.TextView textUsername;
    private com.ixberel.swag.data.api.model.TopPayerV1 topPayer;
    private com.ixberel.swag.utils.PlaceholderUtils viewModel;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_order, 4);
    }

    public TopPayerItemBinding(android.databinding.e bindingComponent, View root) {
        super(bindingComponent, root);
        // Five slots, matching indices 0 to 4 read below; textOrder is the only view whose tag is
        // not cleared.
        final Object[] bindings = new Object[5];
        android.databinding.ViewDataBinding.a(bindingComponent, root, bindings, includes, sViewsWithIds, true);
        this.avatarImage = ((com.makeramen.roundedimageview.RoundedImageView) bindings[1]);
        this.avatarImage.setTag(null);
        this.rootLayout = ((android.widget.RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.textPoint = ((android.widget.TextView) bindings[3]);
        this.textPoint.setTag(null);
        this.textOrder = ((android.widget.TextView) bindings[4]);
        this.textUsername = ((android.widget.TextView) bindings[2]);
        this.textUsername.setTag(null);
        // Stores this binding on the root view under the dataBinding key.
        root.setTag(com.android.a.a.a_2.a_3.dataBinding, this);
        // listeners
        this.clickListener = new android.databinding.b.a.a_2(this);
        // mark everything dirty so the first pass binds all views
        synchronized (this) {
            // 0x8 also satisfies the 0xa mask in b(), because 0x8 & 0xa = 0x8. The first pass
            // therefore sets both text views, to null while topPayer is unset, as well as
            // installing the listener.
            dirtyFlags = 0x8L;
        }
        d();
    }

    @Override
    public boolean c() {
        synchronized (this) {
                // True until b() takes the pending bits, and again after any later variable
                // change.
                if (dirtyFlags != 0) {
                    return true;
                }
            }
        return false;
    }

    @Override
    public boolean a(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 maps to topPayer (0x2), 2 to viewModel (0x1) and 1 to context (0x4). Any other id
        // stores nothing and returns false, and a value of the wrong type fails the cast.
        if (3 == variableId) {
            this.topPayer = (com.ixberel.swag.data.api.model.TopPayerV1) variable;
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(3);
            super.d();
        }
        else if (2 == variableId) {
            this.viewModel = (com.ixberel.swag.utils.PlaceholderUtils) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(2);
            super.d();
        }
        else if (1 == variableId) {
            this.context = (Context) variable;
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(1);
            super.d();
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        // Bits are copied and zeroed in one locked step, so a variable set during this update
        // marks a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String topPayerUserUsername = null;
        com.ixberel.swag.data.api.model.User topPayerUser = null;
        java.lang.String totalpoint = null;
        com.ixberel.swag.data.api.model.TopPayerV1 topPayer = this.topPayer;

        // Only the topPayer and initial bits refresh text; a change to viewModel or context alone
        // touches no view, since they are read only when a() runs.
        if ((dirtyFlags & 0xaL) != 0) {



                // If topPayer or its user is null, the matching strings stay null and the text
                // views receive null.
                if (topPayer != null) {
                    // read topPayer.totalPointPayed
                    totalpoint = topPayer.getTotalPointPayed();
                    // read topPayer.user
                    topPayerUser = topPayer.getUser();
                }


                if (topPayerUser != null) {
                    // read topPayer.user.username
                    topPayerUserUsername = topPayerUser.getUsername();
                }
        }
        // The listener is attached only on the first pass; later passes lack bit 0x8.
        if ((dirtyFlags & 0x8L) != 0) {

            this.avatarImage.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.a.a_2.a(this.textPoint, totalpoint);
            android.databinding.a.a_2.a(this.textUsername, topPayerUserUsername);
        }
    }

    @Override
    public final void a() {
        // localize variables for thread safety
        // viewModel
        com.ixberel.swag.utils.PlaceholderUtils viewModel = this.viewModel;

        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // topPayer
        com.ixberel.swag.data.api.model.TopPayerV1 topPayer = this.topPayer;
        // context
        android.content.Context context = this.context;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            com.ixberel.swag.utils.IntentNavigator.openProfileById(context, topPayer.getUserId(), "other");
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): topPayer
        flag 2 (0x4L): context
        flag 3 (0x8L): initial binding
    flag mapping end*/
}
