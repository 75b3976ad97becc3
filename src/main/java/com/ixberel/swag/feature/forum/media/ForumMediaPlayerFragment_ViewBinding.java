/*
 * Binds the view with id exo_player_view into the fragment's mPlayerView and nulls it on unbind.
 * The lookup throws if the view is missing or not a SimpleExoPlayerView, and a second unbind
 * throws IllegalStateException.
 */
package com.ixberel.swag.feature.forum.media;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ixberel.swag.R;

public final class ForumMediaPlayerFragment_ViewBinding implements Unbinder {
  private ForumMediaPlayerFragment target;

  public ForumMediaPlayerFragment_ViewBinding(ForumMediaPlayerFragment target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.exo_player_view, "field 'mPlayerView'", SimpleExoPlayerView.class);
  }

  @Override
  public final void unbind() {
    ForumMediaPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
  }
}
