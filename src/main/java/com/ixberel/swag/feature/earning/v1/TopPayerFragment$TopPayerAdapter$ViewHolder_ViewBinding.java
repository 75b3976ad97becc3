/*
 * Connects one top-payer row's view fields to the views in its layout and later releases them. The
 * constructor finds five views in the given source view by resource id and stores each in the
 * matching holder field, and a() sets those same fields back to null.
 */
package com.ixberel.swag.feature.earning.v1;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TopPayerFragment$TopPayerAdapter$ViewHolder_ViewBinding implements Unbinder
{
	private TopPayerFragment.TopPayerAdapter.ViewHolder target;

	public TopPayerFragment$TopPayerAdapter$ViewHolder_ViewBinding(TopPayerFragment.TopPayerAdapter.ViewHolder target, View source)
	{
		this.target = target;

		target.mTextOrder = Utils.b(source, R.id.text_order, "field 'mTextOrder'", TextView.class);
		target.mImageAvatar = Utils.b(source, R.id.image_avatar, "field 'mImageAvatar'", RoundedImageView.class);
		target.mTextUsername = Utils.b(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
		target.mTextMessagePoint = Utils.b(source, R.id.text_message_point, "field 'mTextMessagePoint'", TextView.class);
		target.mLayoutItem = Utils.b(source, R.id.layout_item, "field 'mLayoutItem'", RelativeLayout.class);
	}

	@Override
	public final void a()
	{
		TopPayerFragment.TopPayerAdapter.ViewHolder target = this.target;
		// target is set to null before the fields are cleared, so a second call to a() finds it
		// null and throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTextOrder = null;
		target.mImageAvatar = null;
		target.mTextUsername = null;
		target.mTextMessagePoint = null;
		target.mLayoutItem = null;
	}
}
