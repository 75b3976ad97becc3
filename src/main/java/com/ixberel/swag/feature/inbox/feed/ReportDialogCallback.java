/*
 * List callback for the report dialog. Picking the first entry, at position 0, shows a long toast
 * confirming the report, and any other choice does nothing here.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;

final class ReportDialogCallback implements MaterialDialog.ListCallback {
  private final FeedAdapter.FeedViewHolder holder;

  @Override
  public final void onSelection(MaterialDialog dialog, android.view.View itemView, int position, CharSequence text) {
    if (position == 0) {
      Toast.makeText(holder.adapter.context, holder.adapter.context.getString(R.string.message_reported), Toast.LENGTH_LONG).show();
    }

  }

  ReportDialogCallback(FeedAdapter.FeedViewHolder holder) {
    this.holder = holder;
  }
}
