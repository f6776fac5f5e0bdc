/*
 * Hosts UnreplayMessageFragment under the title "未回复消息". On creation it first posts an
 * EventRefreshRecent on the default EventBus and then adds the fragment into fragment_container.
 */
package com.gartevia.banxia.view.news.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.event.EventRefreshRecent;
import com.gartevia.banxia.view.news.fragment.UnreplayMessageFragment;

import org.greenrobot.eventbus.EventBus;

public class UnReplyMessageActivity extends BaseActivity {

    private FrameLayout mFragment_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unreply_message);
        setTitleName("未回复消息");

        initView();
    }

    private void initView() {
        // Posted before the fragment is added, so only subscribers already registered elsewhere
        // receive this refresh.
        EventBus.getDefault().post(new EventRefreshRecent());
        mFragment_container = findViewById(R.id.fragment_container);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new UnreplayMessageFragment()).commit();
    }
}
