/*
 * Declares a single start() call for presenters to implement.
 */
package com.ixberel.swag.ui.base;

public interface BasePresenter {

  void start();

}
