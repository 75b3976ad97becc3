/*
 * Declares the app's HTTP API as a Retrofit interface: chat, inbox messages, gifts, message packs,
 * shop and payment checkout, games, forum posts, earnings stats, login and profile. Retrofit
 * builds the implementation from the annotations, and each URL is assembled at compile time from
 * the String constants at the top. The declared return type sets how failures show up. A Response
 * wrapper hands back the status and headers on any HTTP status. A bare model or Completable emits
 * only the parsed body, or completion, and ends in an error on a non-2xx status.
 */
package com.ixberel.swag.data.api;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixberel.swag.data.api.model.Archive;
import com.ixberel.swag.data.api.model.AuthResponse;
import com.ixberel.swag.data.api.model.BaseMessage;
import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.FavoriteMessage;
import com.ixberel.swag.data.api.model.Feed;
import com.ixberel.swag.data.api.model.Gift;
import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.GoldenFingerRank;
import com.ixberel.swag.data.api.model.GroupInboxMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Media;
import com.ixberel.swag.data.api.model.MessagePack;
import com.ixberel.swag.data.api.model.MessagePackDetail;
import com.ixberel.swag.data.api.model.MessageRating;
import com.ixberel.swag.data.api.model.OutboxMessage;
import com.ixberel.swag.data.api.model.Promotions;
import com.ixberel.swag.data.api.model.PurchasedMessagePack;
import com.ixberel.swag.data.api.model.ScratchCard;
import com.ixberel.swag.data.api.model.Settings;
import com.ixberel.swag.data.api.model.StartGameResponse;
import com.ixberel.swag.data.api.model.TopPayerV1;
import com.ixberel.swag.data.api.model.TopPost;
import com.ixberel.swag.data.api.model.Transaction;
import com.ixberel.swag.data.api.model.TutorialBuyDiamondsResponse;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.data.api.model.forum.Post;
import com.ixberel.swag.data.api.model.forum.PostCreateId;
import com.ixberel.swag.data.api.model.forum.PostField;
import com.ixberel.swag.data.api.model.forum.PostOption;
import com.ixberel.swag.data.api.model.forum.detail.PostComment;
import com.ixberel.swag.data.api.model.forum.detail.PostContent;
import com.ixberel.swag.data.api.model.purchase.DiamondsProduct;
import com.ixberel.swag.data.api.model.purchase.DiamondsProduct2;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeCustomer;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.data.api.model.stats.CpRevenueObject;
import com.ixberel.swag.data.api.model.stats.PostCount;
import com.ixberel.swag.data.api.model.stats.TopPayer;
import com.ixberel.swag.feature.journal.v2.JournalResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Annotation values must be constants, so every path is a concatenation of the fields below, and
 * changing one field changes every endpoint built from it. Nothing is sent until the returned
 * Observable, Single or Completable is subscribed.
 */
public interface ApiService {
    /**
     * A leading slash makes a path absolute, so it resolves against the host root of the base URL.
     * Paths such as PATH_MESSAGE_ID that start without a slash resolve relative to the base URL's
     * own path, and the two only reach the same place when the base URL has no path segment.
     */
    String API_VERSION = "/";


    public static final String MODULE_MESSAGE = "messages";


    String PATH_OUTBOX = "outbox";
    String PATH_INBOX = "inbox";
    String PATH_MESSAGE_ID = "messages/{id}";

    String PATH_CHAT = "chat";

    String PATH_FEED = "feeds";


    String PATH_FOLLOW = "follow";
    String PATH_FOLLOWER = "followers";
    String PATH_FOLLOWING = "following";
    String PATH_GIFT = "gift";
    String PATH_GIFT_LIST = "gifts";
    String PATH_GROUP = "grouped";
    String PATH_BLOCK_LIST = "blocking";

    String PATH_STRIPE_CHECKOUT = "shop/checkout/stripe";
    String PATH_SPGATEWAY_CHECKOUT = "shop/checkout/spgateway";
    String PATH_PRODUCTS = "products";
    String PATH_PURCHASE_STRIPE = "stripe";
    String PATH_PURCHASE_IAB = "google-iab";
    String PATH_SHOP = "shop";
    String PATH_CHECKOUT = "checkout";
    String PATH_LAUNCH = "launch";

