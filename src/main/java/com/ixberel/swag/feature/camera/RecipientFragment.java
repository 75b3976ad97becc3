/*
 * Lists the user's followers as selectable recipients for a NewMessage and hands the final send
 * off to an activity-side action. The first page comes from getFollowList("followers"). Later
 * pages follow the next link that HttpUtils reads from the response headers, and the load-more
 * handler stores that link in nextPageUrl. Each page goes through addUsers and ShowListAction.
 * setUsers builds the adapter on its first call and appends to it after that. Selection is kept in
 * three places that must stay in step: each User's recipient flag, selectedUserIds, and the
 * message's include list.
 */
package com.ixberel.swag.feature.camera;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.base.ListFragment;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.widget.AvatarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

public class RecipientFragment extends ListFragment {
    @BindView(R.id.button_send) Button mButtonBroadcast;
    @BindView(R.id.button_back) ImageButton mButtonBack;
    @BindView(R.id.text_recipient) TextView mTextRecipient;
    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.text_to) TextView mTextTo;
    @BindView(R.id.layout_recipient) RelativeLayout mLayoutTo;

    /**
     * Read from the arguments in onCreate and null if there were none. clearAllRecipients clears
     * its include list, so that method needs a message to be present.
     */
    NewMessage message;
    /**
     * Time of the last accepted broadcast tap, measured on the elapsedRealtime clock. Ignored taps
     * do not update it.
     */
    private long lastClickTime = 0;
    /**
     * Cleared together with the message's include list, so the two do not drift apart.
     */
    final List<String> selectedUserIds = new ArrayList<>();
    /**
     * Stays null until the first page reaches setUsers. clearAllRecipients returns early while it
     * is null.
     */
    RecipientAdapter adapter;

    /**
     * Null when HttpUtils finds no total count in the headers. In that case the recipient summary
     * text is left unchanged.
     */
    Integer totalCount;

    /**
     * The message is stored under the key "newMessage", which onCreate reads back. The two keys
     * must match.
     */
    public static RecipientFragment newInstance(NewMessage newMessage) {
        RecipientFragment fragment = new RecipientFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("newMessage", newMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getParcelable("newMessage");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recipient;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mTextTitle is used on the next line, so it must already be bound when super.onCreateView
        // returns.
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        mTextTitle.setText(R.string.recipient2_title);

        // Load-more handler. nextPageUrl holds the next-page link, and an empty or null link means there
        // is no further page, so nothing is requested.
        mList.setOnLoadMoreListener(() -> {
            if (TextUtils.isEmpty(nextPageUrl)) return;

            mList.showMoreProgress();
            // Set before the request starts. It is cleared in doOnTerminate, which runs after both
            // success and error.
            isRefreshing = true;
            disposables.add(ApiHelper.get(context, nextPageUrl)
                    .subscribeOn(Schedulers.io())
                    .doOnTerminate(() -> {
                        withActivity(new RefreshUiAction(this));
                        isRefreshing = false;
                    }).subscribe(
                            r -> {
                                // nextPageUrl moves forward before the body is parsed. If parsing
                                // then fails, the next load-more asks for the page after this one,
                                // not this page again.
                                nextPageUrl = HttpUtils.getNextLink(r.headers());
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic List<User>
                                // type at runtime. Gson needs it to build User objects rather than
                                // plain maps.
                                Type listType = new TypeToken<List<User>>() {}.getType();
                                List<User> list;
                                try {
                                    ResponseBody body = r.body();
                                    // A missing body becomes an exception carrying a localized
                                    // message. ErrorConsumer receives it like any other error.
                                    if (body == null) throw new NullPointerException(getContext().getString(R.string.error_empty_response_body));
                                    list = gson.fromJson(body.string(), listType);
                                } catch (IOException e) {
                                    throw e;
                                }

                                // Rows from a new page always start unselected.
                                for (User user : list) {
                                    user.setRecipientSelected(false);
                                }
                                addUsers(list);
                            },
                            new ErrorConsumer(this)));
        });

        // First page. It is observed on the main thread because it sets view text directly.
        // Unsuccessful responses and errors are shown to the user as a toast.
        disposables.add(ApiHelper.getApi(context).getFollowList("followers")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        r -> {
                            if (r.isSuccessful()) {
                                String nextLink = HttpUtils.getNextLink(r.headers());
                                nextPageUrl = nextLink;
                                totalCount = HttpUtils.getTotalCount(r.headers());
                                if (totalCount != null) {
                                    // With totalCount 120 the text becomes format0, a space, 120,
                                    // a space, then format1, with the number formatted for the
                                    // default locale.
                                    mTextRecipient.setText(String.format(Locale.getDefault(), "%s %d %s",
                                            getString(R.string.recipients2_all_followers_format0), totalCount,
                                            getString(R.string.recipients2_all_followers_format1)));
                                }
                                List<User> users = r.body();
                                for (User user : users) {
                                    user.setRecipientSelected(false);
                                }

                                addUsers(r.body());
                            } else {
                                // An HTTP failure is wrapped in an IOException carrying the
                                // response message. showErrorToast then shows that message, just
                                // as it does for network errors.
                                showErrorToast(new IOException(r.message()));
                            }
                        },
                        this::showErrorToast));
        return v;
    }

    @OnClick public void goBack() {
        withActivity(new DetachFragmentAction(this));
    }

    /**
     * Clears the flag on every loaded user and redraws all rows. It then empties both id stores
     * and refreshes the recipient display. It does nothing before the first page has loaded.
     */
    @OnClick public void clearAllRecipients() {
        if (adapter == null || adapter.users == null) return;
        for (User user : adapter.users) {
            user.setRecipientSelected(false);
        }
        adapter.notifyDataSetChanged();
        message.getIncludeList().clear();
        selectedUserIds.clear();
        refreshSelection();
    }

    @OnClick public void broadcastMessage() {
        // Taps closer together than 1500 ms are dropped. For example, an accepted tap at 10000 ms
        // blocks a tap at 11000 ms (1000 < 1500), but a tap at 11600 ms passes and becomes the new
        // reference.
        if (SystemClock.elapsedRealtime()- lastClickTime < 1500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        withActivity(new SendBroadcastAction(this));
    }

    /**
     * Hides the progress indicator that the load-more handler shows with showMoreProgress.
     */
    final void finishLoadMore() {
        mList.hideMoreProgress();
    }

    final void showErrorToast(Throwable e) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Pages are passed to ShowListAction through withActivity rather than written into the adapter
     * here.
     */
    private void addUsers(List<User> items) {
        withActivity(new ShowListAction(this, items));
    }

    /**
     * On the first call the given list itself becomes the adapter's backing list. Later pages are
     * appended into that same list object and the whole list is redrawn.
     */
    final void setUsers(List items) {
        if (adapter == null) {
            adapter = new RecipientAdapter(getActivity(), items);
            mList.setAdapter(adapter);
        }
        else {
            adapter.users.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    final void refreshSelection() {
        if (selectedUserIds == null) return;
        // The recipient display is updated by ShowRecipientsAction through withActivity, not
        // directly in this method.
        withActivity(new ShowRecipientsAction(this));
    }

    /**
     * Shows one row per user, and the list holds each user's selection flag. The users list is
     * mutated in place by setUsers and clearAllRecipients.
     */
    final class RecipientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final List<User> users;
        /**
         * Gives RecipientClickListener, which receives this adapter, a way to reach the outer
         * fragment.
         */
        final RecipientFragment fragment = RecipientFragment.this;
        private final Context context;

        public RecipientAdapter(Context context, List<User> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recipient, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder vh = (ViewHolder) holder;
            final User user = users.get(position);

            vh.mAvatarView.setUser(user);
            vh.mTextUsername.setText(user.getUsername());
            // GONE rather than INVISIBLE, so an unselected row takes no space for the check mark.
            vh.mImageSelected.setVisibility(user.isRecipientSelected() ? View.VISIBLE : View.GONE);
            // A new listener is created on each bind. It captures the user, the holder and the
            // position as they are at bind time.
            vh.mLayoutRecipient.setOnClickListener(new RecipientClickListener(this, user, vh, position));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.layout_recipient) ViewGroup mLayoutRecipient;
            @BindView(R.id.view_avatar) AvatarView mAvatarView;
            @BindView(R.id.image_selected) ImageView mImageSelected;
            @BindView(R.id.text_username) TextView mTextUsername;

            /**
             * ButterKnife.bind resolves to
             * RecipientFragment$RecipientAdapter$ViewHolder_ViewBinding, which fills the four
             * fields above.
             */
            ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }
}
