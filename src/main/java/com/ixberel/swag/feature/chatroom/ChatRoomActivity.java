/*
 * Runs a two-person chat screen: it resolves the current user, reads the messaging-diamond count
 * from the backpack, loads the chat, and then picks a starting page from the unread headers.
 * Message pages are fetched by URL and followed through HTTP Link headers: "next" leads to older
 * messages and "prev" to newer ones. Reply messages get their details through a zipped batch of
 * requests before being bound to a reverse-layout list. EventBus events from sending, delivery,
 * failures and push updates edit the adapter's list in place. The input area switches between the
 * soft keyboard and a sticker keyboard by applying whole ConstraintSets. The shared state that
 * ties these paths together is the paging links, the reachedStart flag, replyPrice and
 * messagingDiamonds.
 */
package com.ixberel.swag.feature.chatroom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.BackpackItem.Name;
import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.InboxMessageEvent;
import com.ixberel.swag.eventbus.KeyValueEvent;
import com.ixberel.swag.eventbus.ReplyPriceChangeSignal;
import com.ixberel.swag.eventbus.TimestampEvent;
import com.ixberel.swag.eventbus.UrlEvent;
import com.ixberel.swag.feature.camera.CameraActivity;
import com.ixberel.swag.feature.chatroom.giftkeyboard.GiftPresenter;
import com.ixberel.swag.feature.chatroom.giftkeyboard.StickerKeyboardFragment;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.ToastUtils;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.utils.ViewAnimations;
import com.ixberel.swag.utils.keyboard.KeyboardHeightListener;
import com.ixberel.swag.utils.keyboard.KeyboardHeightProvider;
import com.ixberel.swag.widget.KeyboardIndependentEditText;
import com.ixberel.swag.widget.dialog.SwagDialog;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * The activity is the callback for message actions in the list and receives keyboard-height
 * reports while it is resumed.
 */
public class ChatRoomActivity extends BaseActivity implements MessageActionCallback, KeyboardHeightListener {

	@BindView(R.id.root_constaints) ConstraintLayout mRootConstraints;
	@BindView(R.id.toolbar) ViewGroup mToolbar;
	@BindView(R.id.text_title) TextView mTextTitle;
	@BindView(R.id.list) SuperRecyclerView mList;
	@BindView(R.id.button_camera) ImageButton mButtonCamera;
	@BindView(R.id.button_send) ImageButton mButtonSend;
	@BindView(R.id.button_send_gift) ImageButton mButtonGiftKeyboard;

	@BindView(R.id.text_input_hint) TextView mTextReplyPrice;
	@BindView(R.id.input_chat) KeyboardIndependentEditText mInputChat;
	/**
	 * The listener is attached in onResume and cleared in onPause and onDestroy, where the popup
	 * is also dismissed.
	 */
	KeyboardHeightProvider keyboardPopup;
	@BindView(R.id.keyboard_container) FrameLayout mStickerKeyboardContainer;
	@BindView(R.id.layout_chat_input) ConstraintLayout input_constraints;
	@BindView(R.id.text_chatroom_toast) TextView mTextToast;

	StickerKeyboardFragment stickerKeyboard;
	User me;
	Chat chat;
	String initialPrevPage;
	String initialNextPage;
	ChatMessageAdapter adapter;
	/**
	 * Reply price of the other participant, null until the chat loads; checkBalance skips its
	 * check while it is null.
	 */
	Integer replyPrice;
	ArrayList<ChatMessage> messages;
	GiftPresenter giftPresenter;

	boolean sending = false;
	boolean resending = false;
	boolean loading = false;
	AnimatorSet placeholderAnimator = new AnimatorSet();
	/**
	 * True once page 1, the newest page, has been loaded, or when the chat reports no unread
	 * pages. While false, a new local message first calls resetPagination.
	 */
	private boolean reachedStart = false;
	/**
	 * Makes sure the UrlEvent is posted only for the first page response of this activity.
	 */
	private boolean urlEventSent = false;
	/**
	 * The single scheduler thread only starts refreshTask. The chat request itself runs on the io
	 * scheduler, and its result goes to ChatResponseConsumer.
	 */
	private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
	private final Runnable refreshTask = () -> disposables.add(ApiHelper.getApi(ChatRoomActivity.this).getChat(getIntent().getStringExtra("id"))
			.subscribeOn(Schedulers.io())
			.subscribe(new ChatResponseConsumer(this), Throwable::printStackTrace));
	/**
	 * Also serves as keyboard state: ic_gift means the sticker keyboard is hidden and
	 * ic_gift_active means it is shown.
	 */
	int keyboardIcon = R.drawable.ic_gift;
	/**
	 * Last non-zero soft-keyboard height; it is used to size the sticker keyboard container.
	 */
	int keyboardHeight = 0;
	/**
	 * Set by toggleGiftKeyboard and cleared by restoreLayout, so restoreLayout does nothing unless
	 * the sticker layout is applied.
	 */
	AtomicBoolean keyboardActive = new AtomicBoolean(false);
	/**
	 * Link to older messages, taken from the "next" Link header.
	 */
	String nextPage;
	/**
	 * Link to newer messages, taken from the "prev" Link header. A null value stops paging in that
	 * direction because loadPage returns on null.
	 */
	String prevPage;
	/**
	 * Failures of loadUnreadInfo over this activity's life. The third failure stops retrying, so
	 * at most three attempts are made.
	 */
	private int retryCount = 0;
	/**
	 * URL of the page that holds unread messages, chosen from the chat's unread headers.
	 */
	private String unreadPage;
	/**
	 * Number of messaging diamonds from the backpack, null until read. When it is positive and the
	 * reply price is positive, sending and the camera go through the ticket dialog.
	 */
	private Integer messagingDiamonds;
	private Disposable chatSubscription;
	LinearLayoutManager layoutManager;
	private Disposable pageSubscription;
	private Disposable detailSubscription;
	private Disposable unreadSubscription;
	Repository repository;
	String extraFrom;

