package com.ixberel.swag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.local.MessageOutbox;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.stubserver.BackendServer;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.Tweaks;
import com.mixpanel.android.viewcrawler.ViewCrawler;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A test of the app against the backend stand-in; each test starts signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.get();
    }

    @Before
    public void signedOut() throws Exception {
        RepositoryProvider.createRepository().clear();
        // What lives only as long as the app's process starts empty: the outbox of unsent messages, and the EventBus,
        // whose main-thread poster would otherwise wait for ever on a message that the reset of the main looper dropped
        MessageOutbox.getMessages().clear();
        MessageOutbox.getChats().clear();
        Field events = EventBus.class.getDeclaredField("defaultInstance");
        events.setAccessible(true);
        events.set(null, null);
    }

    /**
     * Sets a Mixpanel tweak (declared with its default), as an A/B test delivers it, once the start of Mixpanel has put
     * its stored tweaks back on its own thread: its ViewCrawler sets every tweak to its default when it has applied none.
     */
    public static void setTweak(String name, String defaultValue, String value) throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().equals(ViewCrawler.class.getCanonicalName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
        MixpanelAPI.stringTweak(name, defaultValue);
        Field tweaks = MixpanelAPI.class.getDeclaredField("sSharedTweaks");
        tweaks.setAccessible(true);
        ((Tweaks) tweaks.get(null)).set(name, value);
    }

    /** Signs the user in and starts the app past its own screens. */
    public static MainActivity startSignedIn(Account user) throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600,
                        user.scopes.toArray(new String[0])));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        while (nextStarted() != null) {
            // the start's own screens
        }
        return main;
    }

    /** Lets the backend's answers arrive and the main looper run them. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Runs the main looper until done holds, for about 5 s at most. */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the services that the app was asked to start (as a push starts its messaging service), then settles. */
    public static void runStartedServices() throws InterruptedException {
        settle();
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent() == null) continue;
            try {
                Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class),
                        started).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        settle();
    }

    /** The class of the next activity the app asked to start, or null. */
    public static Class<?> nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return next == null || next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
