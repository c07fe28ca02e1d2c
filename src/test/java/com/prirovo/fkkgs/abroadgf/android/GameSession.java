package com.prirovo.fkkgs.abroadgf.android;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a unit test): MainActivity under Robolectric against the stand-in server; each
 * line read from standard input goes to the app as a message from the game, until the input ends.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {
    @Test
    public void run() throws Exception {
        GameHost host = GameHost.start(System.out);
        System.out.println("engine started with " + GameHost.engine().url);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                GameHost.engine().gameCalls("sendToNative", line.trim());
                host.idle(1500);
            }
        }
        host.idle(1000);
    }
}
