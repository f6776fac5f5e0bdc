/*
 * Base of the tests that run a job the way the start does: the backend stand-in on 127.0.0.1
 * (started once per class loader, before the app reads its setting), and an AppDriver.
 */
package com.gartevia.banxia.start;

import com.gartevia.banxia.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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
        }
    }

    /** Each test is a new app process: the app installs its default EventBus once a process. */
    @Before
    public void freshEventBus() throws Exception {
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
