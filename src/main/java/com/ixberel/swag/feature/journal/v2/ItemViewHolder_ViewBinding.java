/*
 * Looks up the seven TextViews of a journal ItemViewHolder in the row view and assigns them to its
 * fields, and unbind nulls the same fields. Each lookup names its field in the failure message, so
 * a missing or wrongly typed view in the layout fails with that field's name when the binding is
 * built.
 */
package com.ixberel.swag.feature.journal.v2;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class ItemViewHolder_ViewBinding implements Unbinder {

	private ItemViewHolder target;

	public ItemViewHolder_ViewBinding( ItemViewHolder target, View source ) {
		this.target = target;

		// findRequiredViewAsType finds the view by id and checks that it is a TextView. No lookup
		// depends on another, so their order does not matter.
		target.mTextTitle = Utils.findRequiredViewAsType( source, R.id.text_title, "field 'mTextTitle'", TextView.class );
		target.mTextId = Utils.findRequiredViewAsType( source, R.id.text_id, "field 'mTextId'", TextView.class );

		target.mTextAmount = Utils.findRequiredViewAsType( source, R.id.text_amount, "field 'mTextAmount'", TextView.class );

		target.mTextDescription = Utils.findRequiredViewAsType( source, R.id.text_description, "field 'mTextDescription'", TextView.class );
		target.mTextMiscellaneous = Utils.findRequiredViewAsType( source, R.id.text_miscellaneous, "field 'mTextMiscellaneous'", TextView.class );

		target.mTextTime = Utils.findRequiredViewAsType( source, R.id.text_time, "field 'mTextTime'", TextView.class );

		target.mTextStatus = Utils.findRequiredViewAsType( source, R.id.text_status, "field 'mTextStatus'", TextView.class );
	}

	@Override
	public final void unbind() {
		final ItemViewHolder target = this.target;
		// A null target means unbind already ran, so a repeated call is rejected.
		if( target == null ) {
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mTextTitle = null;
		target.mTextId = null;
		target.mTextAmount = null;
		target.mTextDescription = null;
		target.mTextMiscellaneous = null;
		target.mTextTime = null;
		target.mTextStatus = null;
	}
}
