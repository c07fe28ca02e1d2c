/*
 * Sets up the customer-service icon in an activity's layout. When ModoUtil.isShowCustomer is true
 * and the layout has the icon, the constructor shows it and attaches a click handler. Each click
 * first makes sure a "UID" value is stored through SPUtil. It then URL-encodes a payload and
 * passes it to ModoUtil.showConversation.
 */
package com.lorriria.sdk.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.sdk.util.SPUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CustomerCommon {

    private Activity mActivity;

    public CustomerCommon(Activity activity) {
        mActivity = activity;

        if (ModoUtil.isShowCustomer()) {
            ImageView view = activity.findViewById(R.id.modo_customer_iv);
            // Layouts without this view are skipped, so the class can be built for any activity.
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String text = SPUtil.getInstance(mActivity).getString("UID");
                        // A UUID is generated and stored only when none exists; later clicks reuse
                        // the stored one.
                        if (TextUtils.isEmpty(text)) {
                            String uid = CommonUtil.getMyUUID();
                            SPUtil.getInstance(mActivity).putString("UID", uid);
                        }
                        String info = null;
                        try {
                            // Gson serialises the String as a quoted JSON string literal, not as
                            // an object, before URL encoding.
                            info = URLEncoder.encode(new Gson().toJson("{\"isH5\":0}"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ModoUtil.showConversation(mActivity, info);
                    }
                });
            }
        }
    }
}