    String PATH_RATING = "rating";
    String PATH_BLOCK = "block";

    String MODULE_USER = "users";
    String MODULE_LOGIN = "login";
    /**
     * Despite the MODULE prefix, this is the first segment of the card-payment purchase, order and
     * in-app-billing purchase routes, e.g. /completeOrder/stripe/order.
     */
    String MODULE_PURCHASE = "completeOrder";
    String MODULE_VERIFY = "verify";

    String MODULE_SEARCH = "search";
    String MODULE_ME = "me";
    String MODULE_FAVORITIES = "favourites";
    String PATH_FAVORITE = "favourite";

    String PATH_SETTINGS = "settings";
    String PUBLIC = "public";

    String PATH_LEADER_BOARD = "leaderboard";

    String PATH_WELCOME = "welcome";
    String COMMENTS = "comments";
    String HIDE = "hide";
    String POSTS = "posts";
    String FORUM = "forum";

    String SEARCH_META = "search-meta";
    String POST_META = "post-meta";

    String PATH_USER = "user";

    String PROMOTIONS = "promotions";

    String LOCATIONS = "locations";
    String BUY_DIAMONDS = "buy-diamonds";
    String MESSAGE_PACKS = "message-packs";
    String TUTORIALS = "tutorials";
    String PATH_UNLOCK = "unlock";
    String UNLOCK = "unlock";

    String PATH_GAME = "game";

    String FLIGHT_CHECK = "flight-check";

    String CATEGORY = "category";
    /**
     * Already starts with a slash, so it is used without API_VERSION in front; prefixing
     * API_VERSION would give a double slash.
     */
    String PATH_USER_ID = "/users/{id}";


    String ORDERS = "orders";

    @GET("/test/api1")
    Observable<Response<Media>> api1();

    /**
     * The body is discarded, so whatever the caller needs from this call comes from the Response's
     * status code and headers.
     */
    @GET(API_VERSION + MODULE_USER + "/{id}/chat")
    Observable<Response<Void>> getChatId(@Path("id") String id);

    /**
     * A Single emits exactly one value or one error; the overload that takes a chatId fetches one
     * chat instead of the list.
     */
    @GET(API_VERSION + PATH_CHAT)
    Single<Response<List<Chat>>> getChat();

    @GET(API_VERSION + PATH_CHAT + "/{chat_id}")
    Observable<Response<Chat>> getChat(@Path("chat_id") String chatId);

    @GET(API_VERSION + PATH_CHAT + "/{chat_id}/" + MODULE_MESSAGE)
    Observable<Response<List<ChatMessage>>> getChatMessages(@Path("chat_id") String chatId);

    @POST(API_VERSION + PATH_CHAT + "/{chat_id}/" + MODULE_MESSAGE)
    Observable<Response<Void>> postChat(@Path("chat_id") String chatId,
                               @Body JsonObject body);

    // chat message with source
    @POST(API_VERSION + PATH_CHAT + "/{chat_id}/" + MODULE_MESSAGE)
    Observable<Response<Void>> postChat(@Path("chat_id") String chatId,
                               @Body JsonObject body,
                               @Query("via") String via);

    /**
     * With no Response wrapper, a non-2xx status arrives as an error. Referer is set per call, and
     * the primitive limit is always sent, even when it is 0.
     */
    @GET(API_VERSION + PATH_GIFT + "/" + CATEGORY)
    Single<List<GiftCategory>> giftCategory(@Header("Referer") String Referer,
                                       @Query("limit") int limit);

    @GET(API_VERSION + PATH_GIFT_LIST)
    Single<Response<List<Gift>>> getGiftsFrom(@Header("Referer") String Referer,
                                         @Query("category") String category,
                                         @Query("badge") String badge,
                                         @Query("limit") int limit);

    /**
     * Sends no body; the gift is named in the path. postGift instead POSTs to /users/{id}/gift
     * with a JSON body.
     */
    @POST(API_VERSION + MODULE_USER + "/{userId}/" + PATH_GIFT + "/{giftId}")
    Single<Response<BaseMessage>> sendGiftTo(@Path("userId") String userId,
                                        @Path("giftId") String giftId);

