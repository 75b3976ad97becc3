/*
 * Connects a TransactionHistoryActivity to its layout. The constructor looks up the title text,
 * the paginated list and the back button in the given root view, and wires the button to goBack.
 * unbind undoes all of this and may run only once, because the stored target doubles as the bound
 * flag.
 */
package com.ixberel.swag.feature.journal.v1;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.pagination.PaginationRecyclerView;

public final class TransactionHistoryActivity_ViewBinding implements Unbinder {

	private TransactionHistoryActivity target;

	private View backButtonView;

	public TransactionHistoryActivity_ViewBinding( final TransactionHistoryActivity target, View source ) {
		this.target = target;

		View view;
		target.mTextTitle = Utils.b( source, R.id.text_title, "field 'mTextTitle'", TextView.class );

		target.mList = Utils.b( source, R.id.list, "field 'mList'", PaginationRecyclerView.class );
		// findRequiredView fails while the binding is built if the layout has no button_back, so a
		// missing view shows up at bind time rather than on the first click.
		view = Utils.findRequiredView( source, R.id.button_back, "method 'goBack'" );
		backButtonView = view;
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public final void doClick( View view ) {
				target.goBack();
			}
		} );
	}

	@Override
	public final void unbind() {
		final TransactionHistoryActivity target = this.target;
		if( target == null ) {
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mTextTitle = null;
		target.mList = null;
		// Removing the listener drops the anonymous class, which holds the activity through the
		// captured final target.
		backButtonView.setOnClickListener( null );
		backButtonView = null;
	}
}
