package com.ixberel.swag;

import com.ixberel.swag.stubserver.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app against the backend stand-in; each test starts signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.get();
    }

    @Before
    public void signedOut() {
        RepositoryProvider.createRepository().clear();
    }
}