    /**
     * The boxed Long and Boolean parameters let callers leave a filter out, since null query
     * values are omitted. For example, getInbox(null, 100L, null, false, null) requests
     * inbox?since=100&read=false.
     */
    @GET(API_VERSION + PATH_INBOX)
    Observable<Response<List<InboxMessage>>> getInbox(@Query("type") String type,
                                             @Query("since") Long since,
                                             @Query("locked") Boolean locked,
                                             @Query("read") Boolean read,
                                             @Query("q") String query);

    /**
     * Shares its URL with the next overload, which only adds the primitive limit and so always
     * sends it.
     */
    @GET("/archives/{id}")
    Observable<Response<List<InboxMessage>>> getArchivesMessages(@Path("id") String id);

    @GET("/archives/{id}")
    Observable<Response<List<InboxMessage>>> getArchivesMessages(@Path("id") String id,
                                                        @Query("limit") int limit);

    @GET("/archives")
    Observable<Response<ArrayList<Archive>>> getArchives();

    /**
     * The same GET /inbox as getInbox with type, locked and read left null.
     */
    @GET(API_VERSION + PATH_INBOX)
    Observable<Response<List<InboxMessage>>> searchInbox(@Query("since") Long since,
                                                @Query("q") String query);

    /**
     * A HEAD request takes the same filters as getInbox but returns no body, so anything it
     * reports comes from the response headers.
     */
    @HEAD(API_VERSION + PATH_INBOX)
    Observable<Response<Void>> getInboxBadge(@Query("type") String type,
                                    @Query("since") Long since,
                                    @Query("locked") Boolean locked,
                                    @Query("read") Boolean read,
                                    @Query("q") String query);

    /**
     * Java picks among the getInbox overloads by parameter types at compile time. This one ends in
     * an int limit, which is always sent.
     */
    @GET(API_VERSION + PATH_INBOX)
    Observable<Response<List<InboxMessage>>> getInbox(@Query("type") String type,
                                             @Query("since") Long since,
                                             @Query("sender.id") String senderId,
                                             @Query("limit") int limit);

    @GET(API_VERSION + PATH_INBOX)
    @Headers({"Referer: /inbox/grouped"})
    Observable<Response<List<InboxMessage>>> getInbox(@Query("type") String type,
                                             @Query("since") Long since,
                                             @Query("sender.id") String senderId,
                                             @Header("Cache-Control") String cacheControl);

    @GET(API_VERSION + PATH_INBOX)
    @Headers({"Referer: /inbox/grouped"})
    Observable<Response<List<InboxMessage>>> getInbox(@Query("type") String type,
                                             @Query("since") Long since,
                                             @Query("sender.id") String senderId);

    @GET(API_VERSION + PATH_INBOX + "/" + PATH_GROUP)
    Observable<Response<List<GroupInboxMessage>>> getGroupInboxMessages();

    /**
     * Same URL as getMessageDetail. This variant adds the fixed Referer and keeps the Response, so
     * a non-2xx status does not raise an error.
     */
    @GET(PATH_MESSAGE_ID)
    @Headers({"Referer: /inbox/grouped"})
    Observable<Response<InboxMessage>> getMessageDetailWithHeaders(@Path("id") String id);

    /**
     * Emits only the parsed message and ends in an error on a non-2xx status.
     */
    @GET(PATH_MESSAGE_ID)
    Observable<InboxMessage> getMessageDetail(@Path("id") String id);

    @HEAD(PATH_MESSAGE_ID)
    Observable<Response<Void>> getMessageHeader(@Path("id") String messageId);

    /**
     * Completable ignores any body: it completes on 2xx and errors otherwise.
     */
    @DELETE(PATH_MESSAGE_ID)
    Completable deleteMessage(@Path("id") String messageId);

    @PUT("messages/{id}/hide")
    Completable hideMessage(@Path("id") String messageId);

    @PUT(PATH_MESSAGE_ID + "/" + PATH_UNLOCK)
    Completable unlockMessage(@Path("id") String messageId);

