/*
 * The start: runs the backend stand-in on 127.0.0.1, points the app at it through its setting,
 * then runs StartSession (the app under Robolectric, driven by the steps on standard input).
 *   ./start  <steps.txt      or type the steps, one a line; the end of input ends the run.
 */
package com.gartevia.banxia.start;

import com.gartevia.banxia.server.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {

    private Start() {
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer();
        server.start(0);
        System.out.println("server: listening on " + server.url());
        // For the "as" step (Peer), which runs inside the app's class loader.
        System.getProperties().put("banxia.server", server);
        Result r = new JUnitCore().run(StartSession.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTestHeader());
            System.out.println(f.getTrace());
        }
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
