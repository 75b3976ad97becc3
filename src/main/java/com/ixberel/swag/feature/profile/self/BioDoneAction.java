/*
 * Completion action for the bio update: posts a ValueEvent to the default EventBus holding the bio
 * field's text as read at completion time, then closes the screen.
 */
package com.ixberel.swag.feature.profile.self;

import com.ixberel.swag.eventbus.ValueEvent;

import io.reactivex.functions.Action;
import org.greenrobot.eventbus.EventBus;

final class BioDoneAction implements Action {

  private final BioEditActivity activity;

  @Override
  public void run() {
    EventBus.getDefault().post(new ValueEvent(this.activity.mInputAboutMe.getText().toString()));
    activity.finish();
  }

  BioDoneAction(BioEditActivity bioEditActivity) {
    this.activity = bioEditActivity;
  }
}
