/*
 * Given the host activity, posts TopPayerRefreshRunnable through runOnUiThread, so the view and
 * flag changes it makes happen on the main thread even when the caller is not.
 */
package com.ixberel.swag.feature.earning.v1;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class TopPayerUiTask
  implements ActivityConsumer {

  private final TopPayerFragment fragment;

  TopPayerUiTask(TopPayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(BaseActivity activity) {
    activity.runOnUiThread(new TopPayerRefreshRunnable(fragment));
  }
}
