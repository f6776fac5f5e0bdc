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

    /** The app installs EventBus's default bus once per process; each test here is a new app. */
    @Before
    public void newEventBus() throws Exception {
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A small picture file, as the photo a user picks. */
    protected static java.io.File picture(String name) throws java.io.IOException {
        java.io.File png = java.io.File.createTempFile(name, ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** A clip of w x h pixels lasting ms, as a phone's camera writes it: an MP4's moov (mvhd, a trak's tkhd). */
    protected static java.io.File video(int w, int h, int ms) throws java.io.IOException {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(216);
        b.putInt(216).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms);
        b.position(116);
        b.putInt(100).put("trak".getBytes()).putInt(92).put("tkhd".getBytes());
        b.position(208);
        b.putInt(w << 16).putInt(h << 16);
        java.io.File mp4 = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(mp4.toPath(), b.array());
        return mp4;
    }

    /** The SMS code the server sent to this number, once it has come. */
    protected String codeFor(String mobile) {
        for (int i = 0; i < 25 && server.store().smsCode(mobile) == null; i++) {
            driver.waitFor(200);
        }
        return server.store().smsCode(mobile);
    }

    /** From the login screen: phone login with this number and the code texted to it. */
    protected void phoneLogin(String mobile) {
        driver.tap("tv_phone_login", false);
        driver.type("ed_phone", mobile);
        driver.tap("tv_code", false);
        driver.waitFor(1000);
        driver.type("ed_code", codeFor(mobile));
        driver.tap("tv_sure_btn", false);
        driver.waitFor(1500);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            // The build gives every test the same free port through HttpConfig's setting.
            String host = System.getProperty(BackendServer.HOST_PROPERTY);
            server = new BackendServer();
            server.start(host == null ? 0 : java.net.URI.create(host).getPort());
        }
    }
}
