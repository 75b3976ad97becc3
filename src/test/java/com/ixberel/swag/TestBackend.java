package com.ixberel.swag;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixberel.swag.stubserver.BackendServer;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/**
 * One backend stand-in for all the tests of a run, on a free port of 127.0.0.1: the app's API client keeps the
 * host (system property swag.host) that it first saw. Its pushes go to the app through the messaging stand-in.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer get() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("swag.host", server.url());
            server.setPushGateway(message -> FirebaseMessagingService.deliver(RuntimeEnvironment.getApplication(), message));
        }
        return server;
    }
}