    @PUT(PATH_MESSAGE_ID + "/" + PATH_UNLOCK)
    Completable unlockMessage(@Path("id") String messageId, @Query("via") String via);

    /**
     * The answer can only come back as completion versus error, since a HEAD has no body and a
     * Completable exposes no status code.
     */
    @HEAD(PATH_MESSAGE_ID + "/" + PATH_FAVORITE)
    Completable isMessageFavorite(@Path("id") String messageId);

    /**
     * PUT adds and the DELETE below removes, both on the same URL.
     */
    @PUT(PATH_MESSAGE_ID + "/" + PATH_FAVORITE)
    Observable<Response<Void>> addMessageFavorite(@Path("id") String messageId);

    @DELETE(PATH_MESSAGE_ID + "/" + PATH_FAVORITE)
    Observable<Response<Void>> removeMessageFavorite(@Path("id") String messageId);

    @GET(API_VERSION + MODULE_FAVORITIES)
    Observable<Response<List<FavoriteMessage>>> getFavorites();

    @GET(PATH_MESSAGE_ID + "/" + PATH_RATING)
    Observable<MessageRating> getMessageRating(@Path("id") String messageId);

    /**
     * Reads the rate route; the PUT below writes it with a JSON body. Both differ from the rating
     * route used by getMessageRating.
     */
    @GET(PATH_MESSAGE_ID + "/rate")
    Observable<Response<JsonObject>> getRateHistory(@Path("id") String messageId);

    @PUT(PATH_MESSAGE_ID + "/rate")
    Completable rateMessage(@Path("id") String messageId, @Body JsonObject body);

    @POST(API_VERSION + MODULE_MESSAGE)
    Observable<Response<Void>> postMessage(@Body JsonObject body);

    /**
     * Replies POST to the message's own URL; the via overload appends ?via= only when via is
     * non-null.
     */
    @POST(PATH_MESSAGE_ID)
    Observable<Response<Void>> replyMessage(@Path("id") String messageId,
                                   @Body JsonObject body);

    // message reply with source
    @POST(PATH_MESSAGE_ID)
    Observable<Response<Void>> replyMessage(@Path("id") String messageId,
                                   @Body JsonObject body,
                                   @Query("via") String via);

    @GET(API_VERSION + MODULE_ME + "/" + MODULE_MESSAGE + "/post/count")
    Observable<Response<List<PostCount>>> getMessagePostCount();


    @GET(API_VERSION + PATH_OUTBOX)
    Observable<Response<List<OutboxMessage>>> getOutbox();


    @POST(PATH_USER_ID + "/" + PATH_GIFT)
    Completable postGift(@Path("id") String userId,
                 @Body JsonObject body);

    /**
     * HEAD and GET share this URL: the HEAD yields headers only, and the GET parses the list of
     * users.
     */
    @HEAD("/me/messages/{id}/unlocks")
    Observable<Response<Void>> getMessageUnlockStats(@Path("id") String messageId);

    @GET("/me/messages/{id}/unlocks")
    Observable<Response<List<User>>> getMessageUnlockUsers(@Path("id") String messageId);

    /**
     * Same URL as getMessagePackDetail, but the body is thrown away, so the caller reads only the
     * status and headers.
     */
    @GET(API_VERSION + MESSAGE_PACKS + "/{id}")
    Observable<Response<Void>> getMessagePackUnlockStatus(@Path("id") String packID);

    @GET(API_VERSION + MESSAGE_PACKS + "/{id}")
    Observable<Response<List<MessagePackDetail>>> getMessagePackDetail(@Path("id") String packID);


    /**
     * The category is a path segment, and a null currencyCode leaves out the currency query.
     */
    @GET(API_VERSION + PATH_SHOP + "/" +  MESSAGE_PACKS + "/{category}")
    Observable<Response<List<MessagePack>>> getMessagePackList(
                                               @Path("category") String category,
                                               @Query("currency") String currencyCode);

    // purchased message packs
    @GET(API_VERSION + MESSAGE_PACKS)
    Observable<List<PurchasedMessagePack>> getPurchasedMessagePackList();


