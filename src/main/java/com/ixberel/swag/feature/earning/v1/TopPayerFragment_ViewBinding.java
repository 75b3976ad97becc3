/*
 * Connects a TopPayerFragment to its layout. The constructor fills the title and list fields by id
 * and makes the back button call goBack through a debouncing click listener; a() later clears
 * those fields and removes the listener.
 */
package com.ixberel.swag.feature.earning.v1;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class TopPayerFragment_ViewBinding implements Unbinder
{
	private TopPayerFragment target;

	/**
	 * Kept so that a() can remove the click listener, which holds a reference to the fragment.
	 */
	private View buttonBack;

	public TopPayerFragment_ViewBinding(final TopPayerFragment target, View source)
	{
		this.target = target;

		target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
		target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
		View view;

		view = Utils.a(source, R.id.button_back, "method 'goBack'");
		buttonBack = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.goBack();
			}
		});
	}

	@Override
	public final void a()
	{
		TopPayerFragment target = this.target;
		// A repeated call throws, because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTextTitle = null;
		target.mList = null;

		buttonBack.setOnClickListener(null);
		buttonBack = null;
	}
}
