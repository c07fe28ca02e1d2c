package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Egret's native engine: it runs no game. It records the address it is given and every
 * message the app sends, and gameCalls plays the game's side on the channel the app registered.
 */
public class EgretNativeAndroid {
    /**
     * The last engine made.
     */
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    /**
     * The address given to initialize.
     */
    public String url;
    /**
     * Every message the app sent through callExternalInterface, in order.
     */
    public final List<String> sent = new CopyOnWriteArrayList<>();

    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> receivers = new HashMap<>();

    public static class Config {
        public boolean useCutout;
        public boolean immersiveMode;
        public boolean showFPS;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int fpsLogTime;
        public long loadingTimeout;
        public String preloadPath;
    }

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
        current = this;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface receiver) {
        receivers.put(name, receiver);
    }

    public void callExternalInterface(String name, String message) {
        sent.add(message);
    }

    /**
     * The game's side: hands the message to the receiver the app registered under name.
     */
    public void gameCalls(String name, String message) {
        receivers.get(name).callback(message);
    }
}