    /**
     * Sends the JSON body and returns no parsed data, only the Response status and headers.
     */
    @POST(API_VERSION + MODULE_PURCHASE + "/" + PATH_PURCHASE_STRIPE)
    Observable<Response<Void>> purchaseStripeOrder(@Body JsonObject body);


    @GET(API_VERSION + MODULE_ME + "/" + "events")
    Observable<Response<List<Transaction>>> getTransactionList();

    @GET(API_VERSION + TUTORIALS + "/" + BUY_DIAMONDS)
    Observable<Response<TutorialBuyDiamondsResponse>> getTutorialBuyDiamonds();

    /**
     * Emits only the product list and errors on non-2xx. getStripeProductList reads a different
     * path without a currency filter.
     */
    @GET(API_VERSION + PATH_SHOP + "/"+ PATH_PRODUCTS + "/" + "diamonds")
    Observable<List<DiamondsProduct2>> getProductList(@Query("currency") String currencyCode);

    @GET(API_VERSION + PATH_PRODUCTS + "/" + PATH_PURCHASE_STRIPE)
    Observable<List<DiamondsProduct>> getStripeProductList();

    /**
     * DELETE on the same tutorial path that getTutorialBuyDiamonds reads.
     */
    @DELETE(API_VERSION + TUTORIALS + "/" + BUY_DIAMONDS)
    Completable leaveTutorialBuyDiamonds();

    /**
     * Ends a game with a PATCH to /game/{id}; startGoldenFingerGame below POSTs /game with no
     * body.
     */
    @PATCH(API_VERSION + PATH_GAME + "/{id}")
    Completable endGoldenFingerGame(@Path("id") String gameId,
                           @Body JsonObject body);

    @POST(API_VERSION + PATH_GAME)
    Observable<StartGameResponse> startGoldenFingerGame();

    /**
     * The int price becomes a path segment, e.g. 100 gives /game/lucky-lottery/100.
     */
    @POST(API_VERSION + PATH_GAME + "/" + "lucky-lottery" + "/{price}")
    Observable<ScratchCard> startLotteryGame(@Path("price") int price,
                                    @Body JsonObject body);

    @GET(API_VERSION + PATH_LEADER_BOARD + "/" + "goldenfinger" + "/me" )
    Observable<GoldenFingerRank> getGoldenFingerGameRank();


    // for stripe
    @GET(API_VERSION + MODULE_ME + "/" + PATH_PURCHASE_STRIPE)
    Observable<StripeCustomer> getStripeCustomer();

    /**
     * Returned as a raw JsonObject, not a model, so callers pick fields out by name.
     */
    @GET("/backpack")
    Observable<Response<JsonObject>> getBackpack();

    @HEAD("/backpack")
    Observable<Response<Void>> headBackpack();


    /**
     * These order calls emit only the parsed order or customer and error on a non-2xx status.
     */
    @GET(API_VERSION + ORDERS + "/{order_id}")
    Observable<StripeOrder> getOrderDetail(@Path("order_id") String orderId);

    @POST(API_VERSION + MODULE_PURCHASE + "/" + PATH_PURCHASE_STRIPE + "/order")
    Observable<StripeOrder> createStripeOrder(@Body JsonObject body);

    /**
     * Retrofit percent-encodes redirectUrl as a query value, so characters such as : and / are
     * escaped.
     */
    @GET(API_VERSION + MODULE_PURCHASE + "/" + PATH_PURCHASE_STRIPE + "/order/{order_id}/payment_methods")
    Observable<StripeCustomer> getStripePaymentMethods(@Path("order_id") String orderId,
                                              @Query("redirect_url") String redirectUrl);

    // complete order api
    @POST(API_VERSION + PATH_SPGATEWAY_CHECKOUT + "/"+ "complete")
    Observable<Response<Void>> completeOrder(@Body JsonObject body);

    // create order with SPGateway payment method
    @POST(API_VERSION + PATH_SPGATEWAY_CHECKOUT)
    Observable<StripeOrder> createOrder(@Body JsonObject body);


    /**
     * The signature travels as the sig query parameter beside a JsonElement body, which may be any
     * JSON value rather than only an object.
     */
    @POST(API_VERSION + MODULE_PURCHASE + "/" + PATH_PURCHASE_IAB)
    Completable purchasePoints(@Query("sig") String signature,
                       @Body JsonElement body);

