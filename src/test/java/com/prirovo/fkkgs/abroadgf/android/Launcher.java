package com.prirovo.fkkgs.abroadgf.android;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Plain main(): runs GameSession (the start) outside of `mvn test`. */
public final class Launcher {
    public static void main(String[] args) {
        // Same settings Surefire gives the tests (argLine / systemPropertyVariables).
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.vm.name", "Dalvik");
        Result r = new JUnitCore().run(GameSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
