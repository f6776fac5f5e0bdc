/*
 * Shows app-wide popups and animations on whatever activity ActivityManager reports as current, by
 * casting it to BaseActivity and calling its dialog or animation method. The greeting gift is
 * different: it goes out as an EventBus event for subscribers to handle. Each show method runs
 * inside a try that swallows every exception. A null top activity, or one that is not a
 * BaseActivity, therefore just means nothing is shown. A PermissionHelperActivity on top
 * suppresses the red bag, visit and animation popups.
 */
package com.gartevia.banxia.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.event.GreetAccostGiftEvent;
import com.gartevia.banxia.model.home.GreetAccostGiftBean;
import com.gartevia.banxia.model.news.CustomNotificationBean;
import com.gartevia.banxia.model.news.CustomNotificationInfoBean;
import com.gartevia.banxia.permission.PermissionHelperActivity;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.WelcomeActivity;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GlobalDialogManager {

    /**
     * Created on the first getInstance call and kept in this static field afterwards; it holds no
     * state of its own.
     */
    private static GlobalDialogManager instance;

    private GlobalDialogManager() {
    }

    public static GlobalDialogManager getInstance() {
        if (instance == null) instance = new GlobalDialogManager();
        return instance;
    }


    /**
     * 任务红包
     */
    public void showTaskRedBag(CustomNotificationBean bean) {
        try{
            Activity top = ActivityManager.getInstance().getCurrent();
            // Returning here keeps the red bag dialog from being shown over the permission prompt
            // screen.
            if (top instanceof PermissionHelperActivity) {
                return;
            }
            ((BaseActivity) top).showRedBagDialog(bean);
        } catch (Exception e) {}
    }

    /**
     * 问候礼物
     */
    public void showGreetAccostView(String avatar, String name, String suid,
                                    GreetAccostGiftBean bean) {
        // No activity lookup happens here; the event carries the data to any registered EventBus
        // subscriber.
        GreetAccostGiftEvent greetAccostGiftEvent = new GreetAccostGiftEvent();
        greetAccostGiftEvent.setAvatar(avatar);
        // The name argument is stored in the event's content field, not a separate name field.
        greetAccostGiftEvent.setContent(name);
        greetAccostGiftEvent.setSuid(suid);
        greetAccostGiftEvent.setGreetAccostGiftBean(bean);
        EventBus.getDefault().post(greetAccostGiftEvent);
    }

    /**
     * 封号红包
     */
    public void showBanAccountBag(CustomNotificationBean bean) {
        try{
            // If the current activity is not a BaseActivity, the ClassCastException is caught
            // below and nothing is shown.
            BaseActivity top = (BaseActivity) ActivityManager.getInstance().getCurrent();
            // The activity is passed both as the receiver and as the second argument.
            top.showBanAccountBag(bean, top);
        } catch (Exception e) {}
    }

    /**
     * 封号红包
     */
    public void showBanAccountBag() {
        try{
            ((BaseActivity) ActivityManager.getInstance().getCurrent()).showBanAccountBag();
        } catch (Exception e) {}
    }

    /**
     * 访问弹窗
     */
    public void showVideoDialog(CustomNotificationBean bean) {
        try{
            Activity top = ActivityManager.getInstance().getCurrent();
            if (top instanceof PermissionHelperActivity) {
                return;
            }
            BaseActivity last = (BaseActivity) top;

            CustomNotificationInfoBean data = bean.getData();
            // The dialog is only shown when the notification carries data; the notification type
            // is passed alongside it.
            if (data != null) last.showMaleDialog(data, bean.getType());
        } catch (Exception e) {}

    }

    /**
     * 线上动画
     */
    public void showFlutter(List<CustomNotificationBean> flutterBeans) {
        try{
            Activity top = ActivityManager.getInstance().getCurrent();
            // The animation is skipped on the splash, video call, picture selector and permission
            // screens.
            if (top instanceof WelcomeActivity
                    || top instanceof AgoraWithFUVideoActivity
                    || top instanceof PictureSelectorWeChatStyleActivity
                    || top instanceof PermissionHelperActivity) {
                return;
            }
            // A missing "is_login" key reads as false, so a user who never logged in gets no
            // animation.
            boolean isLogin = SPClearUtils.getBoolean(BaseApplication.getInstance(), "is_login", false);
            if(!isLogin) return;
            // Nothing is played while isPost() is true or the list is empty; a null list throws
            // here and is swallowed by the catch.
            if(!BaseApplication.getInstance().isPost()&&flutterBeans.size() > 0){
                BaseActivity topp = (BaseActivity) top;
                topp.flutter(flutterBeans);
            }
        } catch (Exception e) {}
    }
}
