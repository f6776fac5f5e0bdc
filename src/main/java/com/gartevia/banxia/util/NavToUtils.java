/*
 * Turns a server-supplied navigation instruction, either a JSON string or a parsed NavToBean, into
 * an in-app action. The type field chooses the channel. "app" maps uri keywords to activities,
 * main-tab switches through EventBus, dialogs or the customer service screen. The two in-app
 * browser types both open RecycleWebViewActivity. "systemBrowser" hands the uri to an ACTION_VIEW
 * intent, and "appDialog" only knows uploadAvatar. Any exception is logged and dropped, including
 * one from bad JSON, a null field or a missing activity. Unknown types or keywords simply do
 * nothing.
 */
package com.gartevia.banxia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.L;
import com.gartevia.banxia.R;
import com.gartevia.banxia.event.EventHotTopic;
import com.gartevia.banxia.event.EventToMain;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.home.NavToBean;
import com.gartevia.banxia.model.home.NavToParamsBean;
import com.gartevia.banxia.model.login.LoginOutTypeBean;
import com.gartevia.banxia.nim.api.NimUIKit;
import com.gartevia.banxia.nim.business.session.activity.P2PMessageActivity;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.homepage.activity.TaskListActivity;
import com.gartevia.banxia.view.login.UserManager;
import com.gartevia.banxia.view.login.activity.BindPhoneActivity;
import com.gartevia.banxia.view.login.activity.RecycleWebViewActivity;
import com.gartevia.banxia.view.login.dialog.PhotographTipActivityDialog;
import com.gartevia.banxia.view.my.activity.BeautySettingActivity;
import com.gartevia.banxia.view.my.activity.EditInformationActivity;
import com.gartevia.banxia.view.my.activity.EditTxtSignActivity;
import com.gartevia.banxia.view.my.activity.GiftWallActivity;
import com.gartevia.banxia.view.my.activity.MineIncomeActivity;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.activity.MineRelationActivity;
import com.gartevia.banxia.view.my.activity.VoiceSignActivity;
import com.gartevia.banxia.view.my.activity.WhoSeeMeActivity;
import com.gartevia.banxia.view.my.dialog.ShareActivityDialog;
import com.gartevia.banxia.view.my.set.InviteFriendActivity;
import com.gartevia.banxia.view.my.set.OpinionSetActivity;
import com.gartevia.banxia.view.my.set.PeopleAuthActivity;
import com.gartevia.banxia.view.my.set.ServiceScheduleActivity;
import com.gartevia.banxia.view.my.shop.GoldRechangeActivity;
import com.gartevia.banxia.view.my.vip.VipActivity;
import com.gartevia.banxia.view.news.dialog.MsgIntegralRuleDialog;

import org.greenrobot.eventbus.EventBus;

public class NavToUtils {

    public static void navTo(Activity activity, String navTo) {
        // A null or empty string does nothing. Malformed JSON is caught and logged with the
        // "(String)" tag.
        if (!TextUtils.isEmpty(navTo)) {
            try {
                Gson gson = new Gson();
                // Gson fills a NavToBean from the JSON; a null result makes the overload below
                // throw, which that overload catches and logs.
                NavToBean navToBean = gson.fromJson(navTo, NavToBean.class);
                navTo(activity, navToBean);
            } catch (Exception e) {
                L.e("navTo解析失败(String)", e);
            }
        }
    }

