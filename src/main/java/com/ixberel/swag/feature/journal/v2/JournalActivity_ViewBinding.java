/*
 * Binds JournalActivity to its layout: the title text, paginated list and menu spinner go into
 * fields, and the back button gets a debounced click listener that calls goBack. unbind clears the
 * fields and detaches the listener, and must run at most once.
 */
package com.ixberel.swag.feature.journal.v2;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.pagination.PaginationRecyclerView;

public final class JournalActivity_ViewBinding implements Unbinder {

	private JournalActivity target;

	private View backButtonView;

	public JournalActivity_ViewBinding( final JournalActivity target, View source ) {
		this.target = target;

		View view;
		target.mTextTitle = Utils.findRequiredViewAsType( source, R.id.text_title, "field 'mTextTitle'", TextView.class );

		target.mList = Utils.findRequiredViewAsType( source, R.id.list, "field 'mList'", PaginationRecyclerView.class );

		target.mSpinnerMenu = Utils.findRequiredViewAsType( source, R.id.spinner_menu, "field 'mSpinnerMenu'", Spinner.class );
		// The back button is needed only for its click, so it is kept in backButtonView rather
		// than on the activity; unbind needs that reference to remove the listener.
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
		final JournalActivity target = this.target;
		if( target == null ) {
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mTextTitle = null;
		target.mList = null;
		target.mSpinnerMenu = null;
		// Detaching the listener drops the anonymous class, which captures the activity as target.
		backButtonView.setOnClickListener( null );
		backButtonView = null;
	}
}
