/*
 * Shows the current user's followers as a selectable list and sends a prepared message to the
 * chosen ones. onCreateView binds the views and requests the first page of the follow list for
 * followers. When scrolling stops at the bottom, it fetches the next page by URL, taking each next
 * URL from the response's Link headers and appending users to one shared adapter. Tapping a row
 * toggles the user's id in the message's include list and the username in selectedNames, then
 * updateRecipientLabel rewrites the To: text. The broadcast button hands the message to
 * SendBroadcastService and finishes the activity.
 */
package com.ixberel.swag.ui.fragment.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.ui.AvatarView;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.NetworkUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RecipientFragment extends Fragment {

    /**
     * URL of the next page from the latest response's Link headers. It becomes null once a
     * response has no next link, and that stops further page loads.
     */
    String nextPageUrl;
    /**
     * Created by whichever response arrives first while it is null; every later page is appended
     * to its users list.
     */
    RecipientAdapter adapter;
    private NewMessage message;
    /**
     * Usernames currently ticked, changed together with the user ids in the message's include
     * list; its size drives the To: label.
     */
    private List<String> selectedNames = new ArrayList<>();
    /**
     * Written by onScrolled when the last item is in view, and read when scrolling goes idle.
     */
    private boolean atEnd = false;
    /**
     * Blocks a second page request while one is pending. It is set true before the request and set
     * back to false only inside the Action0 passed into the request chain.
     */
    boolean loading = false;

    /** The first page's request, cancelled with the view. */
    private Subscription firstPage;

    @BindView(R.id.title_text) TextView mTextTitle;

    @BindView(R.id.layout_to) RelativeLayout mLayoutTo;
    @BindView(R.id.text_to) TextView mTextTo;
    @BindView(R.id.text_recipient) TextView mTextRecipient;
    @BindView(R.id.list_recipient) SuperRecyclerView mListRecipient;

    @BindView(R.id.button_back) ImageButton mButtonBack;
    @BindView(R.id.button_broadcast) Button mButtonBroadcast;

    /**
     * elapsedRealtime of the last accepted broadcast tap; the starting 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    /**
     * The message is stored as a Parcelable argument under newMessage, which onCreate reads back;
     * the fragment's arguments also survive recreation.
     */
    public static RecipientFragment newInstance(NewMessage message) {
        RecipientFragment fragment = new RecipientFragment();
        Bundle args = new Bundle();
        args.putParcelable("newMessage", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, message stays null. The row taps and clearAllRecipients call
        // getIncludeList on it, so those handlers need the fragment built through newInstance.
        if (getArguments() != null) {
            message = getArguments().getParcelable("newMessage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipient, container, false);

        // Binding has to run before mTextTitle and mListRecipient are used below.
        ButterKnife.bind(this, view);
        mTextTitle.setText(R.string.recipient2_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListRecipient.setLayoutManager(layoutManager);
        mListRecipient.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once scrolling stops at the end of the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A page is fetched only when the last item was visible at the latest scroll,
                    // no request is pending, and a next URL exists.
                    if (atEnd && !loading & (nextPageUrl != null)) {
                        mListRecipient.c();
                        // loading is raised before the request is built, so idle events that
                        // arrive in the meantime skip this block.
                        loading = true;

                        if (nextPageUrl != null) {
                            // The next page is fetched by raw URL, so the body arrives as an
                            // okhttp3.Response and is parsed with Gson below instead of through
                            // the typed API call.
                            Observable<okhttp3.Response> observable = ApiHelper.get(getActivity(), nextPageUrl)
                                    .b(Schedulers.io())
                                    .a(new Action0() {
                                        @Override
                                        public void call() {
                                            // getActivity is null once the fragment is detached.
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mListRecipient.d();
                                                    }
                                                });
                                            }
                                            // loading is cleared whether or not the activity is
                                            // still there, so a later idle scroll can start
                                            // another request.
                                            loading = false;
                                        }
                                    });

                            Observable.a(new Subscriber<okhttp3.Response>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed page is only logged, and nextPageUrl keeps its
                                    // previous value.
                                    ThrowableExtension.printStackTrace(e);
                                }

                                @Override
                                public void onNext(okhttp3.Response rawResponse) {
                                    // The lookup uses the literal key rel="next" in the map built
                                    // from the headers. A response without that key sets
                                    // nextPageUrl to null, which the idle check reads as the end
                                    // of the list.
                                    Map<String, String> links = ApiHelper.parseLinkHeaders(rawResponse.headers());
                                    if (links.containsKey("rel=\"next\"")) {
                                        nextPageUrl = links.get("rel=\"next\"");
                                    } else {
                                        nextPageUrl = null;
                                    }
                                    Gson gson = new Gson();
                                    // The TypeToken keeps the generic List<User> type, so Gson
                                    // builds User objects rather than untyped maps.
                                    Type userListType = new TypeToken<List<User>>() {
                                    }.getType();
                                    try {
                                        // body().string() reads the whole body at once. An
                                        // IOException while reading becomes an ApiRequestException
                                        // passed to onError, which only logs it.
                                        final List<User> recUserList = gson.fromJson(rawResponse.body().string(), userListType);
                                        // Every fetched user starts unticked, so its row shows no
                                        // check mark until tapped.
                                        for (User user : recUserList) {
                                            user.setRecipientSelected(false);
                                        }

                                        if (getActivity() != null) {
                                            // Adapter changes are made on the UI thread, and only
                                            // while getActivity is not null.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The adapter is created here only if no earlier
                                                    // response made it. Otherwise the page is appended
                                                    // and the whole list is redrawn.
                                                    if (adapter == null) {
                                                        adapter = new RecipientAdapter(getActivity(), recUserList);
                                                        mListRecipient.setAdapter(adapter);
                                                    } else {
                                                        adapter.users.addAll(recUserList);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (IOException e) {
                                        onError(new ApiRequestException());
                                    }
                                }
                            }, observable);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // atEnd holds when the first visible position plus the visible count equals the
                // total. For example, first visible 12 with 8 rows shown out of 20 items gives 12
                // + 8 = 20. It is recomputed on every scroll event.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                atEnd = pastVisibleItems + visibleItemCount == totalItemCount;
            }
        });

        // The first page uses the typed getFollowList call with followers, so the body already
        // arrives as a List<User> and needs no Gson step.
        Observable<Response<List<User>>> observable = ApiHelper.getApi(getActivity())
                .getFollowList("followers")
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
        firstPage = Observable.a(new Subscriber<Response<List<User>>>() {
            @Override
            public void onCompleted() {
                // updateRecipientLabel is called first, then the follower count is written
                // straight into mTextRecipient. ActivityComponent.init runs before the session is
                // read, as it also does in updateRecipientLabel.
                updateRecipientLabel();
                ActivityComponent.init(getActivity());
                User user = UserSession.getCurrentUser();
                if (user != null) {
                    // For example, a follower count of 42 gives the first format string, a space,
                    // 42, a space, then the second format string.
                    mTextRecipient.setText(String.format(Locale.getDefault(), "%s %d %s", getString(R.string.recipients2_all_followers_format0), user.getFollowerCount(), getString(R.string.recipients2_all_followers_format1)));
                }
            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(Response<List<User>> rawResponse) {
                // Same Link header handling as the paging path, so the first page also decides
                // whether any further page exists.
                Map<String, String> links = ApiHelper.parseLinkHeaders(rawResponse.headers());
                if (links.containsKey("rel=\"next\"")) {
                    nextPageUrl = links.get("rel=\"next\"");
                } else {
                    nextPageUrl = null;
                }
                for (User user : rawResponse.body()) {
                    user.setRecipientSelected(false);
                }
                final List<User> recUserList = rawResponse.body();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same create-or-append step as the paging path, so whichever response
                            // lands first owns the adapter.
                            if (adapter == null) {
                                adapter = new RecipientAdapter(getActivity(), recUserList);
                                mListRecipient.setAdapter(adapter);
                            } else {
                                adapter.users.addAll(recUserList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }, observable);

        AnalyticsTracker.getInstance().track("camera.recipient");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops first-page callbacks from touching views that are gone. Later pages
        // are not stored in a Subscription and rely on the getActivity checks in their callbacks.
        if (firstPage != null) {
            firstPage.unsubscribe();
        }
    }

    @OnClick(R.id.button_back)
    public void goBack() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .a(this)
                .b();
    }

    /*
        1. Check if the network on.
        2. Check that the recipient list has been loaded.
        3. Put data into the Intent with bundle.
        4. Start the SendBroadcastService.
     */
    @OnClick(R.id.button_broadcast)
    public void broadcastMessage() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the gap
        // cannot be thrown off by a clock change. A tap at 10,000 ms after one at 9,000 gives
        // 1,000 and is dropped; a tap at 10,600 gives 1,600 and passes.
        long CurrentTime = SystemClock.elapsedRealtime();
        long elapsedTime = CurrentTime - lastClickTime;
        // Ignore repeated taps within 1.5 seconds.
        if (elapsedTime >= 1500) {
            // lastClickTime changes only for accepted taps, so a steady run of quick taps cannot
            // keep pushing the window forward.
            lastClickTime = SystemClock.elapsedRealtime();
            // Check whether the network is on.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                GlobalContext.showMessage(getActivity(), R.string.error_network);
            } else {
                // adapter exists only after a page has arrived, so tapping before the list loads
                // does nothing and shows no message.
                if (adapter != null) {
                    Intent intent = new Intent(getActivity(), SendBroadcastService.class);
                    Bundle bundle = new Bundle();
                    // Only the message goes to the service; its include list already holds the
                    // chosen user ids from the row taps.
                    bundle.putParcelable("newMessage", message);
                    intent.putExtras(bundle);
                    getActivity().startService(intent);
                    // The activity finishes right after startService, leaving the send to the
                    // service.
                    getActivity().finish();
                }
            }
        }
    }

    /*
        Make user click status to false, clear user adapter which can
        delete the checked icon on the list. Also clear message list and selectedNames.

     */
    @OnClick(R.id.button_clear)
    public void clearAllRecipients() {
        // With no adapter yet, nothing is cleared, including the message's include list and
        // selectedNames.
        if (adapter != null && adapter.users != null) {
            for (User user : adapter.users) {       // For each data inside the list.
                user.setRecipientSelected(false);
            }
            // A single notifyDataSetChanged redraws every row, so all check marks disappear
            // together.
            adapter.notifyDataSetChanged();
            message.getIncludeList().clear();       // Clear all the checked data.
            selectedNames.clear();
            updateRecipientLabel();
        }
    }

    /* 更新 To: label */
    final void updateRecipientLabel() {
        if (getActivity() != null && selectedNames != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (selectedNames.size() == 1) {
                        mTextRecipient.setText(selectedNames.get(0));
                    } else {
                        int count = selectedNames.size();

                        if (selectedNames.isEmpty()) {
                            ActivityComponent.init(getActivity());
                            count = UserSession.getCurrentUser().getFollowerCount();
                        }

                        mTextRecipient.setText(String.format(Locale.getDefault(), "%s %d %s",
                                getString(R.string.recipients2_all_followers_format0),
                                count,
                                getString(R.string.recipients2_all_followers_format1)));
                    }
                }
            });
        }
    }

    /**
     * An inner, non-static class, so row clicks can update the fragment's message, selectedNames
     * and label directly. users is the list handed in by the first response, and later pages are
     * appended to it from the fragment.
     */
    final class RecipientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<User> users = new ArrayList<>();
        private Context context;

        public RecipientAdapter(Context context, List<User> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recipient, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // user is captured for each bind, and the row's listener is replaced on every bind, so
            // a recycled row toggles the user it now shows.
            final User user = users.get(position);
            viewHolder.mAvatarView.setUser(user);
            viewHolder.mTextUsername.setText(user.getUsername());
            // The selected flag lives on the User, so a recycled row redraws its check mark from
            // the model rather than from the old view state.
            viewHolder.mImageSelected.setVisibility(user.isRecipientSelected() ? View.VISIBLE : View.GONE);
            /*
                1. Check if the list contains the user name which on the listView.
                2. Remove the data from the get selected list.
                3. Remove the data from the get selected names.
                4. Make get selected invisible.
                5. Change the select state to false for using the highlight part of listView.
             */
            viewHolder.mLayoutRecipient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is decided by username in selectedNames, and the user's id is
                    // added to or removed from the message's include list along with it.
                    if (selectedNames.contains(user.getUsername())) {
                        message.getIncludeList().remove(user.getUserId());
                        selectedNames.remove(user.getUsername());
                        viewHolder.mImageSelected.setVisibility(View.INVISIBLE);
                        user.setRecipientSelected(false);
                    } else {
                        message.getIncludeList().add(user.getUserId());
                        selectedNames.add(user.getUsername());
                        viewHolder.mImageSelected.setVisibility(View.VISIBLE);
                        user.setRecipientSelected(true);
                    }
                    // notifyItemChanged rebinds this row from the user's flag, then the label is
                    // rewritten. For example, ticking a second name changes the To: text from that
                    // name to the count 2.
                    notifyItemChanged(position);
                    updateRecipientLabel();
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Its fields are filled by the ViewHolder binding class when the constructor calls
         * ButterKnife.bind, so they are usable as soon as the holder is built.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.layout_recipient) ViewGroup mLayoutRecipient;
            @BindView(R.id.viewgroup_avatar) AvatarView mAvatarView;
            @BindView(R.id.image_selected) ImageView mImageSelected;
            @BindView(R.id.text_username) TextView mTextUsername;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