    /**
     * The literal path spells out the same segments as FORUM, SEARCH_META and LOCATIONS.
     */
    @GET("/forum/search-meta/locations")
    Observable<List<PostOption>> getLocationList();


    /**
     * The literal path spells out the same segments as FORUM and POST_META.
     */
    @GET("/forum/post-meta/form")
    Observable<List<PostField>> getForumPostMeta();

    /**
     * Retrofit repeats the location parameter once per list element. For example, ["a", "b"] gives
     * location=a&location=b, an empty list adds nothing, and a null q is omitted.
     */
    @GET("/forum/posts")
    Observable<Response<List<Post>>> getPostList(@Query("q") String query,
                                        @Query("location") List<String> locationList);


    @GET(API_VERSION + FORUM + "/" + POSTS + "/{id}")
    Observable<Response<PostContent>> getPostDetail(@Path("id") String postId);


    /**
     * Sends no body and returns a PostCreateId. publishForumPost and uploadForumPostMedia then
     * address an existing post by its id.
     */
    @POST(API_VERSION + FORUM + "/" + POSTS)
    Observable<PostCreateId> createForumPost();


    @PUT(API_VERSION + FORUM + "/" + POSTS + "/{id}")
    Completable publishForumPost(@Path("id") String postId,
                         @Body JsonObject body);

    /**
     * A POST with no body to the post's media route; the result is parsed as Media.
     */
    @POST(API_VERSION + FORUM + "/" +POSTS + "/" + "{id}" + "/" + "media" + "/" +  "signed-upload-url")
    Observable<Response<Media>> uploadForumPostMedia(@Path("id") String postId);

    @GET(API_VERSION + FORUM + "/" + POSTS + "/{id}" + "/" + COMMENTS)
    Observable<Response<List<PostComment>>> getPostDetailComments(@Path("id") String postId);

    @POST(API_VERSION + FORUM + "/" + POSTS + "/{id}" + "/" + COMMENTS)
    Observable<Response<Void>> createPostDetailComment(@Path("id") String postId, @Body JsonObject body);

    /**
     * A PUT with no body on the post's hide route.
     */
    @PUT(API_VERSION + FORUM + "/" + POSTS + "/{id}" + "/" + HIDE)
    Observable<Response<Void>>  HideForumPost(@Path("id") String postId);

    /**
     * Parsed as a generic Gson map rather than a model, so entries are read by key and cast by the
     * caller.
     */
    @GET(API_VERSION + MODULE_USER + "/" + "{id}" + "/" + "revenue-records")
    Observable<LinkedTreeMap> getRevenueRecords(@Path("id") String userId);

    /**
     * Both timestamps are int path segments, unlike getCpRevenue, which takes long values.
     */
    @GET(PATH_USER_ID + "/" + "message" + "/" + "post" + "/" + "{start_unix_timestamp}" + "/" + "{end_unix_timestamp}")
    Observable<LinkedTreeMap> getStatsPostState(@Path("id") String userId,
                           @Path("start_unix_timestamp") int su,
                           @Path("end_unix_timestamp") int eu);

    /**
     * Same shape as getStatsPostState, with earnings in place of the message/post segments.
     */
    @GET(PATH_USER_ID + "/" + "earnings" + "/" + "{start_unix_timestamp}" + "/" + "{end_unix_timestamp}")
    Observable<LinkedTreeMap> getStatsEarningState(@Path("id") String userId,
                              @Path("start_unix_timestamp") int su,
                              @Path("end_unix_timestamp") int eu);

    // account CP earnings
    @GET(API_VERSION + MODULE_ME + "/" + "earnings" + "/" + "{day_range}" + "/" + "{start_time}" + "/" + "{end_time}")
    Observable<List<CpRevenueObject>> getCpRevenue(
                                                   @Path("day_range") String day_range,
                                                   @Path("start_time") long su,
                                                   @Path("end_time") long eu,
                                                   @Query("tz") Integer tz);

