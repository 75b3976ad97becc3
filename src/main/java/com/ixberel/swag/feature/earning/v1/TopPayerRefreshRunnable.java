/*
 * Ends a load-more round: hides the list's more-progress view and clears the fragment's
 * loadingMore flag.
 */
package com.ixberel.swag.feature.earning.v1;

final class TopPayerRefreshRunnable
  implements Runnable {

  private final TopPayerFragment fragment;

  TopPayerRefreshRunnable(TopPayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.mList.hideMoreProgress();
    fragment.loadingMore = false;
  }
}
