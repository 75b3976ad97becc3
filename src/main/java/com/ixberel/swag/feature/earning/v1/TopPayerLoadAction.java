/*
 * RxJava Action whose a passes a new TopPayerUiTask to the fragment's withActivity.
 */
package com.ixberel.swag.feature.earning.v1;

final class TopPayerLoadAction implements io.reactivex.functions.Action {

  private final TopPayerFragment fragment;

  TopPayerLoadAction(TopPayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void a() {
    fragment.withActivity(new TopPayerUiTask(fragment));
  }
}
