package com.ixberel.swag.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.auth0.android.jwt.JWT;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.api.model.AuthResponse;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.data.api.request.AuthRequest;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.TestObserver;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/** The start and sign-in calls through Repository against the backend stand-in. */
public class RepositoryBackendTest extends BackendTest {
    /** Waits for an rx answer that is delivered on the main looper. */
    static <T> TestObserver<T> await(Observable<T> source) throws InterruptedException {
        // test() subscribes at once, so the request starts before the looper is run.
        TestObserver<T> observer = source.test();
        // Waits until the first value, an error or the end arrives, for about 5 s at most. The
        // observer is returned even if nothing came, and a caller's values().get(0) then fails
        // with an index error rather than a timeout.
        settleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0 || observer.isTerminated());
        return observer;
    }

    static AuthRequest request(String phone, String code) {
        AuthRequest request = new AuthRequest();
        request.setUid(phone);
        request.setCode(code);
        return request;
    }

    static void sendCode(Repository repository, String phone) throws InterruptedException {
        AtomicReference<Boolean> sent = new AtomicReference<>();
        repository.verifySms(request(phone, ""), new DisposableCompletableObserver() {
            @Override public void onComplete() { sent.set(true); }
            @Override public void onError(Throwable e) { sent.set(false); }
        });
        settleUntil(() -> sent.get() != null);
        // A refusal sets false and no answer leaves null, so both fail here.
        assertEquals(Boolean.TRUE, sent.get());
    }

    @Test
    public void smsLoginStoresTheTokenAndLoadsTheUser() throws Exception {
        Repository repository = RepositoryProvider.createRepository();
        sendCode(repository, "+886911000001");
        User user = await(repository.loginSms(request("+886911000001", server.lastSmsCode("+886911000001")))).values().get(0);

        String token = SessionManager.getInstance(RuntimeEnvironment.getApplication()).getToken();
        // The saved token's subject must be the signed-in user's id, which shows the login stored
        // the token it received.
        assertEquals(user.getUserId(), new JWT(token).getSubject());
        assertEquals(user.getUserId(), await(repository.getMe()).values().get(0).getUserId());
        assertEquals(user.getUserId(), Repository.getCurrentUser().getUserId());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Repository repository = RepositoryProvider.createRepository();
        sendCode(repository, "+886911000002");
        // Chooses a code that surely differs from the real one: if the real code is 000000 the
        // test sends 111111, and otherwise it sends 000000.
        String wrong = server.lastSmsCode("+886911000002").equals("000000") ? "111111" : "000000";
        await(repository.loginSms(request("+886911000002", wrong))).assertError(Throwable.class);
    }

    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        String id = server.createUser("refresher").id;
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // Expiry is in epoch seconds, one minute in the past. With a leeway of 0, isExpired
        // reports it as expired straight away.
        session.saveToken(server.issueToken(id, System.currentTimeMillis() / 1000 - 60));
        assertTrue(new JWT(session.getToken()).isExpired(0));

        AtomicReference<AuthResponse> answer = new AtomicReference<>();
        RepositoryProvider.createRepository().refreshToken(new DisposableObserver<AuthResponse>() {
            @Override public void onNext(AuthResponse response) { answer.set(response); }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        });
        settleUntil(() -> answer.get() != null);
        // The refreshed token must be valid and belong to the same user.
        assertFalse(new JWT(answer.get().getToken()).isExpired(0));
        assertEquals(id, new JWT(answer.get().getToken()).getSubject());
    }

    @Test
    public void flightCheckReportsAMissingUsername() throws Exception {
        Repository repository = RepositoryProvider.createRepository();
        sendCode(repository, "+886911000003");
        await(repository.loginSms(request("+886911000003", server.lastSmsCode("+886911000003"))));
        Response<Void> check = await(repository.flightCheck()).values().get(0);
        // A freshly created SMS user has no username, so the flight check answers 403. Its Link
        // headers carry a "username" entry with a non-empty target.
        assertEquals(403, check.code());
        assertTrue(HttpUtils.parseLinkHeaders(check.headers()).containsKey("username"));
        assertNotEquals("", HttpUtils.parseLinkHeaders(check.headers()).get("username"));
    }
}
