/*
 * Connects a transaction row's view holder to its three text views and disconnects them again. The
 * constructor keeps the holder as target and fills mTextTransactionContent,
 * mTextTransactionDatetime and mTextTransactionPoint from the row view. unbind nulls those fields
 * and the target, so it can run only once.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class TransactionRecordActivity$TransactionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransactionRecordActivity.TransactionListAdapter.ViewHolder target;

  public TransactionRecordActivity$TransactionListAdapter$ViewHolder_ViewBinding(
      TransactionRecordActivity.TransactionListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each field is filled from a call given the row view, the view id from the row layout, the
    // field's name as text and the expected view class.
    target.mTextTransactionContent = Utils.b(source, R.id.text_transaction_content, "field 'mTextTransactionContent'", TextView.class);
    target.mTextTransactionDatetime = Utils.b(source, R.id.text_transaction_datetime, "field 'mTextTransactionDatetime'", TextView.class);
    target.mTextTransactionPoint = Utils.b(source, R.id.text_transaction_point, "field 'mTextTransactionPoint'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionRecordActivity.TransactionListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTransactionContent = null;
    target.mTextTransactionDatetime = null;
    target.mTextTransactionPoint = null;
  }
}
