package com.prirovo.fkkgs.abroadgf.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.StoreActivity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;
import standin.StoreKeys;

/**
 * Plays the host and the game for the tests and the start: the stand-in server on 127.0.0.1 (the
 * modo.server setting points the app at it), MainActivity built through its lifecycle with the
 * storage permissions granted, every screen the app opens built in turn, and the game's messages.
 * Images decode as on a phone: bytes that are no image decode to null.
 */
public class GameHost {
    public static StandInServer server;
    public MainActivity main;
    public final List<Activity> screens = new ArrayList<>();
    /** Every intent the app started, screens or not. */
    public final List<Intent> started = new ArrayList<>();
    /** When set, each screen the app opens and each message it sends to the game is printed. */
    public PrintStream out;
    /** A test's own call: the store's next purchase is paid (one purchase only). */
    public static boolean payNext;
    private int nextId = 1;
    private int printed;
    private EgretNativeAndroid printedEngine;

    /** Every MainActivity made: an earlier test's app is gone, so it hears no EventBus message. */
    private static final List<MainActivity> made = new ArrayList<>();

    public static GameHost start(PrintStream out) {
        for (MainActivity old : made) {
            if (EventBus.getDefault().isRegistered(old)) EventBus.getDefault().unregister(old);
        }
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start(0);
        System.setProperty("modo.server", server.url());
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GameHost host = new GameHost();
        host.out = out;
        EgretNativeAndroid.current = null;
        host.main = build();
        host.idleUntil(() -> engine() != null && engine().url != null, 5000);
        host.request("/game/config/rsa/obtain"); // the start's store helper is made before a test pays
        host.idle(100);
        return host;
    }

    /** MainActivity built through its lifecycle, as the system starts the app. */
    public static MainActivity build() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        made.add(main);
        return main;
    }

    public static EgretNativeAndroid engine() {
        return EgretNativeAndroid.current;
    }

    /** The game sends a message; returns its id. */
    public int post(String action, String data) {
        int id = nextId++;
        engine().gameCalls("sendToNative", "{\"action\":\"" + action + "\",\"id\":" + id + ",\"data\":" + data + "}");
        return id;
    }

    /** Waits for the answer to the message with this id; null when none came. */
    public JSONObject answer(int id) {
        JSONObject[] found = new JSONObject[1];
        idleUntil(() -> (found[0] = find(id)) != null, 5000);
        return found[0];
    }

    public JSONObject send(String action, String data) {
        return answer(post(action, data));
    }

    /** Every answer to the message with this id, after idling ms. */
    public List<JSONObject> answers(int id, long ms) throws Exception {
        idle(ms);
        List<JSONObject> answers = new ArrayList<>();
        for (String message : engine().sent) {
            if (new JSONObject(message).optInt("id", -1) == id) answers.add(new JSONObject(message));
        }
        return answers;
    }

    /** The last request the stand-in server got whose path starts so, waiting for it; null when none came. */
    public String request(String path) {
        String[] found = new String[1];
        idleUntil(() -> {
            for (String r : server.requests) {
                if (r.startsWith(path)) found[0] = r;
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    /** A Retrofit callback for calls whose answer a test reads at the stand-in server. */
    public static <T> Callback<T> ignored() {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
            }
        };
    }

    /**
     * Pays as the store would: the purchase JSON signed with the store key, held by the store until
     * consumed; returns the store's answer to the app.
     */
    public static Intent pay(Context context, String productId, String orderId) throws Exception {
        String token = UUID.randomUUID().toString();
        String json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", context.getPackageName())
                .put(StoreActivity.PRODUCT_ID, productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put(StoreActivity.DEVELOPER_PAYLOAD, orderId).put("purchaseToken", token).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(StoreKeys.get().getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        StoreActivity.hold(token, json, signature);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra(StoreActivity.PURCHASE_DATA, json).putExtra(StoreActivity.SIGNATURE, signature);
    }

    /** Runs the step; true when the app asked the process to exit (System.exit is refused meanwhile). */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable step) {
        boolean[] asked = new boolean[1];
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                asked[0] = true;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
        } catch (RuntimeException e) {
            if (!asked[0]) throw e;
        } finally {
            System.setSecurityManager(null);
        }
        return asked[0];
    }

    /** The last screen of this type the app opened, waiting for it. */
    public <T extends Activity> T screen(Class<T> type) {
        Activity[] found = new Activity[1];
        idleUntil(() -> {
            for (Activity a : screens) {
                if (type.isInstance(a)) found[0] = a;
            }
            return found[0] != null;
        }, 5000);
        return type.cast(found[0]);
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper, opens started screens and lets HTTP answers arrive until the condition holds. */
    public boolean idleUntil(Condition condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                openScreens();
                print();
                if (condition.met()) return true;
                Thread.sleep(10);
            } while (System.currentTimeMillis() < end);
            return false;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void idle(long ms) {
        idleUntil(() -> false, ms);
    }

    private JSONObject find(int id) throws Exception {
        if (engine() == null) return null;
        for (String message : engine().sent) {
            JSONObject answer = new JSONObject(message);
            if (answer.optInt("id", -1) == id) return answer;
        }
        return null;
    }

    /**
     * The host's part: each started activity is built; a screen that finishes at once hands its result
     * back to the screen on top when it opened, which started it (the store's is paid after payNext).
     */
    private void openScreens() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent);
            if (intent.getComponent() == null) {
                if (out != null) out.println("screen: " + intent.getAction());
                continue;
            }
            if (out != null) out.println("screen: " + intent.getComponent().getShortClassName());
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity starter = main;
            for (Activity a : screens) {
                if (!a.isFinishing()) starter = a;
            }
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            screens.add(screen);
            if (screen instanceof MainActivity) {
                main = (MainActivity) screen;
                made.add(main);
            } else if (screen instanceof StoreActivity && payNext) {
                payNext = false;
                shadowOf(starter).receiveResult(intent, Activity.RESULT_OK, pay(screen,
                        intent.getStringExtra(StoreActivity.PRODUCT_ID), intent.getStringExtra(StoreActivity.DEVELOPER_PAYLOAD)));
            } else if (screen.isFinishing() && shadowOf(screen).getResultIntent() != null) {
                shadowOf(starter).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
        }
    }

    private void print() {
        if (out == null || engine() == null) return;
        if (engine() != printedEngine) {
            printedEngine = engine();
            printed = 0;
        }
        while (printed < engine().sent.size()) {
            out.println("game <- " + engine().sent.get(printed++));
        }
    }
}
