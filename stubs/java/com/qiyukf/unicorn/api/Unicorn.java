/*
 * Stand-in for the Qiyu customer-service SDK's Unicorn entry point (com.qiyukf.unicorn is not
 * served; the service and its agents live in the vendor's cloud). It keeps what the app configures
 * (app key, options, image loader, the visitor's user info) and opens the service chat as a plain
 * dialog: the title, the visitor's avatar (through the app's image loader) and the messages the
 * visitor sent in this run, with an input box. No agent is reachable from here, so nothing answers.
 * logout forgets the visitor, as the SDK does.
 */
package com.qiyukf.unicorn.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Unicorn {
    private static String sAppKey;
    private static YSFOptions sOptions;
    private static UnicornImageLoader sImageLoader;
    private static boolean sSdkReady;
    private static YSFUserInfo sUserInfo;
    /** Messages sent in this run, per visitor ("" for an anonymous visitor). */
    private static final Map<String, List<String>> sMessages = new HashMap<>();

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sAppKey = appKey;
        sOptions = options;
        sImageLoader = imageLoader;
        return true;
    }

    /** The deferred part of init, run once the user has agreed to the privacy terms. */
    public static void initSdk() {
        sSdkReady = sAppKey != null;
    }

    public static boolean updateOptions(YSFOptions options) {
        sOptions = options;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
        return true;
    }

    public static void logout() {
        sUserInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        if (sAppKey == null) {
            return;
        }
        String visitor = sUserInfo != null && sUserInfo.userId != null ? sUserInfo.userId : "";
        List<String> messages = sMessages.get(visitor);
        if (messages == null) {
            messages = new ArrayList<>();
            sMessages.put(visitor, messages);
        }
        new ServiceChatDialog(context, title, messages).show();
    }

    private static class ServiceChatDialog extends Dialog {
        ServiceChatDialog(Context context, String title, final List<String> messages) {
            super(context);
            setTitle(title);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(24, 24, 24, 24);
            final ImageView avatar = new ImageView(context);
            root.addView(avatar, new LinearLayout.LayoutParams(96, 96));
            String avatarUrl = sOptions != null && sOptions.uiCustomization != null ? sOptions.uiCustomization.rightAvatar : null;
            if (sImageLoader != null && !TextUtils.isEmpty(avatarUrl)) {
                sImageLoader.loadImage(avatarUrl, 96, 96, new ImageLoaderListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap) {
                        avatar.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Throwable e) {
                    }
                });
            }
            final LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (String message : messages) {
                addMessage(list, message);
            }
            LinearLayout inputRow = new LinearLayout(context);
            final EditText input = new EditText(context);
            inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(v -> {
                String text = input.getText().toString().trim();
                if (!text.isEmpty() && sSdkReady) {
                    messages.add(text);
                    addMessage(list, text);
                    input.setText("");
                }
            });
            inputRow.addView(send);
            root.addView(inputRow);
            setContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 900));
        }

        private static void addMessage(LinearLayout list, String text) {
            TextView tv = new TextView(list.getContext());
            tv.setText(text);
            tv.setPadding(8, 8, 8, 8);
            list.addView(tv);
        }
    }
}
