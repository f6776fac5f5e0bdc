/*
 * Wraps the Umeng social SDK for third-party login, link sharing and removing authorization on QQ
 * and WeChat. Each entry point first maps an int code or a ShareParamBean to a SHARE_MEDIA value.
 * It then asks isInstalled, which shows a toast and returns false when the client app is missing,
 * and only after that starts the SDK call. Results reach the caller through a listener passed on
 * each call. No state is shared except the lazily created instance, which shareToPlatform and
 * shareToPlatformCall need because they are instance methods while the rest are static.
 */
package com.gartevia.banxia.util.um;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.util.ToastUtil;

import java.util.Map;

/**
 * des：友盟封装管理
 */
public class UmManager {
    /**
     * Int codes taken by toThirdLogin and deleteAuth; the sharing methods below use their own
     * numbering from 1 to 5 instead.
     */
    public static final int TYPE_QQ = 0;
    public static final int TYPE_WEIXIN = 1;
    private static UmManager mInstance;

    /**
     * des 第三方授权
     */
    public static void toThirdLogin(Activity activity, int typePlatform, UMAuthListener umAuthListener) {
        SHARE_MEDIA platformQQ = null;

        // Any code other than TYPE_QQ or TYPE_WEIXIN leaves the platform null, and isInstalled
        // then returns false without a toast, so the call does nothing and the listener is never
        // called.
        switch (typePlatform) {
            case UmManager.TYPE_QQ:
                platformQQ = SHARE_MEDIA.QQ;
                break;
            case UmManager.TYPE_WEIXIN:
                platformQQ = SHARE_MEDIA.WEIXIN;
                break;
            default:
        }
        boolean ok = isInstalled(activity, platformQQ);
        if (!ok)
            return;
        // Each SDK event is forwarded unchanged to umAuthListener, so that listener must be
        // non-null.
        UMShareAPI.get(BaseApplication.getInstance()).getPlatformInfo(activity, platformQQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                umAuthListener.onStart(share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                umAuthListener.onComplete(share_media, i, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                umAuthListener.onError(share_media, i, throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                umAuthListener.onCancel(share_media, i);
            }
        });
    }

    /**
     * des 分享到某个渠道
     */
    public static void toShareChannel(Activity activity, ShareParamBean shareParamBean, IShareStatus iShareStatus, boolean isShowToast) {
        // The install check uses the bean's platform, so WEIXIN_CIRCLE is checked against the
        // WeChat app and QZONE against the QQ app.
        boolean ok = isInstalled(activity, shareParamBean.getShare_media());
        if (!ok) {
            return;
        }
        UMWeb web = new UMWeb(shareParamBean.getWebpage());
        web.setTitle(shareParamBean.getTitle());
        web.setDescription(shareParamBean.getDes());
        web.setThumb(new UMImage(activity, shareParamBean.getThumb()));
        // The outcome is reported to iShareStatus when it is non-null and as a centered toast when
        // isShowToast is true; each can be off on its own.
        new ShareAction(activity)
                .setPlatform(shareParamBean.getShare_media())
                .withMedia(web)
                .setCallback(new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        if (iShareStatus != null)
                            iShareStatus.start();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                        if (iShareStatus != null)
                            iShareStatus.success();
                        if (isShowToast)
                            ToastUtil.showCenter("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (iShareStatus != null)
                            iShareStatus.error();
                        if (isShowToast)
                            ToastUtil.showCenter("分享失败," + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                        if (iShareStatus != null)
                            iShareStatus.cancel();
                        if (isShowToast)
                            ToastUtil.showCenter("取消分享");
                    }
                })
                .share();
    }


    /**
     * Created on the first call and reused afterwards; only the two instance sharing methods need
     * it.
     */
    public static UmManager getInstance() {
        if (mInstance == null) {
            mInstance = new UmManager();
        }
        return mInstance;
    }

    /**
     * 判断app是否安装，这里也增加了对多应用的处理
     */
    public static boolean isInstalled(Activity activity, SHARE_MEDIA platform) {
        // Moments and QZone are checked against the WeChat and QQ clients. For example, QZONE with
        // QQ absent shows the QQ toast and returns false.
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            boolean installWx = umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN);
            if (!installWx)
                ToastUtil.showBottom("未安装微信");
            return installWx;
        } else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
            boolean installQQ = umShareAPI.isInstall(activity, SHARE_MEDIA.QQ);
            if (!installQQ)
                ToastUtil.showBottom("未安装QQ");
            return installQQ;
        }
        // Any other platform, including SINA or null, is reported as not installed without a
        // toast.
        return false;
    }

    /**
     * des 删除授权
     */
    public static void deleteAuth(Activity activity, int type, UMAuthListener mAuthListener) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // Each type also revokes its companion platform: QQ clears QQ and QZONE, and WeChat clears
        // WEIXIN and WEIXIN_CIRCLE. mAuthListener is passed to both revocations, and any other
        // type does nothing.
        if (type == UmManager.TYPE_QQ) {
            umShareAPI.deleteOauth(activity, SHARE_MEDIA.QQ, mAuthListener);
            umShareAPI.deleteOauth(activity, SHARE_MEDIA.QZONE, mAuthListener);
        } else {
            if (TYPE_WEIXIN == type) {
                umShareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN, mAuthListener);
                umShareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN_CIRCLE, mAuthListener);
            }
        }
    }

    /**
     * des 退出登录删除授权
     */
    public static void deleteAuth(Activity activity) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // Only the QQ revocations are wrapped, so an exception there is printed and the WeChat
        // revocations below still run; no listener is passed, so no result is reported.
        try {
            umShareAPI.deleteOauth(activity, SHARE_MEDIA.QQ, null);
            umShareAPI.deleteOauth(activity, SHARE_MEDIA.QZONE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        umShareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
        umShareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }


    /**
     * 分享到某个平台
     *
     * @param type           1微信，2朋友圈，3QQ，4QQ空间，5新浪
     * @param webUrl:        跳转的分享链接
     * @param thumbImgUrl:   缩略图的链接
     * @param title:         分享标题
     * @param description:   分享内容
     * @param activity:      上下文
     */
    public void shareToPlatform(int type, String webUrl, String thumbImgUrl, String title, String description, Activity activity) {
        // Example: type 2 shares the page as a link card to WEIXIN_CIRCLE. An unknown type leaves
        // platform null, so nothing is shared; no install check is made here and no callback is
        // set.
        UMWeb web = new UMWeb(webUrl);
        web.setThumb(new UMImage(activity, thumbImgUrl));
        web.setTitle(title);
        web.setDescription(description);

        SHARE_MEDIA platform = null;
        switch (type) {
            case 1:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                platform = SHARE_MEDIA.QQ;
                break;
            case 4:
                platform = SHARE_MEDIA.QZONE;
                break;
            case 5:
                platform = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }

        if (platform != null) {
            new ShareAction(activity).setPlatform(platform).setCallback(null)
                    .withMedia(web).share();
        }
    }


    /**
     * Same type mapping as shareToPlatform, but the outcome goes to umShareListener.
     */
    public void shareToPlatformCall(int type, String webUrl, String thumbImgUrl, String title, String description, Activity activity, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(webUrl);
        web.setThumb(new UMImage(activity, thumbImgUrl));
        web.setTitle(title);
        web.setDescription(description);

        SHARE_MEDIA platform = null;
        switch (type) {
            case 1:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                platform = SHARE_MEDIA.QQ;
                break;
            case 4:
                platform = SHARE_MEDIA.QZONE;
                break;
            case 5:
                platform = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        // isInstalled returns false for SINA and for an unknown type, so type 5 and unmapped
        // values stop here; only WeChat and QQ targets reach share.
        boolean ok = isInstalled(activity, platform);
        if (!ok)
            return;
        if (platform != null) {
            new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(umShareListener).share();
        }
    }


    /**
     * Per-share outcome hooks for toShareChannel, each called from the matching UMShareListener
     * event.
     */
    public interface IShareStatus {
        void start();

        void success();

        void error();

        void cancel();
    }

    /**
     * Authorization outcome hooks; success carries a string map of the same form that
     * UMAuthListener.onComplete delivers.
     */
    public interface IAuthStatus {
        void success(Map<String, String> map);

        void error();

        void cancel();
    }
}
