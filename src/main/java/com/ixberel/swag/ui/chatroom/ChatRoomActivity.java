/*
 * Shows one chat conversation, pages its messages in from the server, and drives sending,
 * resending, cancelling and deleting of chat messages. onCreate resolves the current user and then
 * the chat named by the "id" extra. onChatLoaded picks the other participant and reads the
 * unread-page header, and loadUnreadPages then starts an INIT page load, plus a load of page 1
 * when the unread page is not page 1. Each page passes through a zip that attaches root messages
 * to replies and ends in insertMessages, which places items according to PageLoadType. Sends go
 * through SendChatService and return as EventBus events that edit the shared adapter list, while
 * currentPage, currentNextPage and loading steer scroll paging.
 */
package com.ixberel.swag.ui.chatroom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.ui.SwagDialog;
import com.ixberel.swag.ui.activity.CameraActivity;
import com.ixberel.swag.ui.eventbus.BalanceChangedEvent;
import com.ixberel.swag.ui.eventbus.ChatMessagePushedEvent;
import com.ixberel.swag.ui.eventbus.MessageCancelEvent;
import com.ixberel.swag.ui.eventbus.MessageUnlockEvent;
import com.ixberel.swag.utils.MessageNavigator;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

/**
 * createAdapter registers this activity as the adapter's ChatMessageListener, so taps on failed,
 * pending or long-pressed items come back to onMessageFailed, cancelMessage and showMessageMenu
 * here.
 */
public class ChatRoomActivity extends AppCompatActivity implements ChatMessageListener {

