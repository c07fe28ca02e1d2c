package com.prirovo.fkkgs.abroadgf.android.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.lorriria.driverlibrary.bean.SDK2AdjustBean;

import java.util.Map;

/**
 * The app's Adjust events.
 */
public class AdjustUtil {
    public static final String REGISTER_TOKEN = "YOUR_ADJUST_REGISTER_TOKEN";
    public static final String ROLE_LOGIN_TOKEN = "YOUR_ADJUST_ROLE_LOGIN_TOKEN";

    public void register() {
        Adjust.trackEvent(new AdjustEvent(REGISTER_TOKEN));
    }

    public void roleLogin() {
        Adjust.trackEvent(new AdjustEvent(ROLE_LOGIN_TOKEN));
    }

    /**
     * The event named by the game, with its data as callback parameters.
     */
    public void customEvent(String eventName, Map<String, String> data) {
        AdjustEvent event = new AdjustEvent(eventName);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            event.addCallbackParameter(entry.getKey(), entry.getValue());
        }
        Adjust.trackEvent(event);
    }

    /**
     * The event whose token is the key of the game's JSON.
     */
    public void sdk2Adjust(String json) {
        SDK2AdjustBean bean = new Gson().fromJson(json, SDK2AdjustBean.class);
        Adjust.trackEvent(new AdjustEvent(bean.key));
    }
}