    public static void navTo(Activity activity, NavToBean navToBean) {
        try {
            // A null type throws at equals and lands in the catch at the bottom. All comparisons
            // are exact and case-sensitive.
            String type = navToBean.getType();
            if (type.equals("app")) {
                String uri = navToBean.getUri();
                if (!TextUtils.isEmpty(uri)) {
                    // The uri keywords are checked in order; a keyword that matches no branch
                    // falls through with no action.
                    if (uri.equals("invite")) {
                        //跳转到邀请页
                        IntentUtil.toAct(activity, InviteFriendActivity.class);
                    } else if (uri.equals("home")) {
                        //跳转到首页
                        ActivityManager.getInstance().finishAfter2(MainActivity.class);
                        // The home switch is driven by the EventToMain event rather than an
                        // Intent, so it only takes effect if some subscriber is registered for it.
                        EventBus.getDefault().post(new EventToMain());
                    } else if (uri.equals("subscribe")) {
                        //跳转到开通会员页
                        IntentUtil.toAct(activity, VipActivity.class);
                    } else if (uri.equals("bindMobile")) {
                        //跳转到绑定手机号页
                        IntentUtil.toAct(activity, BindPhoneActivity.class);
                    } else if (uri.equals("authPerson")) {
                        //跳转到真人认证页
                        IntentUtil.toAct(activity, PeopleAuthActivity.class);
                    } else if (uri.equals("message")) {
                        //跳转到聊天页
                        ActivityManager.getInstance().finishAfter2(MainActivity.class);
                        // Uses the same MainActivity trimming as "home", but posts EventMainFresh
                        // with 2; the "moments" branch posts the same event with 1.
                        EventBus.getDefault().post(new EventMainFresh(2));
                    } else if (uri.equals("voiceSign")) {
                        //跳转到录制声签页
                        IntentUtil.toAct(activity, VoiceSignActivity.class);
                    } else if (uri.equals("sign")) {
                        //跳转到改个性签名页
                        IntentUtil.toActWithParams(activity, EditTxtSignActivity.class, "sign", "");
                    } else if (uri.equals("editProfile")) {
                        //跳转到编辑资料页
                        NavToParamsBean params = navToBean.getParams();
                        if (params != null) {
                            // The scroll value is sent as a String. For example, a params scroll
                            // of 3 arrives as the extra "scroll" = "3".
                            IntentUtil.toActWithParams(activity, EditInformationActivity.class, "scroll", String.valueOf(params.getScroll()));
                        } else {
                            // Without params, the editor opens with no scroll extra.
                            IntentUtil.toAct(activity, EditInformationActivity.class);
                        }
                    } else if (uri.equals("album")) {
                        //跳转到编辑资料页
                        IntentUtil.toAct(activity, EditInformationActivity.class);
                    } else if (uri.equals("user")) {
                        //跳转到某人主页
                        NavToParamsBean params = navToBean.getParams();
                        // Without params, "user" does nothing; with params, a null suid is still
                        // passed through as the extra.
                        if (params != null) {
                            Intent intent = new Intent(activity, MineInfoActivity.class);
                            intent.putExtra("suid", params.getSuid());
                            activity.startActivity(intent);
                        }
                    } else if (uri.equals("myTask")) {
                        //跳转到我的任务
                        IntentUtil.toAct(activity, TaskListActivity.class);
                    } else if (uri.equals("recharge")) {
                        //跳转到金币充值
                        IntentUtil.toAct(activity, GoldRechangeActivity.class);
                    } else if (uri.equals("p2p")) {
                        //跳转到聊天页
                        NavToParamsBean params = navToBean.getParams();
                        if (params != null) {
                            // The chat session is opened through NimUIKit with the target's suid;
                            // without params, nothing happens.
                            NimUIKit.startP2PSession(activity, params.getSuid());
                        }
                    } else if (uri.equals("share")) {
                        //跳转到分享弹窗
                        IntentUtil.toAct(activity, ShareActivityDialog.class);
                    } else if (uri.equals("userGiftWall")) {
                        //跳转到他人礼物墙页面
                        NavToParamsBean params = navToBean.getParams();
                        if (params != null) {
                            Intent intent = new Intent(activity, GiftWallActivity.class);
                            intent.putExtra("suid", params.getSuid());
                            activity.startActivity(intent);
                        }
                    } else if (uri.equals("incomeRule")) {
                        //跳转到收益规则
                        NavToParamsBean params = navToBean.getParams();
                        if (params != null) {
                            // The rule dialog is given desc first and title second, with the
                            // SelectiveDialog style, and is shown over the given activity.
                            MsgIntegralRuleDialog dialog = new MsgIntegralRuleDialog(activity, params.getDesc(), params.getTitle(),
                                    R.style.SelectiveDialog);
                            dialog.show();
                        }
                    } else if (uri.equals("hotChatTopic")) {
                        //跳转到话题聊天
                        EventBus.getDefault().post(new EventHotTopic());
                    } else if (uri.equals("setBeauty")) {
                        //设置美颜
                        if (!BaseApplication.getInstance().isVideo()) {
                            IntentUtil.toAct(activity, BeautySettingActivity.class);
                        } else {
                            ToastUtil.showCenter("你正在通话中，无法进行美颜设置");
                        }
                    } else if (uri.equals("moments")) {
                        //跳转到发现
                        ActivityManager.getInstance().finishAfter2(MainActivity.class);
                        EventBus.getDefault().post(new EventMainFresh(1));
                    } else if (uri.equals("giftList")) {
                        //礼物弹窗
                        NavToParamsBean params = navToBean.getParams();
                        if (params != null) {
                            // Any open P2PMessageActivity is finished first, then a new one is
                            // started for the suid. The from_type is 2 here and 3 in the "call"
                            // branch below.
                            ActivityManager.getInstance().finish(P2PMessageActivity.class);
                            Intent intent = new Intent(activity, P2PMessageActivity.class);
                            intent.putExtra("account", params.getSuid());
                            intent.putExtra("customization", NimUIKitImpl.getCommonP2PSessionCustomization());
                            intent.putExtra("from_type", 2);
                            activity.startActivity(intent);
                        }
                    } else if (uri.equals("call")) {
                        //发起呼叫
                        NavToParamsBean params = navToBean.getParams();
                        if (params != null) {
                            // Same sequence as "giftList", differing only in from_type 3.
                            ActivityManager.getInstance().finish(P2PMessageActivity.class);
                            Intent intent = new Intent(activity, P2PMessageActivity.class);
                            intent.putExtra("account", params.getSuid());
                            intent.putExtra("customization", NimUIKitImpl.getCommonP2PSessionCustomization());
                            intent.putExtra("from_type", 3);
                            activity.startActivity(intent);
                        }
                    } else if (uri.equals("myIncome")) {
                        //     跳转到我的收益
                        IntentUtil.toAct(activity, MineIncomeActivity.class);
                    } else if (uri.equals("complain")) {
                        //     跳转到意见反馈
                        IntentUtil.toAct(activity, OpinionSetActivity.class);
                    } else if (uri.equals("customer")) {
                        //     跳转到在线客服
                        ConsultSource source = new ConsultSource(null, null, null);
                        Unicorn.openServiceActivity(activity, "在线客服", source);
                    } else if (uri.equals("uploadAvatar")) {
                        //     跳转到上传头像
                        IntentUtil.toAct(activity, PhotographTipActivityDialog.class);
                    } else if (uri.equals("login")) {
                        //     跳转到登录页
                        UserManager.getInstance().notifyUserInfoChanged(new LoginOutTypeBean());
                        activity.finish();
                    } else if (uri.equals("serviceSchedule")) {
                        //     跳转到服务时间
                        IntentUtil.toAct(activity, ServiceScheduleActivity.class);
                    } else if (uri.equals("attention")) {   //     跳转到关注列表
                        Intent intent = new Intent(activity, MineRelationActivity.class);
                        // MineRelationActivity is reused for both lists; "type" is 1 here and 2
                        // for "fans".
                        intent.putExtra("type", 1);
                        activity.startActivity(intent);
                    } else if (uri.equals("fans")) {   //     跳转到粉丝列表
                        Intent intent = new Intent(activity, MineRelationActivity.class);
                        intent.putExtra("type", 2);
                        activity.startActivity(intent);
                    } else if (uri.equals("seenMe")) {   //     跳转到看过我
                        // "vip" holds an expiry in epoch seconds, compared against the current
                        // time divided by 1000. A stored 0 counts as VIP. A missing key reads as
                        // -1, and any current time is greater than -1, so that user counts as
                        // non-VIP.
                        long vid = SPClearUtils.getLong(activity, "vip", -1L);
                        Intent intent = new Intent(activity, WhoSeeMeActivity.class);
                        if (vid == 0L) {
                            intent.putExtra("isVip", 1);
                        } else {
                            long timelong = System.currentTimeMillis() / 1000;
                            // For example, a vid one hour ahead of now fails this test and gives
                            // isVip 1, while a vid in the past gives isVip 0.
                            if (timelong > vid) { //过期
                                intent.putExtra("isVip", 0);
                            } else { //未过期
                                intent.putExtra("isVip", 1);
                            }
                        }
                        activity.startActivity(intent);
                    }
                }
            } else if (type.equals("appBrowserFull")) {
                // The full and half browser types take the same path and open the same web view
                // with the raw uri.
                RecycleWebViewActivity.toWebView(navToBean.getUri());
            } else if (type.equals("appBrowserHalf")) {
                RecycleWebViewActivity.toWebView(navToBean.getUri());
            } else if (type.equals("systemBrowser")) {
                // A null uri makes Uri.parse throw. If no app can handle the intent, startActivity
                // throws instead. Both are caught and logged below.
                Uri uri = Uri.parse(navToBean.getUri());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else if (type.equals("appDialog")) {
                String uri = navToBean.getUri();
                if (!TextUtils.isEmpty(uri)) {
                    // "appDialog" supports only uploadAvatar; every other uri is ignored.
                    if (uri.equals("uploadAvatar")) {
                        //上传头像
                        IntentUtil.toAct(activity, PhotographTipActivityDialog.class);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure in this method is logged with the "(NavToBean)" tag and otherwise
            // ignored.
            L.e("navTo解析失败(NavToBean)", e);
        }
    }
}
