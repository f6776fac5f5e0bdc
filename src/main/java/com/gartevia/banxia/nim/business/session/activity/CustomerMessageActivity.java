/*
 * Chat with customer service: a title bar with the service account's name and a back button over
 * a CustomerMessageFragment. The name is shown again when the account's user info arrives.
 */
package com.gartevia.banxia.nim.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartevia.banxia.R;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.nim.api.model.session.SessionCustomization;
import com.gartevia.banxia.nim.api.model.user.UserInfoObserver;
import com.gartevia.banxia.nim.business.session.fragment.CustomerMessageFragment;
import com.gartevia.banxia.nim.business.uinfo.UserInfoHelper;
import com.gartevia.banxia.nim.common.fragment.TFragment;

/**
 * Opens a one-to-one chat with a customer-service account: start packs the account, customization
 * and optional anchor message into extras, and the base class reads the account, then calls
 * initToolBar and fragment during onCreate. The fragment gets all those extras plus a P2P session
 * type as its arguments. The title follows the account's user info through an observer registered
 * in initToolBar and unregistered in onDestroy.
 */
public class CustomerMessageActivity extends BaseMessageActivity {

    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent(context, CustomerMessageActivity.class);
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_customer_message_activity;
    }

    /**
     * Only updates naming this chat's peer redraw the title; changes to other users are ignored.
     */
    private final UserInfoObserver userInfoObserver = accounts -> {
        if (accounts.contains(sessionId)) {
            setTitleName();
        }
    };

    @Override
    protected void initToolBar() {
        // Registered before the first setTitleName, so info that arrives after the title is drawn
        // still refreshes it; onDestroy passes false to drop the observer.
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
        setTitleName();
        findViewById(R.id.nim_customer_back).setOnClickListener(v -> finish());
    }

    private void setTitleName() {
        TextView title = findView(R.id.nim_customer_title);
        title.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    @Override
    protected void onDestroy() {
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        super.onDestroy();
    }

    @Override
    protected boolean enableSensor() {
        // No proximity sensor here, so BaseMessageActivity never routes this chat's sound to the
        // earpiece.
        return false;
    }

    @Override
    protected TFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        // The fragment reads the account, customization and anchor under the keys start used, plus
        // this session type.
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        CustomerMessageFragment fragment = new CustomerMessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }
}
