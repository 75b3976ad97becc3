/*
 * Extends the list fragment's view binding with the explore screen's search button and forum entry
 * view. Construction binds the parent's views first and then these two, and unbind clears these
 * two before calling the parent's unbind.
 */
package com.ixberel.swag.feature.explore.v2;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ListFragment_ViewBinding;
import com.ixberel.swag.feature.forum.widget.ForumEntryPointView;

public class ExploreFragment_ViewBinding extends ListFragment_ViewBinding {
    private ExploreFragment target4;

    public ExploreFragment_ViewBinding(ExploreFragment target4, View source) {
        super(target4, source);
        this.target4 = target4;
        target4.mButtonSearch = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'mButtonSearch'", Button.class);
        target4.mButtonForumEntryPoint = Utils.findRequiredViewAsType(source, R.id.forum_entry_point, "field 'mButtonForumEntryPoint'", ForumEntryPointView.class);
    }

    @Override
    public final void unbind() {
        ExploreFragment target4 = this.target4;
        // A second unbind throws here, before the parent's unbind is reached again.
        if (target4 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target4 = null;
            target4.mButtonSearch = null;
            target4.mButtonForumEntryPoint = null;
            super.unbind();
        }
    }
}
