/*
 * Fills a SeparatorViewHolder's single date label from its view and clears it on unbind. A second
 * unbind throws because target is already null.
 */
package com.ixberel.swag.feature.journal.v2;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class SeparatorViewHolder_ViewBinding implements Unbinder {

	private SeparatorViewHolder target;

	public SeparatorViewHolder_ViewBinding( SeparatorViewHolder target, View source ) {
		this.target = target;

		// Fails at bind time if text_date is absent or is not a TextView.
		target.mTextDate = Utils.findRequiredViewAsType( source, R.id.text_date, "field 'mTextDate'", TextView.class );
	}

	@Override
	public final void unbind() {
		final SeparatorViewHolder target = this.target;
		if( target == null ) {
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mTextDate = null;
	}
}
