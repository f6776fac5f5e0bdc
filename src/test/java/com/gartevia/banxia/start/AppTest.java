/*
 * Base of the tests that run a job the way the start does: the backend stand-in on 127.0.0.1
 * (started once per class loader, before the app reads its setting), and an AppDriver.
 */
package com.gartevia.banxia.start;

import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static BackendServer server;
    protected final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new BackendServer();
            server.start(0);
            // The app reads its host once; a test of this class loader that ran first (not an
            // AppTest) has fixed it at the default, so the server listens there instead.
            if (!HttpConfig.API_HOST.equals(server.url())) {
                server.stop();
                server = new BackendServer();
                server.start(HttpUrl.get(HttpConfig.API_HOST).port());
            }
        }
    }

    /** Each test's app installs the default EventBus on consent; an earlier test's is dropped. */
    @Before
    public void dropEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