    /**
     * A null tz leaves the timezone query out.
     */
    @GET(API_VERSION + MODULE_ME + "/" + "payer" + "/" + "{start_time}" + "/" + "{end_time}")
    Observable<Response<List<TopPayer>>> getTopPayerList(@Path("start_time") long su,
                                                @Path("end_time") long eu,
                                                @Query("tz") Integer tz);

    // user stats top post
    @GET(PATH_USER_ID + "/" + "post")
    Observable<List<TopPost>>  getTopPost(@Path("id") String userId);

    // user stats top payer
    @GET(PATH_USER_ID + "/" + "payer")
    Observable<Response<List<TopPayerV1>>> getTopPayer(@Path("id") String userId);



    //Login

    @POST(API_VERSION + MODULE_LOGIN + "/" + "facebook")
    Observable<AuthResponse> loginFacebook(@Body JsonObject body,
                                  @Header("X-Mixpanel-Distinct-Id") String distinctId);

    @POST(API_VERSION + MODULE_LOGIN + "/" + "twitter")
    Observable<AuthResponse> loginTwitter(@Body JsonObject body,
                                 @Header("X-Mixpanel-Distinct-Id") String distinctId);


    /**
     * Returns no data. loginSms is the call that yields an AuthResponse.
     */
    @POST(API_VERSION + MODULE_VERIFY + "/" + "sms")
    Completable verifySms(@Body JsonObject body);


    @POST(API_VERSION + MODULE_LOGIN + "/" + "sms")
    Observable<AuthResponse> loginSms(@Body JsonObject body,
                             @Header("X-Mixpanel-Distinct-Id") String distinctId);

    /**
     * Sends no body, parameters or headers of its own.
     */
    @POST("/refresh")
    Observable<AuthResponse> refreshToken();

    //Profile

    @GET(PATH_USER_ID + "/" + "username")
    Observable<String> getUsername(@Path("id") String userId);

    /**
     * The answer is in the status code. A Response does not error on 404, so the caller has to
     * check whether it succeeded.
     */
    @HEAD("/u/{username}")
    Observable<Response<Void>> isUserExist(@Path("username") String searchValue);

    /**
     * The GET here and the PATCH below share the settings path; the PATCH sends only a JSON body
     * and returns nothing.
     */
    @GET(API_VERSION + MODULE_ME + "/" + PATH_SETTINGS)
    Observable<Settings> getMySettings();

    @PATCH(API_VERSION + MODULE_ME + "/" + PATH_SETTINGS)
    Completable updateMySettings(@Body JsonObject body);

    @GET("/u/{username}")
    Observable<User> getUserProfileByName(@Path("username") String userName);

    // get any user profile
    @GET(PATH_USER_ID)
    Observable<User> getUserProfile(@Path("id") String originId);

    /**
     * The same user path as getUserProfile, extended with the public segment.
     */
    @GET(PATH_USER_ID + "/" + PUBLIC)
    Observable<User> getUserPublic(@Path("id") String userId);

    /**
     * The body is parsed as a plain list of strings.
     */
    @GET(PATH_USER_ID + "/" + "badges")
    Observable<List<String>> getUserBadges(@Path("id") String userId);

    //SETTING
    @PATCH(API_VERSION + MODULE_ME)
    Observable<Response<Void>> updateProfile(@Body JsonObject body);

    //SETTING
    @Multipart
    @PATCH(API_VERSION + MODULE_ME)
    Observable<Response<Void>> updateProfile(@PartMap Map<String,
                                                                      RequestBody> userInfo);

    @Multipart
    @PATCH(API_VERSION + MODULE_ME)
    Completable updateProfile(@Part MultipartBody.Part partBody);

    /**
     * Only the status and headers come back.
     */
    @GET(API_VERSION + FLIGHT_CHECK)
    Observable<Response<Void>> flightCheck();

    // w: screen width, h: screen height
    @GET(API_VERSION + PATH_LAUNCH)
    Observable<Response<Void>> getLaunchCoverGirl(@Query("w") int width,
                                         @Query("h") int height);


    @GET(API_VERSION + PATH_CHAT + "/" + "{CHAT_ID}" + "/" + MODULE_MESSAGE + "/" + "unread" + "?limit=10")
    Observable<Response<Void>> getChatUnread(@Path("CHAT_ID") String chatId);

