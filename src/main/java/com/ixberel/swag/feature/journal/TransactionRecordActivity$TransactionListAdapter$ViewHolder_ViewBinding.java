/*
 * Fills and clears the three TextView fields of a transaction row's ViewHolder, so the adapter can
 * write the date, points and description.
 */
package com.ixberel.swag.feature.journal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixberel.swag.R;

public class TransactionRecordActivity$TransactionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransactionRecordActivity.TransactionListAdapter.ViewHolder target;

  public TransactionRecordActivity$TransactionListAdapter$ViewHolder_ViewBinding(TransactionRecordActivity.TransactionListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTextTransactionContent = butterknife.internal.b.b(source, R.id.text_transaction_content, "field 'mTextTransactionContent'", TextView.class);
    target.mTextTransactionDatetime = butterknife.internal.b.b(source, R.id.text_transaction_datetime, "field 'mTextTransactionDatetime'", TextView.class);
    target.mTextTransactionPoint = butterknife.internal.b.b(source, R.id.text_transaction_point, "field 'mTextTransactionPoint'", TextView.class);
  }

  @Override
  public final void unbind() {
    TransactionRecordActivity.TransactionListAdapter.ViewHolder target = this.target;
    // unbind works only once: target is cleared first, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views once the bindings are
    // released.
    target.mTextTransactionContent = null;
    target.mTextTransactionDatetime = null;
    target.mTextTransactionPoint = null;
  }
}
