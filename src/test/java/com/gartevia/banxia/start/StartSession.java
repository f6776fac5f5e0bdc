/*
 * The start's session inside Robolectric: the application comes from the manifest (BaseApplication),
 * then the LAUNCHER activity, then one step a line from standard input until it ends. Run by
 * Start through JUnitCore, not by surefire.
 */
package com.gartevia.banxia.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.msg.IncomingDelivery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartSession {

    @Test
    public void run() throws Exception {
        AppDriver d = new AppDriver();
        System.out.println("application: " + d.app().getClass().getName());
        d.launch();
        System.out.println("launched: " + d.top());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        AtomicBoolean waiting = new AtomicBoolean();
        Thread reader = new Thread(() -> {
            try {
                String l;
                do {
                    waiting.set(!in.ready());
                    l = in.readLine();
                    waiting.set(false);
                    lines.add(l == null ? END : l);
                } while (l != null);
            } catch (IOException e) {
                lines.add(END);
            }
        }, "steps");
        reader.setDaemon(true);
        reader.start();
        String line;
        while ((line = nextLine(d, lines, waiting)) != END) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                step(d, line);
            } catch (Throwable t) {
                System.out.println("step failed: " + t);
                t.printStackTrace(System.out);
            }
        }
    }

    /** Marks the end of input in the queue of read lines. */
    private static final String END = new String();

    /**
     * The next line read. While none has come and the reader waits for one (a person typing, or a
     * pipe's writer between writes), the phone runs on, its looper by the time that passes, as in
     * {@code wait}; lines already sent come at once, so nothing runs between them.
     */
    static String nextLine(AppDriver d, BlockingQueue<String> lines, AtomicBoolean waiting)
            throws InterruptedException {
        long last = System.nanoTime();
        String line;
        while ((line = lines.poll(20, TimeUnit.MILLISECONDS)) == null) {
            long now = System.nanoTime();
            if (!waiting.get()) {
                last = now;
                continue;
            }
            // The looper's clock counts whole milliseconds: the rest is kept for the next round.
            long ms = (now - last) / 1_000_000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            d.settle();
            last += ms * 1_000_000;
        }
        return line;
    }

    /**
     * The phone reads the last code texted to the number in a shown text field (waiting up to 3 s
     * for it, as for the message) and types it into the field id. The server runs outside the
     * app's class loader: it is reached through the object Start leaves in the system properties.
     */
    static void sms(AppDriver d, String id) throws Exception {
        Object server = System.getProperties().get("banxia.server");
        Object store = server.getClass().getMethod("store").invoke(server);
        java.lang.reflect.Method code = store.getClass().getMethod("smsCode", String.class);
        for (int t = 0; t < 30; t++) {
            for (String phone : d.fieldTexts()) {
                String c = phone.isEmpty() ? null : (String) code.invoke(store, phone);
                if (c != null) {
                    System.out.println("sms: " + c + " texted to " + phone);
                    d.type(id, c);
                    return;
                }
            }
            d.waitFor(100);
        }
        System.out.println("no code texted to a number on screen");
    }

    static void step(AppDriver d, String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "screen":
                System.out.print(d.screen());
                break;
            case "tap":
                d.tap(arg, false);
                break;
            case "longtap":
                d.tap(arg, true);
                break;
            case "type": {
                String[] a = arg.split("\\s+", 2);
                d.type(a[0], a.length > 1 ? a[1] : "");
                break;
            }
            case "drag": {
                String[] a = arg.split("\\s+");
                d.drag(a[0], Integer.parseInt(a[1]));
                break;
            }
            case "back":
                d.back();
                break;
            case "wait":
                d.waitFor(Long.parseLong(arg));
                break;
            case "shot":
                d.shot(new File(arg));
                break;
            case "pick": {
                List<File> files = new ArrayList<>();
                for (String f : arg.split("\\s+")) {
                    if (!f.isEmpty()) {
                        files.add(new File(f));
                    }
                }
                d.pick(files);
                break;
            }
            case "allow":
                d.answerPermission(true);
                break;
            case "deny":
                d.answerPermission(false);
                break;
            case "push": {
                // The server's notice: the server keeps what it sent (it runs outside the app's class
                // loader), the IM server delivers it.
                Object server = System.getProperties().get("banxia.server");
                server.getClass().getMethod("notice", String.class).invoke(server, arg);
                IncomingDelivery.notification("system", arg);
                d.settle();
                break;
            }
            case "im": {
                String[] a = arg.split("\\s+", 2);
                if (a.length > 1 && a[1].startsWith("{")) {
                    // A custom card: the attachment JSON {"type":...,"data":{...}}.
                    IncomingDelivery.custom(a[0], a[1]);
                } else {
                    IncomingDelivery.text(a[0], a.length > 1 ? a[1] : "");
                }
                d.settle();
                break;
            }
            case "kick":
                IncomingDelivery.kickOut();
                d.settle();
                break;
            case "notification":
                d.notification();
                break;
            case "as":
                System.out.println(Peer.request(arg));
                d.settle();
                break;
            case "swipe":
                d.swipe(arg);
                break;
            case "restart":
                d.restart();
                break;
            case "mobile":
                d.mobileData("on".equals(arg));
                break;
            case "sms":
                sms(d, arg);
                break;
            case "clip":
                d.clip(arg);
                break;
            default:
                System.out.println("unknown step: " + w[0]
                        + " (screen, tap, longtap, type, drag, back, wait, shot, pick, allow, deny, push, im, kick, notification, as, swipe, restart, mobile, sms, clip)");
        }
    }
}
