/*
 * Looks up the five views of one payer row by id and stores them on a PayerAdapter.ViewHolder;
 * each lookup is required to find its view. No listeners are set, so unbind only has fields to
 * clear.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;

public class PayerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayerAdapter.ViewHolder target;

  public PayerAdapter$ViewHolder_ViewBinding(PayerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTextPayerRank = Utils.findRequiredViewAsType(source, R.id.text_payer_rank, "field 'mTextPayerRank'", TextView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'mAvatarView'", AvatarView.class);
    target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mTextPoints = Utils.findRequiredViewAsType(source, R.id.text_points, "field 'mTextPoints'", TextView.class);
    target.mButtonChat = Utils.findRequiredViewAsType(source, R.id.button_chat, "field 'mButtonChat'", ImageView.class);
  }

  @Override
  public final void unbind() {
    PayerAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextPayerRank = null;
    target.mAvatarView = null;
    target.mTextUsername = null;
    target.mTextPoints = null;
    target.mButtonChat = null;
  }
}
