/*
 * Binds a TransactionViewHolder's three row labels (content, date-time, points) from the item
 * view. unbind clears them again so the holder keeps no view references.
 */
package com.ixberel.swag.feature.journal.v1;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class TransactionViewHolder_ViewBinding implements Unbinder {

	private TransactionViewHolder target;

	public TransactionViewHolder_ViewBinding( TransactionViewHolder target, View source ) {
		this.target = target;

		target.mTextContent = Utils.b( source, R.id.text_transaction_content, "field 'mTextContent'", TextView.class );
		target.mTextDatetime = Utils.b( source, R.id.text_transaction_datetime, "field 'mTextDatetime'", TextView.class );
		target.mTextPoint = Utils.b( source, R.id.text_transaction_point, "field 'mTextPoint'", TextView.class );
	}

	@Override
	public final void unbind() {
		final TransactionViewHolder target = this.target;
		// A second unbind throws instead of silently passing, because the first one nulls target.
		if( target == null ) {
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mTextContent = null;
		target.mTextDatetime = null;
		target.mTextPoint = null;
	}
}
