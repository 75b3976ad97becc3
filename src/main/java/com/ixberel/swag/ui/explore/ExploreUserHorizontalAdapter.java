/*
 * RecyclerView adapter that shows users as badges, each with a username, a cover image and a
 * follow button. Taps on the name, the cover or the follow button are passed to the
 * ExploreUserListener given at construction. The adapter registers itself on the default EventBus
 * when built, so a FollowEvent updates the matching user's following flag and redraws that item.
 * It unregisters when detached from its RecyclerView or when an UnregisterEvent arrives.
 */
package com.ixberel.swag.ui.explore;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.eventbus.FollowEvent;
import com.ixberel.swag.ui.eventbus.UnregisterEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ExploreUserHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<User> users;
  private ExploreUserListener listener;





  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_explore_user_badge, parent, false));

  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ViewHolder viewHolder = (ViewHolder)holder;
    final User user = users.get(position);
    // An empty or null username shows a dash placeholder instead of a bare @.
    if (TextUtils.isEmpty(user.getUsername())) {
      viewHolder.mTextUsername.setText("@----");
    } else {
      viewHolder.mTextUsername.setText("@" + user.getUsername());
    }

    // Glide loads the cover from whatever User.getCover returns for this user's id.
    Glide.with(context).load(User.getCover(context, user.getUserId())).into(viewHolder.mImageCover);

    if (user.isFollowing()) {
      viewHolder.mButtonFollow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.explore_followed));
    } else {
      viewHolder.mButtonFollow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.explore_follow));
    }
    viewHolder.mTextUsername.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // The whole list is passed along with the tapped user.
        listener.onUserClick(users, user);
      }
    });
    viewHolder.mImageCover.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        listener.onUserClick(users, user);
      }
    });
    viewHolder.mButtonFollow.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Taps on a user who is already followed do nothing. Otherwise the followed icon is shown
        // at once and the listener is called with true.
        if (!user.isFollowing()) {
          if (user.isFollowing()) {
            viewHolder.mButtonFollow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.explore_follow));
          } else {
            viewHolder.mButtonFollow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.explore_followed));
          }
          listener.onFollowClick(user, !user.isFollowing());
        }
      }
    });
  }

  @Override
  public final int getItemCount() {
    // A null list counts as empty.
    return (users == null) ? 0 : users.size();
  }

  @Subscribe
  public final void setUserFollowing(FollowEvent event) {
    // indexOf relies on User equality, and a user who is not in this list is ignored. With no
    // thread mode given, the handler runs on the posting thread.
    int index = users.indexOf(event.user);
    if (index != -1) {
      users.get(index).setFollowing(event.following);
      notifyItemChanged(index);
    }
  }



  private void unregister2() {
    // The check is needed because both the detach path and the UnregisterEvent path can run, and
    // only a registered subscriber should be unregistered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe
  public final void unregisterEventBus(UnregisterEvent event) {
    unregister2();
  }

  @Override
  public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    unregister2();
  }

  public ExploreUserHorizontalAdapter(Context context, List<User> users, ExploreUserListener listener) {
    this.context = context;
    this.users = users;

    this.listener = listener;
    // EventBus rejects registering the same subscriber twice, so registration is checked first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_cover)
    ImageView mImageCover;
    @BindView(R.id.text_username)
    TextView mTextUsername;
    @BindView(R.id.button_follow)
    ImageButton mButtonFollow;
    ViewHolder(View itemView) {
      super(itemView);
      // Fills the three view fields through ExploreUserHorizontalAdapter$ViewHolder_ViewBinding.
      ButterKnife.bind(this, itemView);
    }
  }


}