    /**
     * Only a price change for a participant other than the current user is applied. The event is
     * ignored until both the chat and the user are loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyPriceUpdated(ReplyPriceChangeSignal event) {
        if (chat == null || me == null) return;
        for (Chat.Participant participant : chat.getParticipantList()) {
            if (event.getUserId().equals(participant.getUserId())
                    && !event.getUserId().equals(me.getUserId())) {
                participant.setReplyPrice(event.getReplyPrice());
                updateReplyPrice(chat);
            }
        }
    }

    @Override public int getLayoutId() {
		return R.layout.activity_chatroom;
	}

	/**
	 * The activity is set up in this order: views and keyboards, list and input listeners, the
	 * user → backpack → chat chain, and then the periodic refresh.
	 */
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		keyboardPopup = new KeyboardHeightProvider(this);
		// Showing the height popup is queued on the root view, so it runs after onCreate returns.
		mRootConstraints.post(new ShowPopupRunnable(this));
		stickerKeyboard = (StickerKeyboardFragment) getSupportFragmentManager()
				.findFragmentById(R.id.sticker_keyboard_fragment);
		// The presenter and the fragment hold references to each other. The presenter also gets
		// user, chat, cooldown and count values from this activity as they load.
		giftPresenter = new GiftPresenter(stickerKeyboard);
		stickerKeyboard.setPresenter(giftPresenter);

		repository = RepositoryProvider.createRepository();
		// The cached user may be null. In that case fetchBalance below requests it from the API
		// instead.
		me = Repository.getCurrentUser();
		giftPresenter.user = me;

		extraFrom = getIntent().getStringExtra("com.ixberel.swag.EXTRA_FROM");
		final String id = getIntent().getStringExtra("id");
		com.orhanobut.logger.Logger.d(id);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// With reverse layout, adapter position 0 sits at the bottom. That is why new messages are
		// inserted at index 0 and notifyNewMessage scrolls to 0.
		layoutManager.setReverseLayout(true);

		mList.setLayoutManager(layoutManager);
		mList.setOnTouchListener(new ChatRoomTouchListener(this));

		mInputChat.setOnFocusChangeListener(new InputChatFocusListener(this));
		mInputChat.setOnClickListener(new FocusInputClickListener(this));

		mList.setOnScrollListener(new ChatScrollListener(this));

		mInputChat.setHorizontallyScrolling(false);
		mInputChat.setMaxLines(Integer.MAX_VALUE);
		mInputChat.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mInputChat.addTextChangedListener(new TextWatcher() {

			@Override public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs only when typing starts from an empty field. After a 200 ms timer,
				// TypingWordsConsumer is called on the main thread.
				if (TextUtils.isEmpty(s)) {
					Observable.timer(200, TimeUnit.MILLISECONDS)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new TypingWordsConsumer(ChatRoomActivity.this));
				}
			}

			@Override public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The send button is shown only while the field holds text.
				mButtonSend.setVisibility(
						TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
			}