    @HEAD(API_VERSION + PATH_CHAT + "/" + "{CHAT_ID}" + "/" + MODULE_MESSAGE + "/" + "unread" + "?limit=10")
    Observable<Response<Void>> getChatUnreadHeader(@Path("CHAT_ID") String chatId);

    /**
     * The fixed ?read=0 query is part of the URL; the HEAD returns headers only.
     */
    @HEAD(API_VERSION + PATH_CHAT + "?read=0")
    Observable<Response<Void>> getChatBadge();


    /**
     * Searches the following list under /me, while searchUser queries the global search path.
     */
    @GET(API_VERSION + MODULE_ME + "/" + PATH_FOLLOWING)
    Observable<Response<List<User>>> searchFollowList(@Query("q") String query);

    @GET(API_VERSION + MODULE_SEARCH)
    Observable<Response<List<User>>> searchUser(@Query("q") String query);

    /**
     * One method serves several /me lists. Retrofit encodes the path value, so a value with a
     * slash becomes %2F and cannot add segments.
     */
    @GET(API_VERSION + MODULE_ME + "/" + "{path}")
    Observable<Response<List<User>>> getFollowList(@Path("path") String path);

    @HEAD(API_VERSION + MODULE_ME + "/" + "{path}")
    Observable<Response<Void>> getFollowListCount(@Path("path") String path);

    @GET(API_VERSION + MODULE_ME + "/" + PATH_BLOCK_LIST)
    Observable<Response<List<User>>> getBlockList();

    /**
     * A null category omits the filter.
     */
    @GET(API_VERSION + MODULE_ME + "/" + "journal")
    Observable<Response<List<JournalResponse>>> getJournal(@Query("category") String category);

    // get logged-in user brief info
    @GET(API_VERSION + MODULE_ME)
    Observable<User> getMe();

    /**
     * Overloads differ by parameter type: an int becomes the limit query, and a String becomes the
     * categories path segment.
     */
    @GET("/discover")
    Observable<Response<List<User>>> getDiscoverList(@Query("limit") int limit);

    @GET("/discover/{categories}")
    Observable<Response<List<User>>> getDiscoverList(@Path("categories") String categories);

    /**
     * The limit overload below always sends the int.
     */
    @GET(API_VERSION + PATH_FEED)
    Observable<Response<List<Feed>>> getFeeds();

    @GET(API_VERSION + PATH_FEED)
    Observable<Response<List<Feed>>> getFeeds(@Query("limit") int limit);

    /**
     * The online status is read from the status or headers, since no body is parsed.
     */
    @GET(PATH_USER_ID + "/" + "online")
    Observable<Response<Void>> getUserOnlineStatus(@Path("id") String userId);

    @GET(API_VERSION + PROMOTIONS)
    Observable<Response<Promotions>> getPromotions();

    /**
     * Returned as a raw JsonObject; no model is applied.
     */
    @GET(API_VERSION + PATH_PRODUCTS + "/" + PATH_PURCHASE_IAB)
    Observable<JsonObject> getIabProductList();


    /**
     * Uses the singular user segment, so this is /user/{id}/chat, not /users/{id}/chat.
     */
    @HEAD(API_VERSION + PATH_USER + "/" + "{id}" + "/" + PATH_CHAT)
    Observable<Response<Void>> getChatWithUser(@Path("id") String userId);

    /**
     * PUT follows and DELETE on the same URL unfollows; both report only completion or an error.
     */
    @PUT(PATH_USER_ID + "/" + PATH_FOLLOW)
    Completable followUser(@Path("id") String userId);

    @DELETE(PATH_USER_ID + "/" + PATH_FOLLOW)
    Completable unfollowUser(@Path("id") String userId);

    /**
     * Block and unblock mirror the follow pair on the block path.
     */
    @PUT(PATH_USER_ID + "/" + PATH_BLOCK)
    Completable blockUser(@Path("id") String userId);

    @DELETE(PATH_USER_ID + "/" + PATH_BLOCK)
    Completable unblockUser(@Path("id") String userId);

}
