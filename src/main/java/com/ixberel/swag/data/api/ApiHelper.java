/*
 * Builds and caches the app's HTTP stack: one shared OkHttpClient with an auth and User-Agent
 * interceptor, a disk cache and a trust store loaded from the app's assets, plus Retrofit
 * ApiService instances on top of it. Every entry point (getApi, get, getMediaUploadHttpClient)
 * goes through getHttpClientInstance, so the client, its cache and its interceptors are shared
 * process-wide. The Context passed on the first call is the one used to build them. Base URLs pass
 * through host, so a system property can redirect all Retrofit traffic.
 */
package com.ixberel.swag.data.api;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.feature.purchase.shop.FakeShopActivity;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.LogoutHelper;
import com.ixberel.swag.utils.UrlUtils;

import io.reactivex.Observable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiHelper {

    /**
     * Application interceptor added to the shared client: it adds headers to each outgoing request
     * and reacts to 401 responses.
     */
    private static class SwagInterceptor implements Interceptor {

        private final SessionManager mJwtRepository;
        private final String mUserAgent;

        public SwagInterceptor(SessionManager jwtRepository, String userAgent) {
            this.mJwtRepository = jwtRepository;
            this.mUserAgent = userAgent;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request.Builder builder = chain.request().newBuilder();
            // The bearer token is attached only when a token is present and UrlUtils accepts the
            // URL, so other hosts reached through the same client do not receive it; header()
            // replaces any Authorization header the caller set.
            if (!TextUtils.isEmpty(mJwtRepository.getToken()) && UrlUtils.isAuthorizedUrl(chain.request().url().toString())) {
                builder.header("Authorization", "Bearer " + mJwtRepository.getToken());
            }

            if (!TextUtils.isEmpty(mUserAgent)) {
                builder.header("User-Agent", mUserAgent);
            }

            Response mResponse = chain.proceed(builder.method(chain.request().method(), chain.request().body()).build());
            // A 401 triggers LogoutHelper.logout(), but the response is still returned, so the
            // caller sees the 401 too.
            if (mResponse.code() == 401) {
                FakeShopActivity.isEnabled();
                LogoutHelper.logout();
            }

            return mResponse;
        }
    }

    /**
     * Lazily created ApiService bound to host(API_ROOT); built once and reused by getApi(Context).
     */
    private static volatile ApiService mApiService;
    private static volatile Cache sCache;
    private static volatile OkHttpClient sHttpClient;

    public static final String STATS_API_ROOT = "https://stats.v2.service.example";
    public static final String API_ROOT = "https://api.v2.service.example";
    public static final Integer API_DEBOUNCE_GET_CHAT_DETAIL = 1;
    private static final String CERT_SERVER = "api.pem";
    /**
     * With level NONE the logging interceptor added for debuggable builds writes nothing until
     * this is raised.
     */
    private static final HttpLoggingInterceptor.Level LOG_LEVEL = HttpLoggingInterceptor.Level.NONE;

    /**
     * The API root to use: the Java system property swag.host (e.g. "http://127.0.0.1:43210") when
     * it is set, else defaultRoot. Runs and tests point the app at a backend stand-in this way.
     */
    public static String host(String defaultRoot) {
        return System.getProperty("swag.host", defaultRoot);
    }

    public static ApiService getApi(Context context) {
        if (mApiService == null) {
            mApiService = buildApiService(getHttpClientInstance(context));
        }
        return mApiService;
    }

    /**
     * Builds a new Retrofit instance on each call, but on the shared client, so headers, cache and
     * trust settings match the default service; baseUrl is still overridable by the swag.host
     * property.
     */
    public static ApiService getApi(Context context,String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getHttpClientInstance(context))
                .build();
        
        return retrofit.create(ApiService.class);

    }

    public static ApiService buildApiService(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host(API_ROOT))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofit.create(ApiService.class);
    }

    /**
     * {@link OkHttpClient.Builder#sslSocketFactory(SSLSocketFactory, X509TrustManager)} make this possible.
     *
     * @param context the context
     * @param builder the OkHttpClient builder
     * @return the OkHttpClient builder with the self-signed certificate
     * inside its ssl trust manager.
     */
    private static OkHttpClient.Builder selfSignedOkHttpClient(
            Context context, OkHttpClient.Builder builder) {

        TrustManager[] trustManagers = null;
        SSLContext sc = null;
        BufferedInputStream bis = null;

        try {
            // Starts from an empty key store so that only the certificates read from the asset
            // become trust anchors.
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);

            bis = new BufferedInputStream(
                    context.getAssets().open(CERT_SERVER));

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            int index = 0;
            // The asset may hold several concatenated certificates; each parse consumes one,
            // stored under api.pem0, api.pem1 and so on until the stream is drained.
            while (bis.available() > 0) {
                trusted.setCertificateEntry(CERT_SERVER + index++, certificateFactory.generateCertificate(bis));
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());

            trustManagerFactory.init(trusted);

            trustManagers = trustManagerFactory.getTrustManagers();

            sc = SSLContext.getInstance("TLS");

            sc.init(null, trustManagers, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(bis);
        }

        if (sc != null && trustManagers != null) {
            // OkHttp needs the X509TrustManager matching the socket factory; the first manager
            // from the default factory is cast to that type.
            builder.sslSocketFactory(sc.getSocketFactory(), (X509TrustManager) trustManagers[0]);
        }

        return builder;
    }

    /**
     * An empty URL completes immediately with no items; otherwise the request runs synchronously
     * on the subscribing thread and emits the raw Response, whose body the subscriber must close
     * per OkHttp's rules.
     */
    public static Observable<Response> get(Context context,String url){
        if (TextUtils.isEmpty(url)){
            return Observable.empty();
        }
        return Observable.create(emitter -> {
            try {
                emitter.onNext(ApiHelper.getHttpClientInstance(context)
                        .newCall(new Request.Builder()
                                .url(url)
                                .method("GET", null)
                                .build())
                        .execute());
                emitter.onComplete();
            }catch (IOException e){
                // Only IOException is forwarded, and only if the subscriber has not already
                // disposed.
                if (!emitter.isDisposed()){
                    emitter.onError(e);
                }
            }
        });

    }

    public static synchronized Cache getCacheInstance(Context context) {
        if (sCache == null) {
            // Size comes from remote config key DASH_CACHE_SIZE; zero, negative or unset values
            // fall back to 1572864000 bytes, which is 1500 × 1024 × 1024, i.e. 1500 MiB.
            long maxSize = FirebaseRemoteConfig.getInstance().getLong("DASH_CACHE_SIZE");

            if (maxSize <= 0) {
                maxSize = 1572864000L;
            }

            File cacheDirectory = new File(context.getCacheDir(), "api_cache");
            if (!cacheDirectory.exists()) {
                boolean isDirectoryCreated = cacheDirectory.mkdirs();

                StringBuilder builder = new StringBuilder();
                builder.append("create cache directory ")
                        .append(isDirectoryCreated);
            }

            boolean exists = cacheDirectory.exists();

            String absolutePath = cacheDirectory.getAbsolutePath();

            sCache = new Cache(cacheDirectory, maxSize);

            try {
                // If initialization fails the error is printed and the same Cache object is still
                // returned and used.
                sCache.initialize();
            } catch (IOException e) {
            e.printStackTrace();
            }
        }

        return sCache;
    }

    /**
     * Synchronized so concurrent first callers build only one client.
     */
    public static synchronized OkHttpClient getHttpClientInstance(Context context) {
        if (sHttpClient == null) {
            sHttpClient = newOkHttpClientInstance(context);
        }
        return sHttpClient;
    }

    public static OkHttpClient getMediaUploadHttpClient() {
        OkHttpClient client = getHttpClientInstance(GlobalContext.getInstance());
        // newBuilder keeps the shared client's interceptors, cache and connection pool; only the
        // write timeout grows to five minutes for large uploads.
        return client.newBuilder().writeTimeout(5L, TimeUnit.MINUTES).build();
    }

    private static OkHttpClient newOkHttpClientInstance(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new SwagInterceptor(SessionManager.getInstance(context), HttpUtils.buildUserAgent(context)));

        // Requires the application context to be a GlobalContext, otherwise the cast throws.
        if (((GlobalContext) context.getApplicationContext()).isDebuggable()) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            logInterceptor.setLevel(LOG_LEVEL);
            builder.addInterceptor(logInterceptor);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        // OkHttp requires HTTP_1_1 in this list; HTTP_2 first lets it be negotiated when the
        // server supports it.
        builder.protocols(Util.immutableList(Protocol.HTTP_2, Protocol.HTTP_1_1));

        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);

        // Failed connection attempts are reported to callers instead of being silently retried by
        // OkHttp.
        builder.retryOnConnectionFailure(false);

        builder.cache(getCacheInstance(context));

        // Applied last so the custom trust settings are the ones built into the client.
        builder = selfSignedOkHttpClient(context, builder);

        return builder.build();
    }
}