			@Override public void afterTextChanged(Editable s) {
				// When the text is cleared, the input's constraints return to layout_chat_input
				// with a transition and the price hint pulses.
				if (TextUtils.isEmpty(s.toString())) {
					// restore layout
					ConstraintSet set = new ConstraintSet();
					set.clone(ChatRoomActivity.this, R.layout.layout_chat_input);
					TransitionManager.beginDelayedTransition(input_constraints);
					set.applyTo(input_constraints);
					ViewAnimations.scaleView(mTextReplyPrice, 0.9f, 1f, 0.9f, 1f);
				}
			}
		});

		// The AnimatorSet duration applies to each child: a fade to 0.3 alpha and then back to 1,
		// 500 ms each, one second in all.
		placeholderAnimator.setDuration(500);
		placeholderAnimator.setInterpolator(new LinearInterpolator());
		placeholderAnimator
				.play(ObjectAnimator.ofFloat(mTextReplyPrice, View.ALPHA, 0.3f))
				.before(ObjectAnimator.ofFloat(mTextReplyPrice, View.ALPHA, 1f));

		// Without a cached user the API is asked for it; otherwise RepositoryEmitter supplies it.
		Observable<User> fetchBalance = me == null ?
										  ApiHelper.getApi(this).getMe() :
										  Observable.create(new RepositoryEmitter(
												  this));

		// UserToBackpackMapper turns the user into a backpack response. The lambda below reads the
		// ticket count from it and then switches to the chat request. Everything runs on io, and
		// the result arrives on the main thread.
		chatSubscription = fetchBalance.flatMap(new UserToBackpackMapper(this))
				.flatMap(userResponse -> {
					// If the key is absent, messagingDiamonds keeps its prior value. Any exception
					// is swallowed here, so the chat request is still made.
					try {
						if (userResponse.body().has(Name.MESSAGING_DIAMONDS.getName()))
							messagingDiamonds = userResponse.body()
									.get(Name.MESSAGING_DIAMONDS.getName())
									.getAsInt();
						giftPresenter.giftCooldown = messagingDiamonds;
					}
					catch (Exception e) {
					}
					return ApiHelper.getApi(ChatRoomActivity.this).getChat(id);
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					if (response.isSuccessful()) {
						chat = response.body();
						giftPresenter.chat = chat;
						giftPresenter.loadCategories();
						com.orhanobut.logger.Logger.d(chat.getChatId());
						Chat current = chat;
						updateReplyPrice(current);
						// Picks the participant who is not the current user. For example, with
						// participants [me, X], index 0 matches me, so X becomes the sender. The
						// code reads exactly two entries.
						Chat.Participant sender = current.getParticipantList()
								.get(0)
								.getUserId()
								.equals(me.getUserId()) ?
								current.getParticipantList().get(1) :
								current.getParticipantList().get(0);
						current.setSenderInfo(sender);
						mTextTitle.setText(chat.getSenderInfo().getUsername());

						disposables.add(ApiHelper.getApi(this)
								.getChatUnreadHeader(chat.getChatId())
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(r1 -> {
									// If both unread pages are null, reachedStart is set and
									// unreadPage stays null. If they are equal and non-null, the
									// last page is used. In every other case the first page is
									// used.
									chat.parseUnreadInfo(r1.headers());
									if (chat.getFirstUnreadPage() == null
											&& chat.getLastUnreadPage() == null) {
										reachedStart = true;
									}
									else if (chat.getFirstUnreadPage()
											.equals(chat.getLastUnreadPage())
											&& chat.getLastUnreadPage() != null)
										unreadPage = chat.getLastUnreadPage();
									else
										unreadPage = chat.getFirstUnreadPage();
									// With a null unreadPage, loadPage returns at once and
									// isFirstPage(null) is false, so loadUnreadInfo loads page 1
									// instead. A page-1 unread page skips that second load.
									loadPage(unreadPage, PageLoadType.INIT);
									if (!isFirstPage(unreadPage)) loadUnreadInfo();
								}, Throwable::printStackTrace));

						// Fetches whether the other participant is online; OnlineStatusObserver
						// handles the result.
						disposables.add(repository.isUserOnline(
								chat.getSenderInfo().getUserId())
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribeWith(new OnlineStatusObserver(this)));
						// Opens the sticker keyboard only after the chat has loaded, because the
						// gift presenter needs the chat.
						if (getIntent().getBooleanExtra(
								"launch_with_sticker_keyboard", false))
							toggleGiftKeyboard(null);
					}
					else {
						// A throw inside this consumer is routed to the error consumer, which
						// prints it.
						throw new ApiRequestException(response.message());
					}
				}, Throwable::printStackTrace);
		disposables.add(chatSubscription);
		// The first refresh runs 10 minutes after creation and then 10 minutes after each previous
		// run ends.
		scheduler.scheduleWithFixedDelay(refreshTask, 10, 10, TimeUnit.MINUTES);
	}

	/**
	 * On touch down in the list, focus leaves the input and the sticker keyboard collapses.
	 * Returning false lets the list still handle the gesture.
	 */
	final boolean handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mInputChat.clearFocus();
			restoreLayout();
		}
		return false;
	}

	@Override public void onPause() {
		super.onPause();
		// The listener is dropped while paused, so height changes are ignored until onResume.
		mInputChat.clearFocus();
		keyboardPopup.listener = null;
	}

	@Override public void onResume() {
		super.onResume();
		keyboardPopup.listener = this;
	}

	@Override public final void onKeyboardHeightChanged(final int height) {
		// A height of 0 is ignored. Otherwise the height is stored, and the container is resized
		// only while the sticker keyboard is hidden. For example, an 800 px keyboard gives the
		// container 800 px, so the stickers later open at the same height.
		if (height == 0) return;
		keyboardHeight = height;
		if (keyboardIcon != R.drawable.ic_gift) {
			return;
		}
		final ConstraintLayout.LayoutParams
				params = (ConstraintLayout.LayoutParams) mStickerKeyboardContainer.getLayoutParams();
		if (params.height != keyboardHeight) {
			params.height = keyboardHeight;
			mStickerKeyboardContainer.setLayoutParams(params);
		}
	}

	final void restoreLayout() {
		if (!keyboardActive.get()) return;
		keyboardActive.set(false);
		// The fling is stopped before the constraint transition, so scrolling does not run during
		// the layout change.
		mList.getRecyclerView().stopScroll();
		ConstraintSet set = new ConstraintSet();
		// The full base constraints are cloned from the activity layout, which undoes the sticker
		// layout applied by toggleGiftKeyboard.
		set.clone(this, R.layout.activity_chatroom);
		TransitionManager.beginDelayedTransition(mRootConstraints);
		set.applyTo(mRootConstraints);
		mButtonGiftKeyboard.setImageDrawable(getDrawable(R.drawable.ic_gift));
		keyboardIcon = R.drawable.ic_gift;
	}

	/**
	 * A null or empty page returns before loading is set. Each loadType decides which paging link
	 * the response may overwrite, as set out in PageLoadType.
	 */
	final void loadPage(final String page, PageLoadType loadType) {
		if (page == null || page.isEmpty()) return;
		com.orhanobut.logger.Logger.i(unreadPage);
		loading = true;
		pageSubscription = ApiHelper.get(this, page)
				.debounce(5, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.doOnTerminate(new ClearFlagAction(this))
				.subscribe(response -> {
					if (!urlEventSent) {
						EventBus.getDefault()
								.post(new UrlEvent(chat.getChatId()));
						urlEventSent = true;
					}
					// INIT updates both links. SCROLL_NEW updates only prev, SCROLL_OLD only next,
					// and FCM_UPDATE neither. A missing header stores null and so ends paging that
					// way.
					final Map<String, String> links = HttpUtils.parseLinkHeaders(
							response.headers());

					if (loadType == PageLoadType.INIT
							|| loadType == PageLoadType.SCROLL_NEW)
						prevPage = links.containsKey("prev") ?
								links.get("prev") :
								null;
					if (loadType == PageLoadType.INIT
							|| loadType == PageLoadType.SCROLL_OLD)
						nextPage = links.containsKey("next") ?
								links.get("next") :
								null;

					if (isFirstPage(page)) {
						reachedStart = true;
					}

					Gson gson = new Gson();
					Type chatMessageListType = new TypeToken<ArrayList<ChatMessage>>() {
					}.getType();

					try {
						ResponseBody rawBody = response.body();
						if (rawBody == null) throw new NullPointerException(
								response.message());
						String body = rawBody.string();
						final ArrayList<ChatMessage> chatMessages = gson.fromJson(body,
								chatMessageListType
						);


						// An empty page only makes sure the adapter exists.
						if (chatMessages.isEmpty()) {
							initAdapter();
						}
						else {
							// One observable is built per message, in order, so results[i] in zip
							// matches chatMessages.get(i). Non-reply messages get an empty
							// InboxMessage to keep the indexes aligned.
							List<Observable<? extends Message>> observables = new ArrayList<>();
							for (int i = 0; i < chatMessages.size(); i++) {
								ChatMessage message = chatMessages.get(i);
								if (message.getType() == Message.Type.REPLY) {
									// A failed detail request becomes an empty InboxMessage, so
									// one error does not fail the whole zip.
									observables.add(ApiHelper.getApi(
											ChatRoomActivity.this)
											.getMessageDetail(
													message.getMessageId())
											.onErrorReturnItem(
													new InboxMessage())
											.subscribeOn(
													Schedulers.io()));
								}
								else {
									observables.add(Observable.unsafeCreate(
											observer -> {
												observer.onNext(
														new InboxMessage());
												observer.onComplete();
											}));
								}
							}
							detailSubscription = Observable.zip(observables, results -> {
								for (int i = 0; i < chatMessages.size(); i++) {
									InboxMessage result = (InboxMessage) results[i];
									// Only a detail that has a root is copied onto its message.
									if (result.getRoot() != null) chatMessages.get(i)
											.setRootOf(result.getRoot());
								}
								return chatMessages;
							}).subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new PageLoadConsumer(this, loadType),
											new ErrorLoadingConsumer(this));
							disposables.add(detailSubscription);
						}
					}
					catch (IOException e) {
						throw e;
					}
					// After the first load, the newer page is requested at once, so the list
					// continues from the unread page toward the newest messages.
					if (loadType == PageLoadType.INIT)
						loadPage(prevPage, PageLoadType.SCROLL_NEW);
				}, new ErrorToastConsumer(this));
		disposables.add(pageSubscription);

	}

	/**
	 * Loads page 1 of the chat's messages. On error it retries: failures one and two retry, and
	 * the third stops.
	 */
	private void loadUnreadInfo() {
		unreadSubscription = ApiHelper.get(this,
				buildMessagesUrl(
						chat.getChatId()))
				.debounce(3, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnTerminate(new ResetLoadingAction(this))
				.subscribe(new ChatPageResponseConsumer(this),
						throwable -> {
							throwable.printStackTrace();
							retryCount++;
							if (retryCount >= 3) return;
							loadUnreadInfo();
						});
		disposables.add(unreadSubscription);
	}

	/**
	 * Returns true only when the query's page value is 1. For example, "...?limit=10&page=1" gives
	 * true and "page=3" gives false. A null URL, a missing query or page, or a non-number gives
	 * false through the catch.
	 */
	private static boolean isFirstPage(String url) {
		try {
			URL href = new URL(url);
			Map<String, String> args = parseQuery(href);
			int page = Integer.valueOf(args.get("page"));
			return page == 1;
		}
		catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * For each participant who is not the current user, the hint, replyPrice and the presenter's
	 * giftCount are set, and the hint animates. A positive price uses the formatted placeholder
	 * with spanned images; zero or less uses the free-reply text.
	 */
	final void updateReplyPrice(Chat current) {
		for (Chat.Participant p : current.getParticipantList()) {
			if (!p.getUserId().equals(me.getUserId())) {
				if (p.getReplyPrice() > 0) {
					placeholderAnimator.start();
					mTextReplyPrice.setText(StringResources.spanImages(
							StringResources.getFormattedString(
									R.string.chat_input_placeholder,
									p.getReplyPrice())));
					replyPrice = p.getReplyPrice();
					giftPresenter.giftCount = replyPrice;
				}
				else {
					placeholderAnimator.start();
					mTextReplyPrice.setText(StringResources.getString(
							R.string.chat_free_reply_input_placeholder));
					replyPrice = p.getReplyPrice();
					giftPresenter.giftCount = replyPrice;
				}
			}
		}
	}

	@OnClick(R.id.button_back) public void goBack() {
		finish();
	}

	@Override public void onBackPressed() {
		goBack();
	}

	@OnClick(R.id.button_more) public void showMore() {
		new MaterialDialog.Builder(this).items(new CharSequence[] {
				getString(R.string.profile_others3_report)}).itemsCallback(
				new ReportDialogListener(this)).show();
	}

	/**
	 * Does nothing while messages is null. Otherwise it restores the initial paging links and
	 * marks the newest page as reached.
	 */
	private void resetPagination() {
		if (messages == null) return;
		initAdapter();
		reachedStart = true;
		prevPage = initialPrevPage;
		nextPage = initialNextPage;
	}

	/**
	 * Inserts at position 0 and scrolls there, which is the bottom in the reverse layout.
	 */
	final void notifyNewMessage() {
		synchronized (this) {
			adapter.notifyItemInserted(0);
			mList.getRecyclerView().scrollToPosition(0);
		}
	}

	/**
	 * With tickets and a positive price, the ticket dialog decides instead. Otherwise the balance
	 * is checked and the camera opens to pay in diamonds.
	 */
	@OnClick(R.id.button_camera) public void openCamera() {
		if (chat == null) return;
		if (messagingDiamonds != null && messagingDiamonds > 0 && replyPrice != null
				&& ToastUtils2.toInt(replyPrice) > 0) {
			showChatTicketDialog(false);
			return;
		}
		if (!checkBalance()) return;
		launchCamera(Name.DIAMONDS);
	}

	/**
	 * Builds the pending chat message for the camera screen. The coupon is set only when a
	 * messaging diamond pays, and any typed text goes along as its caption.
	 */
	final void launchCamera(Name coupon) {
		final Intent intent = new Intent(this, CameraActivity.class);
		intent.putExtra("type", Message.Type.CHAT);
		intent.putExtra("com.ixberel.swag.EXTRA_OPEN_CAMERA_FROM", "chat");

		final NewMessage message = new NewMessage(Message.Type.CHAT,
				new InboxMessage.EventTrack());
		if (coupon == Name.MESSAGING_DIAMONDS) {
			message.setCoupon("messaging_diamond");
		}
		message.setRepliedMessageId(chat.getChatId());
		message.setReplyPrice(ToastUtils2.toInt(replyPrice));
		message.setReceiverName(chat.getSenderInfo().getUsername());
		message.setReceiverId(chat.getSenderInfo().getUserId());
		if (!TextUtils.isEmpty(mInputChat.getText())) {
			Message.Caption caption = new Message.Caption();
			caption.setText(mInputChat.getText().toString());
			message.setCaption(caption);
		}
		intent.putExtra("newMessage", message);
		startActivity(intent);
	}

	/**
	 * Uses the same ticket-then-balance order as openCamera. The input is cleared later, when
	 * onSendingChat receives the event.
	 */
	@OnClick(R.id.button_send) public void sendMessage() {
		if (messagingDiamonds != null && messagingDiamonds > 0
				&& ToastUtils2.toInt(replyPrice) > 0) {
			showChatTicketDialog(true);
			return;
		}
		if (!checkBalance()) return;
		if (adapter == null || TextUtils.isEmpty(mInputChat.getText())) return;
		SendChatService.sendTextMessage(this, chat.getChatId(),
				mInputChat.getText().toString(), null, ToastUtils2.toInt(replyPrice)
						, chat.getSenderInfo().getUsername(),
				chat.getSenderInfo().getUserId());
	}

	/**
	 * The positive button is handled by MessagingDiamondDialogListener and the negative by
	 * DiamondDialogListener. Both are told whether the dialog came from a text send.
	 */
	public final void showChatTicketDialog(boolean isSending) {
		if (messagingDiamonds == null) return;
		final SwagDialog.Builder builder = new SwagDialog.Builder(this).setTitle(
				R.string.send_chat_ticket);
		builder.iconRes = R.drawable.popup_rainbow;
		builder.contentLayoutRes = R.layout.view_backpack_usage;
		builder.colorRes = R.color.earnings_chatroom;
		final SwagDialog.Builder positiveBuilder = builder.setPositiveText(R.string.general_use);
		positiveBuilder.positiveBackgroundRes = R.drawable.button_border_orange;
		positiveBuilder.positiveListener = new MessagingDiamondDialogListener(this, isSending);
		final SwagDialog.Builder negativeBuilder = positiveBuilder.setNegativeNextTime();
		negativeBuilder.negativeListener = new DiamondDialogListener(this, isSending);
		final SwagDialog dialog = negativeBuilder.build();
		((ImageView) dialog.findViewById(
				R.id.image_item_icon)).setImageDrawable(
				ContextCompat.getDrawable(
						this, R.drawable.popup_reply));
		final TextView title = (TextView) dialog.findViewById(R.id.text_item_name);
		String free = getString(R.string.title_chat_ticket_send);
		// Only the " X n" suffix gets the colour span. For example, 3 tickets gives the label
		// followed by " X 3", with the span running from the label's length to the end.
		String xCount = " X " + messagingDiamonds;
		SpannableString ss = new SpannableString(free + xCount);
		ss.setSpan(new ForegroundColorSpan(
						ContextCompat.getColor(this, R.color.earnings_chatroom)),
				free.length(),
				ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);
		title.setText(ss);
		final TextView description = (TextView) dialog.findViewById(
				R.id.text_item_description);
		description.setText(R.string.messaging_diamond_usage);
	}

	@OnClick(R.id.button_send_gift) public void toggleGiftKeyboard(
			final View v) {
		// Returns if the sticker keyboard is already shown. Otherwise the soft keyboard is hidden,
		// the list stops scrolling and the sticker constraints are applied.
		if (keyboardIcon == R.drawable.ic_gift_active) return;
		giftPresenter.loadCategories();
		mButtonGiftKeyboard.requestFocus();
		mInputChat.clearFocus();
		if (getCurrentFocus() != null) ToastUtils2.hideKeyboard(this, getCurrentFocus());
		keyboardActive.set(true);
		mList.getRecyclerView().stopScroll();
		ConstraintSet set = new ConstraintSet();
		set.clone(this, R.layout.activity_chatroom_with_sticker);
		TransitionManager.beginDelayedTransition(mRootConstraints);
		set.applyTo(mRootConstraints);
		mButtonGiftKeyboard.setImageDrawable(getDrawable(R.drawable.ic_gift_active));
		keyboardIcon = R.drawable.ic_gift_active;
	}

	/**
	 * A false flag means a new send: paging is reset when not at the newest page, and the message
	 * goes in at index 0. A true flag means a resend, and the matching item is replaced in place.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onSendingChat(
			final MessageWithFlag event) {
		if (!mInputChat.getText().toString().isEmpty()) mInputChat.setText("");
		mButtonSend.setVisibility(View.GONE);
		if (!event.flag) {
			com.orhanobut.logger.Logger.d("onSend");
			if (!reachedStart) resetPagination();
			adapter.messages.add(0, event.message);
			notifyNewMessage();
		} else {
			com.orhanobut.logger.Logger.d("onResending");
			int index = adapter.messages.indexOf(event.message);
			com.orhanobut.logger.Logger.d(index);
			if (index != -1) {
				adapter.messages.set(index, event.message);
				adapter.notifyItemChanged(index);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onSentChat(
			final ChatMessageEvent event) {
		com.orhanobut.logger.Logger.d("onSentChat");
		final ChatMessage message = event.message;
		int index = adapter.messages.indexOf(message);
		if (index != -1) {
			com.orhanobut.logger.Logger.d("Update list");
			// The message takes the server id from its NewMessage, so later lookups by id find it.
			message.setMessageId(message.getNewMessage().getMessageId());
			adapter.messages.set(index, message);
			adapter.notifyItemChanged(index);
		}
		// After a 2 second delay the backpack is fetched again, to refresh the ticket count and
		// the diamond points on both the user and the presenter's user.
		ApiHelper.getApi(this)
				.getBackpack()
				.delay(2, TimeUnit.SECONDS)
				.debounce(3, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.observers.DisposableObserver<Response<JsonObject>>() {

					@Override public void onNext(final Response<JsonObject> jsonResponse) {
						try {
							if (jsonResponse.body()
									.has(Name.MESSAGING_DIAMONDS.getName())) {
								final Integer count = jsonResponse.body()
										.get(Name.MESSAGING_DIAMONDS.getName())
										.getAsInt();
								messagingDiamonds = count;
								giftPresenter.giftCooldown = count;
							}
							if (!jsonResponse.body().has(Name.DIAMONDS.getName()))
								return;
							int diamondCount = jsonResponse.body()
									.get(Name.DIAMONDS.getName())
									.getAsInt();
							me.getBalances().setPoints(diamondCount);
							GiftPresenter presenter = giftPresenter;
							Integer points = diamondCount;
							if (presenter.user != null && presenter.user.getBalances() != null) {
								presenter.user.getBalances().setPoints(points);
							}
						}
						catch (Exception ignored) {
						}
					}

					@Override public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override public void onComplete() {
					}
				});
	}

	/**
	 * The failed item is replaced in place, and an error banner slides down and back up.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onErrorSendChat(
			final ChatMessageEntry event) {
		ChatMessage chatMessage = event.message;
		int index = adapter.messages.indexOf(chatMessage);
		if (index != -1) {
			adapter.messages.set(index, chatMessage);
			adapter.notifyItemChanged(index);
		}
		mTextToast.setText(R.string.info_send_message_fail);
		mTextToast.setBackgroundColor(ContextCompat.getColor(this,
				R.color.chatroom_send_error
		));
		// For example, with a 200 px banner and a 150 px toolbar, sy = -50 and ty = 150. The
		// banner moves from -50 to 150 in 300 ms, holds for 2 s, then returns in 300 ms.
		final float sy = -(mTextToast.getMeasuredHeight() - mToolbar.getMeasuredHeight());
		final float ty = mToolbar.getMeasuredHeight();
		AnimatorSet set = new AnimatorSet();
		final ObjectAnimator show = ObjectAnimator.ofFloat(mTextToast,
				View.TRANSLATION_Y, sy, ty);
		show.setDuration(300);
		show.addListener(new ToastAnimatorListener(this, true));
		final ObjectAnimator hide = ObjectAnimator.ofFloat(mTextToast,
				View.TRANSLATION_Y, ty, sy);
		hide.setDuration(300);
		hide.setStartDelay(2000);
		hide.addListener(new ToastAnimatorListener(this, false));
		set.playSequentially(show, hide);
		set.start();
	}

	/**
	 * The key holds the chat id and the value the message id. A probe NewMessage with only the id
	 * is used to find the pending cached message.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void updateMessage(
			final KeyValueEvent kve) {
		if (chat == null) return;
		com.orhanobut.logger.Logger.d("chat_id=" + kve.key + ", message_id=" + kve.value);
		List<NewMessage> messages = Repository.getMessageCache()
				.get(chat.getChatId());
		if (messages != null) {
			NewMessage temp = new NewMessage(Message.Type.CHAT, null);
			temp.setMessageId(kve.value);
			int index = messages.indexOf(temp);
			// If no cached message matches, paging resets when not at the newest page. A match is
			// removed from the cache.
			if (index == -1) {
				if (!reachedStart) resetPagination();
			}
			else {
				messages.remove(index);
			}
		}
		// Reloads page 1 only when the push is for this chat. FCM_UPDATE leaves both paging links
		// unchanged.
		if (chat.getChatId().equals(kve.key)) loadPage(
				buildMessagesUrl(chat.getChatId()), PageLoadType.FCM_UPDATE);
	}

	/**
	 * Without a thread mode this runs on the posting thread. A probe ChatMessage with the event's
	 * id finds the item to mark as unlocked.
	 */
	@Subscribe public void unlockMessage(final InboxMessageEvent event) {
		if (adapter == null) return;
		ChatMessage temp = new ChatMessage(event.message.getSender());
		temp.setMessageId(event.message.getMessageId());
		final int index = adapter.messages.indexOf(temp);
		if (index == -1) return;
		adapter.messages.get(index).setUnlocked(true);
		adapter.notifyItemChanged(index);
	}

	/**
	 * Splits the query on "&" and decodes each key and value as UTF-8; a later duplicate key
	 * overwrites an earlier one. A URL with no query, or a pair without "=", throws, and
	 * isFirstPage treats that as not the first page.
	 */
	private static Map<String, String> parseQuery(URL url)
			throws UnsupportedEncodingException {
		Map<String, String> query_pairs = new LinkedHashMap<>();
		String query = url.getQuery();
		String[] pairs = query.split("&");
		for (String pair : pairs) {
			int idx = pair.indexOf("=");
			query_pairs.put(
					URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
					URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
			);
		}
		return query_pairs;
	}

	/**
	 * Always points at page 1 with 10 messages per page.
	 */
	private static String buildMessagesUrl(String chatId) {
		return ApiHelper.host("https://api.v2.messaging.example") + "/chat/" + chatId + "/messages?limit=10&page=1";
	}

	/**
	 * The adapter is created only once, and on the UI thread, because loadPage's consumer runs on
	 * an io thread.
	 */
	final void initAdapter() {
		if (adapter == null) runOnUiThread(new SetAdapterRunnable(this));
	}

	/**
	 * For example, 5 points against a price of 10 opens the purchase screen and returns false. A
	 * null price always passes.
	 */
	private boolean checkBalance() {
		if (replyPrice != null && me.getBalances().getPoints() < ToastUtils2.toInt(replyPrice)) {
			IntentNavigator.openPurchase(this, false);
			return false;
		}
		return true;
	}

	@Override public final void onResend(final ChatMessage message) {
		new MaterialDialog.Builder(this).items(new CharSequence[] {
				getString(R.string.chat_resend_message),
				getString(R.string.chat_abandon_message)}).itemsCallback(
				new ResendOrDeleteMessageListener(this, message)).show();
	}

	@Override public final void onMessageOpen(final ChatMessage message) {
		new MaterialDialog.Builder(this).items(
				R.array.chat_message_long_click_menu).itemsCallback(
				new MessageOptionsListener(this, message)).show();
	}

	static final void dismissDialog(final MaterialDialog dialog) {
		dialog.dismiss();
	}

	/**
	 * The message is marked CANCEL, an event is posted, and the same status is mirrored in the
	 * cache and the adapter.
	 */
	@Override public final void onDelete(final ChatMessage message) {
		if (chat == null) return;
		message.getNewMessage().setStatus(NewMessage.SendStatus.CANCEL);
		EventBus.getDefault()
				.post(new com.ixberel.swag.eventbus.ChatMessageEvent(message));
		List<NewMessage> messages = Repository.getMessageCache()
				.get(chat.getChatId());
		if (messages != null) {
			int index = messages.indexOf(message.getNewMessage());
			if (index != -1) messages.get(index)
					.setStatus(NewMessage.SendStatus.CANCEL);
		}
		int index = adapter.messages.indexOf(message);
		if (index != -1) {
			adapter.messages.get(index)
					.getNewMessage()
					.setStatus(NewMessage.SendStatus.CANCEL);
			adapter.notifyItemChanged(index);
		}
	}

	@OnClick(R.id.input_chat) public void onClickInputChat() {
		if (chat == null || chat.getSenderInfo() == null) return;
		AnalyticsEvents.trackEditChatMessage(
				ToastUtils2.toInt(replyPrice),
				chat.getSenderInfo().getUsername(),
				chat.getSenderInfo().getUserId());
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		keyboardPopup.listener = null;
		keyboardPopup.dismiss();
		HttpUtils.dispose(chatSubscription);
		HttpUtils.dispose(pageSubscription);
		HttpUtils.dispose(detailSubscription);
		HttpUtils.dispose(unreadSubscription);
		EventBus.getDefault().post(new TimestampEvent());
		// By the executor's default policy, shutdown also cancels the periodic refresh.
		scheduler.shutdown();
	}

	/**
	 * Works like the detail step in loadPage, but it requests the root message's id. The result is
	 * attached with setMessageRootOf only to messages that already have a root.
	 */
	final void loadReplyDetails(final PageLoadType loadType,
			final ArrayList chatMessages) {
		List<Observable<? extends Message>> observables = new ArrayList<>();
		for (int i = 0; i < chatMessages.size(); i++) {
			ChatMessage message = (ChatMessage) chatMessages.get(i);
			if (message.getType() == Message.Type.REPLY) {
				observables.add(ApiHelper.getApi(ChatRoomActivity.this)
						.getMessageDetail(
								message.getRootOf()
										.getMessageId())
						.onErrorReturnItem(new InboxMessage())
						.subscribeOn(Schedulers.io()));
			}
			else {
				observables.add(Observable.unsafeCreate(
						observer -> {
							observer.onNext(new InboxMessage());
							observer.onComplete();
						}));
			}
		}
		detailSubscription = Observable.zip(observables, results -> {
			for (int i = 0; i < chatMessages.size(); i++) {
				Message result = (Message) results[i];
				if (((ChatMessage) chatMessages.get(i)).getRootOf() != null)
					((ChatMessage) chatMessages.get(i)).setMessageRootOf(
							result);
			}
			return chatMessages;
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ReplyDetailsLoadConsumer(this, loadType),
						new LoadErrorConsumer(this));
		disposables.add(detailSubscription);
	}

	/**
	 * Only these two error types show a toast; any other throwable is ignored here.
	 */
	@Override public final void showError(final Throwable e) {
		if (e instanceof ApiRequestException) {
			ToastUtils2.show(this, R.string.error_loading);
		}
		else if (e instanceof GiftPresenter.NotCapableOfDoingThisThrowable) {
			ToastUtils.show(this, e.getMessage());
		}
	}

	/**
	 * INIT sets both paging links, SCROLL_OLD sets only next, SCROLL_NEW sets only prev, and
	 * FCM_UPDATE sets neither.
	 */
	static enum PageLoadType {
		INIT,
		SCROLL_OLD, SCROLL_NEW,
		FCM_UPDATE
	}

}// ChatRoomActivity
