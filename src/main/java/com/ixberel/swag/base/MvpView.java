/*
 * Contract a view exposes to its presenter: presenter injection and user messaging.
 */
package com.ixberel.swag.base;

public interface MvpView<T> {

  void setPresenter(T presenter);

  void showToast(String msg);

  void showError(Throwable t);
}
