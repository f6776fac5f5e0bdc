/*
 * Acts as a screen with no UI of its own: it reads the IM messages attached under the NIM
 * notify-content extra and opens a one-to-one session with the first message's sender. When the
 * list is missing or empty it opens MainActivity instead, and in every case it finishes itself
 * right away.
 */
package com.gartevia.banxia.view.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.activity.MainActivity;

import java.util.ArrayList;

/**
 * 从通知栏点击进入：打开发送者的单聊会话，没有通知内容时打开主页
 */

public class FakeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<IMMessage> extra = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (extra != null && extra.size() > 0) {
            String fromAccount = extra.get(0).getFromAccount();
            // The session is skipped when the sender matches the stored "who_see_suid" value or
            // the stored "un_read_suid" value (default HttpConfig.UN_REPLAY_UID), and in that case
            // nothing is started.
            if (!SPClearUtils.getString(this, "who_see_suid").equals(fromAccount) && !SPClearUtils.getString(this, "un_read_suid", HttpConfig.UN_REPLAY_UID).equals(fromAccount)) {
                NimUIKit.startP2PSession(this, extra.get(0).getFromAccount());
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Reached on every path, so this activity never stays on the back stack behind what it
        // launched.
        finish();
    }
}
