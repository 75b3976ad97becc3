/*
 * Base fragment that holds a list view bound by id, loading and refreshing flags, and a tag string
 * for subclasses to use.
 */
package com.ixberel.swag.ui.base;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class ListFragment extends Fragment {
  @BindView(R.id.list) public SuperRecyclerView mList;
  public boolean isLoading = false;
  public boolean isRefreshing = false;
  public String tag;

  protected static void configureLinearLayout(SuperRecyclerView list) {
    // The manager is built from the list's own context, so this static helper needs no fragment
    // instance.
    LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    list.setLayoutManager(layoutManager);
  }

}
