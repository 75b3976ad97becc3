/*
 * Butter Knife view binding for PostDialog. The constructor looks up the four annotated views by
 * id in source and stores them in the dialog's fields, and unbind clears them again.
 */
package com.ixberel.swag.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class PostDialog_ViewBinding implements Unbinder {
  private PostDialog target;

  public PostDialog_ViewBinding(PostDialog target, View source) {
    this.target = target;

    target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mList = Utils.b(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mProgressBar = Utils.b(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTextEmpty = Utils.b(source, R.id.empty, "field 'mTextEmpty'", TextView.class);
  }

  @Override
  public final void unbind() {
    PostDialog target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mList = null;
    target.mProgressBar = null;
    target.mTextEmpty = null;
  }
}
