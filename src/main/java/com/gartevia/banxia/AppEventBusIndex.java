/*
 * Serves as a prebuilt greenrobot EventBus subscriber index. A static map links each subscriber
 * class to a SimpleSubscriberInfo that names its handler methods, the event type each one takes
 * and the thread mode. The static block fills the map once when the class loads. getSubscriberInfo
 * is the only read path: EventBus calls it while registering an object, so it can find that
 * object's handlers without scanning them by reflection. Every entry asks for ThreadMode.MAIN and
 * passes true so superclasses are checked too. Names here must match real handler methods on the
 * listed classes, because SimpleSubscriberInfo resolves each name and event type to a declared
 * method at registration.
 */
package com.gartevia.banxia;

import com.netease.nimlib.sdk.event.model.Event;
import com.gartevia.banxia.base.title.DynamicRedView;
import com.gartevia.banxia.base.title.MsgRedView;
import com.gartevia.banxia.event.EventBackgroundToFront;
import com.gartevia.banxia.event.EventBindPhone;
import com.gartevia.banxia.event.EventCall;
import com.gartevia.banxia.event.EventDynamicTotalRed;
import com.gartevia.banxia.event.EventFinishDialogRecharge;
import com.gartevia.banxia.event.EventHotTopic;
import com.gartevia.banxia.event.EventMsgTotalRed;
import com.gartevia.banxia.event.EventRefreshRecent;
import com.gartevia.banxia.event.EventReportOrOpinion;
import com.gartevia.banxia.event.EventSendGift;
import com.gartevia.banxia.event.EventStopMatch;
import com.gartevia.banxia.event.EventTextCustomMsg;
import com.gartevia.banxia.event.EventToMain;
import com.gartevia.banxia.event.EventVideoVoiceMatch;
import com.gartevia.banxia.event.EventWechatPrivacy;
import com.gartevia.banxia.event.GiftAnimatorUrlEvent;
import com.gartevia.banxia.event.GreetAccostGiftEvent;
import com.gartevia.banxia.event.MainMsgAvatarEvent;
import com.gartevia.banxia.event.MainMsgListEvent;
import com.gartevia.banxia.event.NotificationEvent;
import com.gartevia.banxia.model.event.EventMainFresh;
import com.gartevia.banxia.model.event.EventPay;
import com.gartevia.banxia.model.event.EventRelation;
import com.gartevia.banxia.nim.business.session.fragment.CustomerMessageFragment;
import com.gartevia.banxia.nim.business.session.fragment.MessageFragment;
import com.gartevia.banxia.view.homepage.activity.MainActivity;
import com.gartevia.banxia.view.homepage.activity.VideoMatchingActivity;
import com.gartevia.banxia.view.homepage.activity.VoiceMatchingActivity;
import com.gartevia.banxia.view.login.activity.LoginMain2Activity;
import com.gartevia.banxia.view.my.activity.EditInformationActivity;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.activity.MineRelationActivity;
import com.gartevia.banxia.view.my.activity.WhoSeeMeActivity;
import com.gartevia.banxia.view.my.dialog.WhoSeeMeActivityDialog;
import com.gartevia.banxia.view.my.set.ServiceScheduleActivity;
import com.gartevia.banxia.view.my.shop.GoldRechangeActivity;
import com.gartevia.banxia.view.my.shop.PointsMallActivity;
import com.gartevia.banxia.view.my.vip.VipActivity;
import com.gartevia.banxia.view.news.activity.AgoraWithFUVideoActivity;
import com.gartevia.banxia.view.news.activity.goddess.GoddessServiceSetActivity;
import com.gartevia.banxia.view.voice.dialog.VoiceRechargeThreeDialog;
import com.gartevia.banxia.view.voice.dialog.VoiceRechargeTwoDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class. It is written only inside the static initializer and only read
     * afterwards, so class-initialization ordering is what makes it visible to other threads
     * without locking.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each SubscriberMethodInfo pairs a method name with its event parameter type, so
        // eventMain here must be a declared method taking EventStopMatch. VoiceMatchingActivity
        // registers the same pair, so one posted EventStopMatch reaches whichever of the two
        // activities is registered at the time.
        putIndex(new SimpleSubscriberInfo(VideoMatchingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventMain", EventStopMatch.class, ThreadMode.MAIN),
        }));

        // VoiceRechargeTwoDialog lists the same handler, so posting EventFinishDialogRecharge
        // reaches both dialogs when both are registered.
        putIndex(new SimpleSubscriberInfo(VoiceRechargeThreeDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetMessage", EventFinishDialogRecharge.class, ThreadMode.MAIN),
        }));

        // EventPay has four subscribers in this index, all through eventGift: VipActivity,
        // WhoSeeMeActivity, GoldRechangeActivity and WhoSeeMeActivityDialog.
        putIndex(new SimpleSubscriberInfo(VipActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventGift", EventPay.class, ThreadMode.MAIN),
        }));

        // Event here is the NIM SDK model class imported above, not one of the app's own event
        // types. MineInfoActivity, GoddessServiceSetActivity, EditInformationActivity and
        // PointsMallActivity all subscribe to it.
        putIndex(new SimpleSubscriberInfo(MineInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventFresh", Event.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GoddessServiceSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventPerson", Event.class, ThreadMode.MAIN),
        }));

        // Five overloads share the name onGetMessage and are told apart only by event type, which
        // is why each needs its own entry. CustomerMessageFragment carries an identical list of
        // the same five pairs.
        putIndex(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetMessage", EventSendGift.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", EventTextCustomMsg.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", EventHotTopic.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", EventCall.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", GiftAnimatorUrlEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AgoraWithFUVideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetMessage", EventBackgroundToFront.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EditInformationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventPerson", Event.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WhoSeeMeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventGift", EventPay.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PointsMallActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventPerson", Event.class, ThreadMode.MAIN),
        }));

        // Unlike in MineInfoActivity, eventFresh here takes EventRelation, so the same method name
        // maps to different event types in different classes.
        putIndex(new SimpleSubscriberInfo(MineRelationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventFresh", EventRelation.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GoldRechangeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventGift", EventPay.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ServiceScheduleActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventMain", EventReportOrOpinion.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CustomerMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetMessage", EventSendGift.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", EventTextCustomMsg.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", EventHotTopic.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", EventCall.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetMessage", GiftAnimatorUrlEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(VoiceMatchingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventMain", EventStopMatch.class, ThreadMode.MAIN),
        }));

        // MainActivity has the most handlers. eventGift appears three times, for
        // GreetAccostGiftEvent, MainMsgAvatarEvent and MainMsgListEvent, so it is overloaded. Each
        // overload must stay declared with exactly that parameter type, or lookup of its entry
        // fails.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventPerson", EventMainFresh.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("event", NotificationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventMain", EventBindPhone.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventMatch", EventVideoVoiceMatch.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventGift", GreetAccostGiftEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventGift", MainMsgAvatarEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshRecent", EventRefreshRecent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMain", EventToMain.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("eventGift", MainMsgListEvent.class, ThreadMode.MAIN),
        }));

        // DynamicRedView and MsgRedView each subscribe a method named event, to
        // EventDynamicTotalRed and EventMsgTotalRed respectively.
        putIndex(new SimpleSubscriberInfo(DynamicRedView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("event", EventDynamicTotalRed.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WhoSeeMeActivityDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventGift", EventPay.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(VoiceRechargeTwoDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetMessage", EventFinishDialogRecharge.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MsgRedView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("event", EventMsgTotalRed.class, ThreadMode.MAIN),
        }));

        // Last entry. Any new subscriber class needs its own putIndex call inside this block, or
        // EventBus will not find it in the index.
        putIndex(new SimpleSubscriberInfo(LoginMain2Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMain", EventWechatPrivacy.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Uses the info's own subscriber class as the key, so a second putIndex for the same class
     * replaces the earlier entry rather than merging the method lists.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the stored entry or null. A null answer makes EventBus fall back to finding that
     * class's handlers by reflection, as it would for any class not listed above.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