    @BindView(R.id.list) SuperRecyclerView mList;
    @BindView(R.id.input_chat) EditText mInputChat;
    @BindView(R.id.btn_send) ImageButton mButtonSend;
    @BindView(R.id.btn_camera) ImageButton mButtonCamera;
    @BindView(R.id.toolbar) ViewGroup mToolbar;
    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.text_toast) TextView mTextToast;

    /**
     * onCreate takes the user from the session or, when the session has none, from the getMe call.
     * onChatLoaded, updateReplyHint and hasEnoughPoints dereference it without a null check.
     */
    UserSession dataManager;
    User user;

    /**
     * Stays null until the getChat response arrives. openCamera, showMore, updateMessage and
     * cancelMessage check it before use.
     */
    Chat chat;
    /**
     * createAdapter builds this lazily on the UI thread. Its messages list is the single list that
     * every insert, replace and remove path edits, and position 0 receives the newest items.
     */
    ChatMessageAdapter adapter;
    LinearLayoutManager layoutManager;
    private Subscription loadSubscription;
    Subscription detailSubscription;
    private Subscription pageSubscription;
    /**
     * Each subscription field holds the latest request of its kind, and onDestroy unsubscribes
     * each one. headerSubscription holds either the unread-header call or the latest-page call,
     * whichever was subscribed last.
     */
    private Subscription headerSubscription;

    /**
     * loadUnreadPages chooses this URL as the first page to show. It stays null when the chat has
     * no unread pages, and then the INIT loadPage call returns at once.
     */
    String unreadPage;
    /**
     * loadHistoryIfNeeded copies the paging cursor into these fields.
     */
    String savedPage, savedNextPage;
    /**
     * Paging cursor from the last page response whose type was not FCM_UPDATE. currentPage is
     * fetched again for SCROLL_OLD and currentNextPage for SCROLL_NEW.
     */
    String currentPage, currentNextPage;
    /**
     * updateReplyHint sets this only when the other participant's price is above 0. Null means
     * replies are free, and hasEnoughPoints then never blocks.
     */
    private Integer replyPrice;
    /**
     * Ticket count from the backpack, refreshed in onSentChat. When it is above 0 and replies are
     * paid, both sending and the camera go through showSendTicketDialog.
     */
    Integer messagingDiamondCount;

    boolean reachedOldest = false;
    boolean reachedNewest = false;
    /**
     * loadPage sets this while its request is in flight and clears it on completion or error, so
     * the scroll listener does not start a second page load in the meantime. loadLatestPage also
     * clears it.
     */
    boolean loading = false;
    /**
     * Becomes true once page 1 has been loaded or there are no unread pages. While it is false,
     * sends and pushes call loadHistoryIfNeeded.
     */
    boolean historyLoaded = false;
    boolean initialized = false;

    /**
     * A single thread runs refreshTask every ten minutes after a ten-minute initial delay.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            // The executor thread must not touch views, so the full rebind is posted to the UI
            // thread. The null check covers a tick that comes before any page has created the
            // adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        }
    };

    int pageCount = 0;

    /**
     * Decides where insertMessages puts new items. INIT and SCROLL_OLD append at the end,
     * SCROLL_NEW inserts the batch at the start in its own order, and FCM_UPDATE pushes each item
     * to position 0 and scrolls there. FCM_UPDATE also leaves the paging cursor untouched.
     */
    enum PageLoadType {
        INIT, SCROLL_OLD, SCROLL_NEW, FCM_UPDATE
    }


    /**
     * loadHistoryIfNeeded does anything only when this list is non-null.
     */
    ArrayList<ChatMessage> pendingMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        ButterKnife.bind(this);
        dataManager = ActivityComponent.getUserSession(this);

        user = UserSession.getCurrentUser();

        final String id = getIntent().getStringExtra("id");

        Logger.d(id);


        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws adapter position 0 at the bottom, so inserting at 0 and scrolling
        // to 0 show the newest message next to the input.
        layoutManager.setReverseLayout(true);
        mList.setLayoutManager(layoutManager);

        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adapter != null) {
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                    Logger.d("firstCompletelyVisibleItemPosition=" + firstCompletelyVisibleItemPosition + ", lastCompletelyVisibleItemPosition=" + lastCompletelyVisibleItemPosition);
                    // There are two triggers, checked only while no load is running. Within three
                    // items of the end of the adapter, the next page is fetched as SCROLL_NEW.
                    // Within three items of position 0, the current page is fetched again as
                    // SCROLL_OLD unless it is page 1. For example, with 30 items and a first fully
                    // visible position of 27, 27 >= 27 loads currentNextPage.
                    if (currentNextPage != null && currentPage != null && !loading && firstCompletelyVisibleItemPosition >= adapter.getItemCount() - 3) {
                        loadPage(currentNextPage, ChatRoomActivity.PageLoadType.SCROLL_NEW);
                    } else if (currentPage != null && !loading && lastCompletelyVisibleItemPosition <= 3 && !isFirstPage(currentPage)) {
                        loadPage(currentPage, ChatRoomActivity.PageLoadType.SCROLL_OLD);
                    }
                }
            }
        });

        // Lets the input wrap onto as many lines as it needs while the keyboard shows a Done
        // action.
        mInputChat.setHorizontallyScrolling(false);
        mInputChat.setMaxLines(Integer.MAX_VALUE);
        mInputChat.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mInputChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is shown only while the input holds text. Deleting the last
                // character hides it again.
                mButtonSend.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When the session has no cached user, getMe fetches one. Otherwise the session value is
        // read again inside the chain, so both branches emit a User.
        Observable<User> userSource = user == null ? ApiHelper.getApi(this).getMe() : Observable.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                return UserSession.getCurrentUser();
            }
        });

        // This first flatMap only stores the emitted user in the field before the chat request, so
        // onChatLoaded can compare participant ids against it.
        Observable<Response<Chat>> chatSource = userSource.flatMap(new Func1<User, Observable<User>>() {
            @Override
            public Observable<User> call(User loadedUser) {
                user = loadedUser;
                return Observable.just(loadedUser);
            }
        }).flatMap(new Func1<User, Observable<Response<Chat>>>() {
            @Override
            public Observable<Response<Chat>> call(User loadedUser) {
                return ApiHelper.getApi(ChatRoomActivity.this).getChat(id);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Errors from either the user request or the chat request are dropped, so a failure leaves
        // the list empty and chat null.
        loadSubscription = chatSource.subscribe(new Subscriber<Response<Chat>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Response<Chat> response) {
                // A response without a body, as Retrofit gives for a non-2xx status, ends here and
                // no pages are loaded.
                if (response == null || response.body() == null) {
                    return;
                }
                chat = response.body();
                onChatLoaded(chat);
            }
        });
        executor.scheduleWithFixedDelay(refreshTask, 10L, 10L, TimeUnit.MINUTES);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadSubscription != null && !loadSubscription.isUnsubscribed()){
            loadSubscription.unsubscribe();
        }

        if(pageSubscription != null && !pageSubscription.isUnsubscribed()){
            pageSubscription.unsubscribe();
        }

        if(detailSubscription != null && !detailSubscription.isUnsubscribed()){
            detailSubscription.unsubscribe();
        }

        if(headerSubscription != null && !headerSubscription.isUnsubscribed()){
            headerSubscription.unsubscribe();
        }

        // Every close posts a BalanceChangedEvent before unregistering, so subscribers get it even
        // when nothing was sent.
        EventBus.getDefault().post(new BalanceChangedEvent());
        EventBus.getDefault().unregister(this);
        // By default ScheduledThreadPoolExecutor does not keep running periodic tasks after
        // shutdown, so this cancels the ten-minute refresh.
        executor.shutdown();
    }

    private void onChatLoaded(Chat loadedChat) {
        // The input hint depends on the other participant's reply price, so it is set before the
        // pages load.
        updateReplyHint(loadedChat);
        // The other participant is whichever of the first two entries is not the current user. If
        // entry 0 is the current user, entry 1 becomes the sender info; otherwise entry 0 does.
        // This needs at least two participants and a loaded user.
        loadedChat.setSenderInfo(loadedChat.getParticipantList().get(0).getUserId().equals(user.getUserId())
                ? loadedChat.getParticipantList().get(1) : loadedChat.getParticipantList().get(0));
        mTextTitle.setText(chat.getSenderInfo().getUsername());

        // A second request fetches the unread page range. A null or empty response still calls
        // loadUnreadPages, which then uses whatever range the getChat response carried.
        Observable<Response<Chat>> s = ApiHelper.getApi(this).getChatUnreadHeader(chat.getChatId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        headerSubscription = s.subscribe(new Subscriber<Response<Chat>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Response<Chat> response) {
                if (response != null && response.body() != null) {
                    chat.setFirstUnreadPage(response.body().getFirstUnreadPage());
                    chat.setLastUnreadPage(response.body().getLastUnreadPage());
                }
                loadUnreadPages();
            }
        });
    }

    private void loadUnreadPages() {
        // There are three cases. No unread range marks history as loaded and leaves unreadPage
        // unset. Equal first and last pages use that page. Any other combination starts at the
        // first unread page.
        if (chat.getFirstUnreadPage() == null && chat.getLastUnreadPage() == null) {
            historyLoaded = true;
        } else if (chat.getLastUnreadPage() != null && chat.getLastUnreadPage().equals(chat.getFirstUnreadPage())) {
            unreadPage = chat.getLastUnreadPage();
        } else {
            unreadPage = chat.getFirstUnreadPage();
        }
        // For a null unreadPage this call returns at once, and isFirstPage(null) is false, so
        // loadLatestPage still fetches page 1. For example, unread page 3 gives an INIT load of
        // page 3 plus page 1 as SCROLL_NEW, while unread page 1 loads only page 1.
        loadPage(unreadPage, PageLoadType.INIT);
        if (!isFirstPage(unreadPage)) {
            loadLatestPage();
        }
    }

    final void loadPage(final String url, final PageLoadType type) {

        // Null or empty URLs are ignored, which also covers a chat that has no next page.
        if (url == null || url.isEmpty()) {
            return;
        }

        Logger.i(unreadPage);
        loading = true;

        // There is no observeOn here, so onNext runs off the UI thread. It only writes the cursor
        // fields and hands off to createAdapter and loadRootMessages, which move the view work to
        // the UI thread. A timeout after 5 seconds ends the request with an error.
        Observable<Response<Message.MessagePage>> s = ApiHelper.get(ChatRoomActivity.this, url).timeout(5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loading = false;
                    }
                });

        pageSubscription = s.subscribe(new Subscriber<Response<Message.MessagePage>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Response<Message.MessagePage> messagePageResponse) {
                if (messagePageResponse != null && messagePageResponse.body() != null) {
                    Message.MessagePage page = messagePageResponse.body();
                    // FCM_UPDATE always reloads page 1 and keeps the cursor as it is, so scroll
                    // paging continues from where the user was.
                    if (type != PageLoadType.FCM_UPDATE) {
                        currentPage = page.getCurrentPage();
                        currentNextPage = page.getNextPage();
                        // Reaching page 1 sets historyLoaded, which stops later sends and pushes
                        // from calling loadHistoryIfNeeded.
                        if (isFirstPage(currentPage)) {
                            historyLoaded = true;
                        }
                    }
                    // When called from a worker thread, createAdapter queues the adapter creation
                    // on the main thread before the zip result is posted there. The adapter
                    // therefore exists by the time insertMessages runs.
                    createAdapter();
                    loadRootMessages(type, new ArrayList<ChatMessage>(page.getMessages()));
                }
            }

        });

    }

    /**
     * Fetches page 1 with a 3 second timeout and passes it through loadMessageDetails as
     * SCROLL_NEW. Its messages go in at the start of the list, ahead of the unread page that INIT
     * appended.
     */
    final void loadLatestPage() {
        Observable<Response<Message.MessagePage>> s = ApiHelper.get(ChatRoomActivity.this, buildMessagesUrl(chat.getChatId())).timeout(3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loading = false;
                    }
                });

        // Stored in headerSubscription, so onDestroy unsubscribes this call rather than the
        // earlier header call.
        headerSubscription = s.subscribe(new Subscriber<Response<Message.MessagePage>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Response<Message.MessagePage> out) {
                if (out != null && out.body() != null) {
                    initialized = true;
                    loadMessageDetails(PageLoadType.SCROLL_NEW, new ArrayList<ChatMessage>(out.body().getMessages()));
                }
            }

        });

    }

    private void loadRootMessages(final PageLoadType type, final ArrayList<ChatMessage> messages) {
        // One source per message keeps the zip results aligned by index. Replies fetch the detail
        // of the message they answer, and all others emit null. For example, [text, reply, text]
        // yields [null, Response, null], and only messages[1] gets a root message.
        List<Observable<?>> sources = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = messages.get(i);
            if (message.getType() == Message.Type.REPLY) {
                sources.add(ApiHelper.getApi(this).getMessageDetail(message.getRootOf().getMessageId())
                        .subscribeOn(Schedulers.io()));
            } else {
                sources.add(Observable.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        return null;
                    }
                }));
            }
        }
        // zip waits for every detail request. If any one of them fails, onError below drops the
        // whole page and nothing from it is inserted.
        Observable<ArrayList<ChatMessage>> s = Observable.zip(sources, new FuncN<ArrayList<ChatMessage>>() {
            @Override
            public ArrayList<ChatMessage> call(Object... results) {
                for (int i = 0; i < results.length; i++) {
                    // The instanceof checks skip the null placeholders and any response whose body
                    // is missing.
                    if (results[i] instanceof Response && ((Response) results[i]).body() instanceof Message) {
                        messages.get(i).setRootMessage((Message) ((Response) results[i]).body());
                    }
                }
                return messages;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        detailSubscription = s.subscribe(new Subscriber<ArrayList<ChatMessage>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayList<ChatMessage> loadedMessages) {
                insertMessages(type, loadedMessages);
            }
        });
    }

    private void loadMessageDetails(final PageLoadType type, final ArrayList<ChatMessage> messages) {
        // Both branches create the adapter, so an empty latest page still leaves a list ready for
        // new sends.
        if (messages.isEmpty()) {
            createAdapter();
        } else {
            createAdapter();
            List<Observable<?>> sources = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);
                if (message.getType() == Message.Type.REPLY) {
                    sources.add(ApiHelper.getApi(this).getMessageDetail(message.getRootOf().getMessageId()).subscribeOn(Schedulers.io()));
                } else {
                    sources.add(Observable.fromCallable(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            return null;
                        }
                    }));
                }
            }
            // Same index alignment as in loadRootMessages. Here too the detail is fetched for the
            // root and the result is stored as its root message.
            Observable<ArrayList<ChatMessage>> s = Observable.zip(sources, new FuncN<ArrayList<ChatMessage>>() {
                @Override
                public ArrayList<ChatMessage> call(Object... results) {
                    for (int i = 0; i < results.length; i++) {
                        if (results[i] instanceof Response && ((Response) results[i]).body() instanceof Message) {
                            messages.get(i).setRootMessage((Message) ((Response) results[i]).body());
                        }
                    }
                    return messages;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            detailSubscription = s.subscribe(new Subscriber<ArrayList<ChatMessage>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ArrayList<ChatMessage> loadedMessages) {
                    insertMessages(type, loadedMessages);
                }
            });
        }
    }

    private void insertMessages(PageLoadType type, ArrayList<ChatMessage> messages) {
        // Locks on the activity, the same monitor scrollToLatest uses, so list edits and their
        // notify calls stay together.
        synchronized (this) {
            int inserted = 0;
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);
                // Messages whose ids were recorded by showDeleteDialog are skipped on every load.
                if (!UserSession.getDeletedMessageIds().contains(message.getMessageId())) {
                    // indexOf relies on ChatMessage equality to find an item that is already in
                    // the list.
                    int index = adapter.messages.indexOf(message);
                    if (index == -1) {
                        if (type == PageLoadType.SCROLL_OLD) {
                            adapter.messages.add(message);
                        } else if (type == PageLoadType.INIT) {
                            adapter.messages.add(message);
                        } else if (type == PageLoadType.SCROLL_NEW) {
                            // The insert position is the running count, so a SCROLL_NEW batch [a,
                            // b, c] lands at positions 0, 1 and 2 in its own order, above the
                            // older items.
                            adapter.messages.add(inserted, message);
                        } else if (type == PageLoadType.FCM_UPDATE) {
                            // Each FCM_UPDATE item goes to position 0, so a batch [a, b, c] ends
                            // up as c, b, a at the top.
                            adapter.messages.add(0, message);
                        }
                        inserted++;
                    } else if (adapter.messages.get(index).getNewMessage() != null) {
                        adapter.messages.set(index, message);
                        adapter.notifyItemChanged(index);
                    }
                }
            }
            // Notify ranges match where the items were put. SCROLL_OLD items sit at the end; for
            // example, 20 items after appending 5 older ones notifies positions 15 to 19. The
            // other types notify from 0, which for INIT matches when the list was empty before the
            // first page.
            if (inserted > 0) {
                if (type == PageLoadType.SCROLL_NEW) {
                    adapter.notifyItemRangeInserted(0, inserted);
                } else if (type == PageLoadType.SCROLL_OLD) {
                    adapter.notifyItemRangeInserted(adapter.getItemCount() - inserted, inserted);
                } else if (type == PageLoadType.INIT) {
                    adapter.notifyItemRangeInserted(0, inserted);
                } else if (type == PageLoadType.FCM_UPDATE) {
                    adapter.notifyItemRangeInserted(0, inserted);
                    // Push updates scroll to position 0, the bottom of the reversed layout, so the
                    // new message comes into view.
                    mList.getRecyclerView().scrollToPosition(0);
                }
            }
            // Messages still being sent are shown on top of the first loaded page
            if (type == PageLoadType.INIT && UserSession.getPendingMessages().containsKey(chat.getChatId())
                    && UserSession.getPendingMessages().get(chat.getChatId()) != null
                    && !UserSession.getPendingMessages().get(chat.getChatId()).isEmpty()) {
                // Each pending message is converted and put at position 0, so the last entry of
                // the pending list ends up at position 0. One range notify covers all of them.
                List<NewMessage> sending = UserSession.getPendingMessages().get(chat.getChatId());
                for (NewMessage newMessage : sending) {
                    adapter.messages.add(0, NewMessage.generateChatMessage(user.getUserId(), newMessage));
                }
                adapter.notifyItemRangeInserted(0, sending.size());
            }
        }
    }

    /**
     * Reads the page query parameter. Any failure counts as not the first page: a null or
     * malformed URL, no query, no page parameter, or a value that is not a number. For example,
     * "?limit=10&page=1" gives true and "page=2" gives false.
     */
    private static boolean isFirstPage(String url) {

        boolean isFirstPage = false;

        try {
            Map<String, String> params = parseQuery(new URL(url));
            int page = Integer.valueOf(params.get("page"));
            isFirstPage = page == 1;
        } catch (Exception e) {
            // ignore
        }

        return isFirstPage;
    }

    /**
     * Always builds page 1 with ten items, the page that loadLatestPage and FCM_UPDATE load.
     */
    private static String buildMessagesUrl(String chatId) {
        return "https://api.v2.chat.example/chat/" + chatId + "/messages?limit=" + 10 + "&page=" + 1;
    }



    @OnClick
    public void goBack() {
        finish();
    }

    @OnClick
    public void showMore() {
        // A one-item menu. Choosing the report entry opens a chooser for a plain-text email to the
        // support address, with the other participant's user id in the subject and body.
        new MaterialDialog.Builder(this)
                .items(getString(R.string.profile_others3_report))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                // Without a loaded chat there is no participant id to report.
                                if (chat == null) {
                                    return;
                                }
                                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                emailIntent.setType("text/plain");
                                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.setting_about_support_mail)});
                                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.profile_others3_report) + chat.getSenderInfo().getUserId());
                                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, chat.getSenderInfo().getUserId());
                                startActivity(Intent.createChooser(emailIntent, getString(R.string.profile_others3_report)));
                                break;

                            default:
                                break;

                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Splits the query on "&" and each pair at its first "=", URL-decoding both key and value. A
     * repeated key keeps its last value. A pair without "=" makes substring throw, and a URL with
     * no query makes split throw; isFirstPage catches both.
     */
    private static Map<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    /**
     * Loops over every participant other than the current user. A paid price shows the formatted
     * price hint and stores replyPrice; otherwise the free hint is shown. replyPrice is never
     * reset, so a price seen once stays in effect.
     */
    private void updateReplyHint(Chat chat) {
        for(Chat.Participant participant: chat.getParticipantList()){
            if (!participant.getUserId().equals(user.getUserId())) {
                if (participant.getReplyPrice() > 0) {
                    mInputChat.setHint(GlobalContext.formatText(this, getResources().getString(R.string.chat_input_placeholder, participant.getReplyPrice())));
                    replyPrice = participant.getReplyPrice();
                } else {
                    mInputChat.setHint(R.string.chat_free_reply_input_placeholder);
                }
            }
        }

    }

    /**
     * Acts only when pendingMessages is set. It makes sure the adapter exists, marks history as
     * loaded, and copies the current cursor into savedPage and savedNextPage.
     */
    private void loadHistoryIfNeeded() {
        if (pendingMessages != null) {
            createAdapter();
            historyLoaded = true;
            savedPage = currentPage;
            savedNextPage = currentNextPage;
        }
    }

    /**
     * The outer check avoids posting once the adapter exists, and the inner check drops a second
     * post that was queued before the first one ran. On the UI thread this runs at once. From a
     * worker thread it only queues, so the adapter may still be null right after the call returns.
     */
    final void createAdapter() {
        if (adapter == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        return;
                    }
                    adapter = new ChatMessageAdapter(ChatRoomActivity.this, new ArrayList<ChatMessage>(), ChatRoomActivity.this);
                    mList.setAdapter(adapter);
                }
            });
        }
    }

    @OnClick
    public void openCamera() {
        if(chat != null){
            // A paid reply with tickets available offers the ticket dialog. Otherwise the diamond
            // balance must cover the price before the camera opens.
            if(messagingDiamondCount != null && messagingDiamondCount > 0 && replyPrice != null && replyPrice > 0){
                showSendTicketDialog(false);
            }else{
                if(hasEnoughPoints()){
                    startCamera(BackpackItem.Name.DIAMONDS);
                }
            }
        }
    }

    /**
     * The NewMessage passed to CameraActivity carries the chat id as the replied message id, the
     * ticket coupon when MESSAGING_DIAMONDS is used, and any typed text as its caption.
     */
    private void startCamera(BackpackItem.Name useName){
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("type", Message.Type.CHAT);
        NewMessage newMessage = new NewMessage(Message.Type.CHAT, new InboxMessage.EventTrack());
        if(useName == BackpackItem.Name.MESSAGING_DIAMONDS){
            newMessage.setCoupon("messaging_diamond");
        }
        newMessage.setRepliedMessageId(chat.getChatId());
        if (!TextUtils.isEmpty(mInputChat.getText())) {
            Message.Caption caption = new Message.Caption();
            caption.setText(mInputChat.getText().toString());
            newMessage.setCaption(caption);
        }
        intent.putExtra("newMessage", newMessage);
        startActivity(intent);
    }


    @OnClick
    public void sendMessage() {
        // Makes the same choice as openCamera. The direct send also needs an adapter and non-empty
        // input. onSendingChat clears the input afterwards; this method does not.
        if(messagingDiamondCount != null && messagingDiamondCount > 0 && replyPrice != null && replyPrice > 0){
            showSendTicketDialog(true);
        }else{
            if(hasEnoughPoints()){
                if (adapter != null && !TextUtils.isEmpty(mInputChat.getText())) {
                    SendChatService.sendText(ChatRoomActivity.this, chat.getChatId(), mInputChat.getText().toString(), null);
                }
            }
        }

    }

    /**
     * The positive button spends a ticket through the messaging_diamond coupon. The negative
     * button sends, or opens the camera, without a coupon.
     */
    private void showSendTicketDialog(final boolean send){
        if(messagingDiamondCount != null){
            SwagDialog.Builder builder = new SwagDialog.Builder(ChatRoomActivity.this).setTitle(R.string.send_chat_ticket);
            builder.iconRes = R.drawable.popup_rainbow;
            builder.layoutRes = R.layout.view_backpack_usage;
            builder.titleColorRes = R.color.earnings_chatroom;
            SwagDialog.Builder positiveBuilder = builder.setPositiveText(R.string.general_use);
            positiveBuilder.positiveBackgroundRes = R.drawable.button_border_orange;
            positiveBuilder.positiveCallback = new SwagDialog.ButtonCallback() {
                @Override
                public void onAction(SwagDialog dialog) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    if(send){
                        SendChatService.sendText(ChatRoomActivity.this, chat.getChatId(), mInputChat.getText().toString(), "messaging_diamond");
                    }else{
                        startCamera(BackpackItem.Name.MESSAGING_DIAMONDS);
                    }
                }
            };
            SwagDialog.Builder negativeBuilder = positiveBuilder.useNextTimeNegative();
            negativeBuilder.negativeCallback = new SwagDialog.ButtonCallback() {
                @Override
                public void onAction(SwagDialog dialog) {

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if(send){
                        SendChatService.sendText(ChatRoomActivity.this, chat.getChatId(), mInputChat.getText().toString(), null);
                    }else{
                        startCamera(BackpackItem.Name.DIAMONDS);
                    }
                }
            };
            SwagDialog dialog = negativeBuilder.build();

            ImageView itemImage = (ImageView) dialog.findViewById(R.id.image_item_icon);
            itemImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.popup_reply));

            TextView itemName = (TextView)dialog.findViewById(R.id.text_item_name);
            String t = getString(R.string.title_chat_ticket_send);
            // The count suffix, for example " X 3" for three tickets, is coloured from the end of
            // the title text to the end of the string.
            String count = " X " + messagingDiamondCount;
            SpannableString str = new SpannableString(t + count);
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.earnings_chatroom)), t.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemName.setText(str);

            TextView itemDescription = (TextView)dialog.findViewById(R.id.text_item_description);
            itemDescription.setText(R.string.messaging_diamond_usage);
        }

    }

    private boolean hasEnoughPoints(){
        boolean hasEnoughPoints = true;

        // Blocks only when a reply price is known and the balance is below it. For example, 5
        // points against a price of 10 shows the not-enough-diamonds screen and returns false.
        if (replyPrice != null && user.getBalances().getPoints() < replyPrice) {
            hasEnoughPoints = false;
            MessageNavigator.showNotEnoughDiamonds(this);
        }

        return hasEnoughPoints;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendingChat(ChatMessageSendingEvent event) {
        // The input is cleared for first sends and resends alike.
        mInputChat.setText("");
        mButtonSend.setVisibility(View.GONE);
        if (!event.resend) {
            Logger.d("onSend");
            if (!historyLoaded) {
                loadHistoryIfNeeded();
            }
            // This handler runs on the main thread, so createAdapter builds the adapter
            // immediately and the add on the next line has a list to use.
            createAdapter();
            adapter.messages.add(0, event.message);
            // scrollToLatest sends the notifyItemInserted(0) for the add above.
            scrollToLatest();
        } else {
            Logger.d("onResending");
            // A resend replaces the existing item in place. If the item is no longer in the list,
            // nothing changes.
            int i = adapter.messages.indexOf(event.message);
            Logger.d(i);
            if (i != -1) {
                adapter.messages.set(i, event.message);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSentChat(MessageSendEvent event) {
        Logger.d("onSentChat");
        ChatMessage message = event.message;
        int i = adapter.messages.indexOf(message);
        if (i != -1) {
            Logger.d("Update list");
            // Copies the id the server gave the NewMessage onto the displayed item before
            // refreshing its row.
            message.setMessageId(message.getNewMessage().getMessageId());
            adapter.messages.set(i, message);
            adapter.notifyItemChanged(i);
        }

        // After a 2 second delay the backpack is read again, with a 3 second timeout, to refresh
        // the ticket count and diamond balance that the next send checks.
        Observable<Response<JsonObject>> s = ApiHelper.getApi(this).getBackpack().delay(2L, TimeUnit.SECONDS).timeout(3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        s.subscribe(new Subscriber<Response<JsonObject>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Response<JsonObject> backpackRespResponse) {
                // A missing body or a non-numeric value throws here, and the catch keeps the
                // previous counts.
                try {
                    if (backpackRespResponse.body().has(BackpackItem.Name.MESSAGING_DIAMONDS.getName())) {
                        messagingDiamondCount = backpackRespResponse.body().get(BackpackItem.Name.MESSAGING_DIAMONDS.getName()).getAsInt();
                    }
                    if(backpackRespResponse.body().has(BackpackItem.Name.DIAMONDS.getName())){
                        user.getBalances().setPoints(backpackRespResponse.body().get(BackpackItem.Name.DIAMONDS.getName()).getAsInt());
                    }
                } catch (Exception nullExcep) {
                   // ignore
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorSendChat(ChatMessageErrorEvent event) {
        ChatMessage message = event.message;
        int i = adapter.messages.indexOf(message);
        if (i != -1) {
            adapter.messages.set(i, message);
            adapter.notifyItemChanged(i);
            Logger.d("Error");
        }

        mTextToast.setText(R.string.info_send_message_fail);
        mTextToast.setBackgroundColor(ContextCompat.getColor(this, R.color.chatroom_send_error));

        // The banner slides from start to end. With a 120 px banner and a 56 px toolbar, start is
        // -64 and end is 56.
        final float start = -(mTextToast.getMeasuredHeight() - mToolbar.getMeasuredHeight());
        final float end = mToolbar.getMeasuredHeight();

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator in = ObjectAnimator.ofFloat(mTextToast, View.TRANSLATION_Y, start, end);
        in.setDuration(300);
        in.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTextToast.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator out = ObjectAnimator.ofFloat(mTextToast, View.TRANSLATION_Y, end, start);
        out.setDuration(300);
        // Because the set plays the animators in sequence, the slide-out begins 2 seconds after
        // the slide-in ends. It hides the banner when it finishes.
        out.setStartDelay(2000);
        out.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTextToast.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.playSequentially(in, out);
        set.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessage(final ChatMessagePushedEvent event) {
        if (chat != null) {
            Logger.d("chat_id=" + event.chatId + ", message_id=" + event.messageId);

            // remove this message
            List<NewMessage> list = UserSession.getPendingMessages().get(chat.getChatId());
            // The pending list of the open chat is checked even when the push names another chat.
            // A pushed id that matches a pending message removes it. Otherwise, while history is
            // not loaded, loadHistoryIfNeeded runs.
            if (list != null) {
                // A throwaway NewMessage that carries only the pushed id serves as the lookup key
                // for indexOf.
                NewMessage newMessage = new NewMessage(Message.Type.CHAT, null);
                newMessage.setMessageId(event.messageId);
                int i = list.indexOf(newMessage);
                if (i != -1) {
                    list.remove(i);
                } else {
                    if (!historyLoaded)
                        loadHistoryIfNeeded();
                }
            }

            // Only pushes for this chat reload page 1, which is inserted as FCM_UPDATE at the top
            // and scrolled to.
            if (chat.getChatId().equals(event.chatId)) {
                loadPage(buildMessagesUrl(chat.getChatId()), PageLoadType.FCM_UPDATE);
            }
        }
    }

    /**
     * Without a threadMode this runs on the posting thread, and it touches the adapter there.
     */
    @Subscribe
    public void unlockMessage(MessageUnlockEvent messageUnlockEvent){
        if(adapter != null){
            // A probe ChatMessage built with the unlocked message's id finds the row through
            // indexOf.
            ChatMessage chatMessage = new ChatMessage(messageUnlockEvent.newMessage.getSender());
            chatMessage.setMessageId(messageUnlockEvent.newMessage.getMessageId());
            int i = adapter.messages.indexOf(chatMessage);
            if(i != -1){
                adapter.messages.get(i).setUnlocked(true);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Paired with a preceding add at position 0. It notifies that insertion and scrolls to 0, the
     * bottom of the reversed list.
     */
    final void scrollToLatest() {
        synchronized (this) {
            adapter.notifyItemInserted(0);
            mList.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void onMessageFailed(final ChatMessage message) {

        (new MaterialDialog.Builder(this))
                .items(getString(R.string.chat_abandon_message), getString(R.string.chat_resend_message))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The index is taken before either action, so both branches update the
                        // same row.
                        int i = adapter.messages.indexOf(message);
                        switch (which) {
                            case 0:
                                if (i != -1) {
                                    adapter.messages.remove(i);
                                    adapter.notifyItemRemoved(i);
                                }
                                // Abandoning removes the NewMessage from the chat's pending list
                                // and posts MessageSendEvent. onSentChat in this activity receives
                                // that event too, and with the item already removed it only
                                // refreshes the backpack.
                                List<NewMessage> list = UserSession.getPendingMessages().get(chat.getChatId());
                                list.remove(message.getNewMessage());
                                EventBus.getDefault().post(new MessageSendEvent(chat.getChatId(), message));
                                break;

                            case 1:
                                message.getNewMessage().setStatus(NewMessage.SendStatus.SENDING);
                                if (i != -1) {
                                    adapter.messages.set(i, message);
                                    adapter.notifyItemChanged(i);
                                }
                                // Messages without a media file are resent as text, and all others
                                // as media.
                                if (message.getNewMessage().getMediaFile() == null) {
                                    SendChatService.resendText(ChatRoomActivity.this, chat.getChatId(), message.getNewMessage());
                                } else {
                                    SendChatService.resendMedia(ChatRoomActivity.this, message);
                                }
                                break;

                            default:
                                break;
                        }

                    }
                }).show();
    }

    @Override
    public void showMessageMenu(final ChatMessage message) {
        new MaterialDialog.Builder(this)
                .items(R.array.chat_message_long_click_menu)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                // Item 0 copies the caption text to the clipboard and shows it in
                                // a toast. Item 1 opens the delete confirmation.
                                Toast.makeText(ChatRoomActivity.this, getString(R.string.chatroom_text_copy) + ": " + message.getCaptionText().toString(), Toast.LENGTH_LONG).show();
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                clipboard.setText(message.getCaptionText().toString());
                                break;

                            case 1:
                                dialog.dismiss();
                                showDeleteDialog(message);
                                break;

                            default:
                                break;
                        }

                    }
                }).show();

    }

    private void showDeleteDialog(final ChatMessage message) {
        new MaterialDialog.Builder(this)
                .content(R.string.delete_chat_confirmation)
                .positiveText(R.string.general_delete)
                .negativeText(R.string.general_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // Recording the id makes insertMessages skip this message on every later
                        // page load, not only in the current list.
                        UserSession.getDeletedMessageIds().add(message.getMessageId());
                        final int i = adapter.messages.indexOf(message);
                        if(i != -1){
                            adapter.messages.remove(i);
                            adapter.notifyItemRemoved(i);
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void cancelMessage(final ChatMessage message) {
        if (chat != null) {
            // CANCEL is set on three objects, which may be separate: the message's NewMessage, the
            // matching entry of the pending list, and the list item's NewMessage.
            // MessageCancelEvent then notifies other subscribers.
            message.getNewMessage().setStatus(NewMessage.SendStatus.CANCEL);
            EventBus.getDefault().post(new MessageCancelEvent(message));
            List<NewMessage> list = UserSession.getPendingMessages().get(chat.getChatId());
            if (list != null) {
                int newMsgIndex = list.indexOf(message.getNewMessage());
                if (newMsgIndex != -1) {
                    list.get(newMsgIndex).setStatus(NewMessage.SendStatus.CANCEL);
                }
            }
            int i = adapter.messages.indexOf(message);
            if (i != -1) {
                adapter.messages.get(i).getNewMessage().setStatus(NewMessage.SendStatus.CANCEL);
                adapter.notifyItemChanged(i);
            }
        }
    }
}
