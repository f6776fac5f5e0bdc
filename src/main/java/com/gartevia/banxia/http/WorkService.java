/*
 * Declares the app's HTTP API as a Retrofit interface. Each abstract method maps one call to a
 * server path, and Retrofit builds the implementation at runtime. It turns every @Field argument
 * into a form-encoded key and parses the reply into BaseResult wrapping the named bean. Every
 * method except downloadFile returns an RxJava3 Observable, so the Retrofit instance that creates
 * this service needs a call adapter for those types. The interface keeps no state, and several
 * server paths are reached through overloads that differ only in which keys end up in the form.
 */
package com.gartevia.banxia.http;

import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.dynamic.AttentionDynamicListBean;
import com.gartevia.banxia.model.dynamic.MomentListBean;
import com.gartevia.banxia.model.dynamic.MomentsDynamicListBean;
import com.gartevia.banxia.model.dynamic.MomentsLikeBean;
import com.gartevia.banxia.model.dynamic.MomentsNewsListBean;
import com.gartevia.banxia.model.home.AppCheckUpdateBean;
import com.gartevia.banxia.model.home.AppOccupationListBean;
import com.gartevia.banxia.model.home.AppUploadConfigBean;
import com.gartevia.banxia.model.home.AvQuickMatchBean;
import com.gartevia.banxia.model.home.CityMatchConfigBean;
import com.gartevia.banxia.model.home.FateRecommendListBean;
import com.gartevia.banxia.model.home.HomeIndexBean;
import com.gartevia.banxia.model.home.HomeIndexVideoBean;
import com.gartevia.banxia.model.home.HomeTaskBean;
import com.gartevia.banxia.model.home.HomeVideoWallBean;
import com.gartevia.banxia.model.home.HomeVideoWallRuleBean;
import com.gartevia.banxia.model.home.NewUserTaskBean;
import com.gartevia.banxia.model.home.TagListBean;
import com.gartevia.banxia.model.home.TaskListBean;
import com.gartevia.banxia.model.home.UserCheckBlockBean;
import com.gartevia.banxia.model.home.UserPopupsBean;
import com.gartevia.banxia.model.home.VideoUserListBean;
import com.gartevia.banxia.model.home.VoiceUserListBean;
import com.gartevia.banxia.model.login.IsShowInviteBean;
import com.gartevia.banxia.model.login.LoginDataBean;
import com.gartevia.banxia.model.login.PassportLoginBean;
import com.gartevia.banxia.model.login.RandomAvatarBean;
import com.gartevia.banxia.model.login.RandomNikenameBean;
import com.gartevia.banxia.model.login.WelcomeDetailBean;
import com.gartevia.banxia.model.message.AccostMsgBean;
import com.gartevia.banxia.model.message.AdBannerList;
import com.gartevia.banxia.model.message.ChatGoldListBean;
import com.gartevia.banxia.model.message.GoddessFriendListBean;
import com.gartevia.banxia.model.message.GoddessPrivilegeBean;
import com.gartevia.banxia.model.message.GoddessServiceSetBean;
import com.gartevia.banxia.model.message.GreetMsgBean;
import com.gartevia.banxia.model.message.MatchDetailsBean;
import com.gartevia.banxia.model.message.MsgIntimateCallBean;
import com.gartevia.banxia.model.message.UserSimpleBean;
import com.gartevia.banxia.model.message.goddessMathGetInteagralBean;
import com.gartevia.banxia.model.mine.BindWeChatBean;
import com.gartevia.banxia.model.mine.BlackAndAttentionBean;
import com.gartevia.banxia.model.mine.ContactCountBean;
import com.gartevia.banxia.model.mine.GetGoldShortPopBean;
import com.gartevia.banxia.model.mine.GetUserExchangeListBean;
import com.gartevia.banxia.model.mine.MallGoldListBean;
import com.gartevia.banxia.model.mine.MineBillListBean;
import com.gartevia.banxia.model.mine.MyAuthListBean;
import com.gartevia.banxia.model.mine.ReportReasonListBean;
import com.gartevia.banxia.model.mine.SelfContactListBean;
import com.gartevia.banxia.model.mine.SelfDetailBean;
import com.gartevia.banxia.model.mine.SelfGetRichCharmBean;
import com.gartevia.banxia.model.mine.SelfGuardListBean;
import com.gartevia.banxia.model.mine.SelfProfileBean;
import com.gartevia.banxia.model.mine.ShareGetBean;
import com.gartevia.banxia.model.mine.SignInfoBean;
import com.gartevia.banxia.model.mine.UserBlackRelationBean;
import com.gartevia.banxia.model.mine.UserConfigBean;
import com.gartevia.banxia.model.mine.UserDetailBean;
import com.gartevia.banxia.model.mine.UserGiftWallBean;
import com.gartevia.banxia.model.mine.UserVisitorListBean;
import com.gartevia.banxia.model.mine.VipSignBean;
import com.gartevia.banxia.model.mine.VoiceSignTemplateBean;
import com.gartevia.banxia.model.mine.VoiceVideoInfoDTO;
import com.gartevia.banxia.model.mine.WalletBean;
import com.gartevia.banxia.model.mine.set.AccostMsgListBean;
import com.gartevia.banxia.model.mine.set.AdoleScentStatusBean;
import com.gartevia.banxia.model.mine.set.AuthRealBean;
import com.gartevia.banxia.model.mine.set.AuthRealStatusBean;
import com.gartevia.banxia.model.mine.set.BlackSetListBean;
import com.gartevia.banxia.model.mine.set.DestoryAccountRuleBean;
import com.gartevia.banxia.model.mine.set.DestoryCheckDetailBean;
import com.gartevia.banxia.model.mine.set.FeedBackListBean;
import com.gartevia.banxia.model.mine.set.GetAccostTalkBean;
import com.gartevia.banxia.model.mine.set.GetChargeSetInfoBean;
import com.gartevia.banxia.model.mine.set.IntegralExchangeListBean;
import com.gartevia.banxia.model.mine.set.InviteIndexBean;
import com.gartevia.banxia.model.mine.set.InviterCheckBean;
import com.gartevia.banxia.model.mine.set.PrivacySetBean;
import com.gartevia.banxia.model.mine.set.ReportListBean;
import com.gartevia.banxia.model.mine.set.SelfGetWechatBean;
import com.gartevia.banxia.model.mine.set.UserInviterListBean;
import com.gartevia.banxia.model.mine.set.ViolationSetBean;
import com.gartevia.banxia.model.mine.set.WithDrawalTipBean;
import com.gartevia.banxia.model.mine.vip.VipDetailBean;
import com.gartevia.banxia.model.mine.vip.VipListBean;
import com.gartevia.banxia.model.mine.vip.VipRechargeBean;
import com.gartevia.banxia.model.news.CallBean;
import com.gartevia.banxia.model.news.ChatShootBean;
import com.gartevia.banxia.model.news.GiftBean;
import com.gartevia.banxia.model.news.GiftTipsBean;
import com.gartevia.banxia.model.news.GoddessTodayBean;
import com.gartevia.banxia.model.news.HotChatTopicBean;
import com.gartevia.banxia.model.news.IntimateGradeBean;
import com.gartevia.banxia.model.news.MsgHotChatTopicBean;
import com.gartevia.banxia.model.news.MsgIntegralRuleBean;
import com.gartevia.banxia.model.news.MsgQuickReplayBean;
import com.gartevia.banxia.model.news.PayRelationBean;
import com.gartevia.banxia.model.news.SendGiftBean;
import com.gartevia.banxia.model.news.SendMessageBean;
import com.gartevia.banxia.model.news.VideoFinishBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 所有接口类
 */

public interface WorkService {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * passportTestLogin below posts to this same path, sending countryCode, mobile and smsCode
     * instead of operatorToken and shuMeiDeviceId. Primitive int arguments such as loginType are
     * always sent as their decimal text. A null String argument is left out of the form, so
     * callers choose which credentials the server sees by passing null for the rest.
     */
    @FormUrlEncoded
    @POST("/passport/login")
    Observable<BaseResult<PassportLoginBean>> passportLogin(@Field("loginType") int loginType,
                                                            @Field("authOpenid") String authOpenid,
                                                            @Field("authAccessToken") String authAccessToken,
                                                            @Field("androidImei") String androidImei,
                                                            @Field("operatorToken") String operatorToken,
                                                            @Field("shuMeiDeviceId") String shuMeiDeviceId);

    /*测试登录*/
    @FormUrlEncoded
    @POST("/passport/login")
    Observable<BaseResult<PassportLoginBean>> passportTestLogin(@Field("countryCode") int countryCode,
                                                                @Field("mobile") String mobile,
                                                                @Field("smsCode") String smsCode,
                                                                @Field("loginType") int loginType,
                                                                @Field("authOpenid") String authOpenid,
                                                                @Field("authAccessToken") String authAccessToken,
                                                                @Field("androidImei") String androidImei);

    /**
     * scene is sent as a bare number whose meaning is not defined here. countryCode is a String in
     * this method but an int in passportTestLogin. Both reach the server as text, but the int form
     * cannot carry a leading zero or a plus sign.
     */
    @FormUrlEncoded
    @POST("/sms/send")
    Observable<BaseResult<Object>> sendSms(@Field("mobile") String mobile,
                                           @Field("countryCode") String countryCode,
                                           @Field("scene") int scene);

    @POST("/passport/randomNickname")
    Observable<BaseResult<RandomNikenameBean>> randomNickname();

    /**
     * All eight values are Strings, so any that is null is dropped from the form rather than sent
     * empty. Passing "" instead sends the key with an empty value. passportRegister resends most
     * of the same keys.
     */
    @FormUrlEncoded
    @POST("/app/activate")
    Observable<BaseResult<IsShowInviteBean>> beforeRegister(@Field("systemType") String systemType,
                                                            @Field("downloadChannel") String downloadChannel,
                                                            @Field("systemVersion") String systemVersion,
                                                            @Field("mobileBrand") String mobileBrand,
                                                            @Field("umengId") String umengId,
                                                            @Field("mac") String mac,
                                                            @Field("oaid") String oaid,
                                                            @Field("openInstallParam") String openInstallParam);


    @POST("/passport/randomAvatar")
    Observable<BaseResult<RandomAvatarBean>> passportRandomAvatar();



    @FormUrlEncoded
    @POST("/passport/register")
    Observable<BaseResult<LoginDataBean>> passportRegister(@Field("regToken") String reqToken,
                                                           @Field("gender") int gender,
                                                           @Field("nickname") String nickname,
                                                           @Field("birthday") String birthday,
                                                           @Field("appid") String appid,
                                                           @Field("avatarId") int avatarId,
                                                           @Field("inviteCode") String inviteCode,
                                                           @Field("longitude") double longitude,
                                                           @Field("latitude") double latitude,
                                                           @Field("constellation") String constellation,
                                                           @Field("downloadChannel") String downloadChannel,
                                                           @Field("mobileBrand") String mobileBrand,
                                                           @Field("umengId") String umengId,
                                                           @Field("mac") String mac,
                                                           @Field("oaid") String oaid,
                                                           @Field("systemVersion") String systemVersion,
                                                           @Field("openInstallParam") String openInstallParam,
                                                           @Field("shuMeiDeviceId") String shuMeiDeviceId);



    @POST("/self/wallet")
    Observable<BaseResult<WalletBean>> selfWallet();

    @POST("/vip/vipList")
    Observable<BaseResult<VipListBean>> vipList();

    @POST("/vip/vipDetails")
    Observable<BaseResult<VipDetailBean>> vipDetail();

    /**
     * All three values are ints, so each key is always in the form, even when zero.
     */
    @FormUrlEncoded
    @POST("/vip/vipRecharge")
    Observable<BaseResult<VipRechargeBean>> vipRecharge(@Field("channel") int channel,
                                                        @Field("goodsId") int goodsId,
                                                        @Field("autoRenew") int autoRenew);

    /**
     * Unlike vipRecharge, goodsId is a String here, so a null goodsId is omitted. The reply parses
     * into the same VipRechargeBean, so a change to that bean affects both recharge calls.
     */
    @FormUrlEncoded
    @POST("/wallet/recharge")
    Observable<BaseResult<VipRechargeBean>> goldRecharge(@Field("channel") int channel,
                                                         @Field("goodsId") String goodsId);


    @POST("/mall/goldList")
    Observable<BaseResult<MallGoldListBean>> mallGoldList();

    @POST("/chat/goldList")
    Observable<BaseResult<ChatGoldListBean>> chatGoldList();

    @POST("/user/userConfig")
    Observable<BaseResult<UserConfigBean>> userConfig();

    @POST("/app/voiceSignTemplate")
    Observable<BaseResult<VoiceSignTemplateBean>> voiceSignTemplate();

    /**
     * avRules and avTip both parse into HomeIndexBean, the type homeIndex also uses. A field added
     * to that bean for one of these replies is therefore seen by all three.
     */
    @POST("/av/rules")
    Observable<BaseResult<HomeIndexBean>> avRules();

    @POST("/av/tip")
    Observable<BaseResult<HomeIndexBean>> avTip();

    @POST("/app/interestTagList")
    Observable<BaseResult<TagListBean>> appInterestTagList();

    @POST("/app/occupationList")
    Observable<BaseResult<AppOccupationListBean>> appOccupationList();

    /**
     * The payload type is Object, so nothing typed is read from the data part. The outcome has to
     * come from BaseResult itself; the same holds for every BaseResult<Object> method in this
     * interface.
     */
    @FormUrlEncoded
    @POST("/passport/checkNickname")
    Observable<BaseResult<Object>> checkNickname(@Field("nickname") String nickname);

    /**
     * inviterCheck and updateInviteCode send the same inviteCode key to different paths. Only the
     * first returns a typed InviterCheckBean.
     */
    @FormUrlEncoded
    @POST("/user/inviterCheck")
    Observable<BaseResult<InviterCheckBean>> inviterCheck(@Field("inviteCode")String inviteCode);

    @FormUrlEncoded
    @POST("/user/updateInviteCode")
    Observable<BaseResult<Object>> updateInviteCode(@Field("inviteCode") String inviteCode);

    /**
     * password and isOpen travel together in one form. Both are always present unless password is
     * null, in which case only isOpen is sent. userAdoleScentStatus reads the state back with no
     * arguments.
     */
    @FormUrlEncoded
    @POST("/user/setAdolescent")
    Observable<BaseResult<Object>> setAdolescent(@Field("password") String password,
                                                 @Field("isOpen") int isOpen);
    @POST("/user/adolescentStatus")
    Observable<BaseResult<AdoleScentStatusBean>> userAdoleScentStatus();

    @POST("/gift/list")
    Observable<BaseResult<GiftBean>> getGiftList();

    @FormUrlEncoded
    @POST("/self/authPerson")
    Observable<BaseResult<Object>> selfAuthPerson(@Field("personAuthId")int personAuthId);

    /**
     * Posts toSuid and type and reads a CallBean. avAcceptMatch, avAgreeMatch and
     * getCallInfoFromRoom return the same CallBean, so code handling a call can treat all their
     * results alike.
     */
    @FormUrlEncoded
    @POST("/chat/call")
    Observable<BaseResult<CallBean>> getCallInfo(@Field("toSuid")String toSuid,
                                                 @Field("type")int type);

    /**
     * Posts a generic type/isOpen pair to /app/set. Which setting changes depends only on the type
     * value the caller passes, not on the method name.
     */
    @FormUrlEncoded
    @POST("/app/set")
    Observable<BaseResult<Object>> appSetVoice(@Field("type")int type,
                                               @Field("isOpen")int isOpen);




    /**
     * homeVideoWall reads the wall and homeVideoWallSet writes a single videoWall int.
     * homeVideoWallRule reads /home/videoWallDetails, a path whose name differs from the method's.
     */
    @POST("/home/videoWall")
    Observable<BaseResult<HomeVideoWallBean>> homeVideoWall();

    @FormUrlEncoded
    @POST("/home/videoWallSet")
    Observable<BaseResult<Object>> homeVideoWallSet(@Field("videoWall") int videoWall);

    @POST("/home/videoWallDetails")
    Observable<BaseResult<HomeVideoWallRuleBean>> homeVideoWallRule();

    /**
     * page and withAdBannerList are both ints and always sent. withAdBannerList is a number rather
     * than a boolean, so the caller decides which integer to pass. videoUserList below sends the
     * same form to a different path.
     */
    @FormUrlEncoded
    @POST("/av/voiceUserList")
    Observable<BaseResult<VoiceUserListBean>> voiceUserList(@Field("page")int page,
                                                            @Field("withAdBannerList")int withAdBannerList);

    @FormUrlEncoded
    @POST("/av/videoUserList")
    Observable<BaseResult<VideoUserListBean>> videoUserList(@Field("page")int page,
                                                            @Field("withAdBannerList")int withAdBannerList);


    /**
     * signSign and signSignInfo both return SignInfoBean, so the action and the read-only query
     * give the caller the same shape.
     */
    @POST("/sign/sign")
    Observable<BaseResult<SignInfoBean>> signSign();

    @POST("/sign/signInfo")
    Observable<BaseResult<SignInfoBean>> signSignInfo();

    @POST("/task/list")
    Observable<BaseResult<TaskListBean>> taskList();

    /**
     * longitude and latitude are always sent. A device with no position fix reports whatever
     * default the caller passes, for example 0.0 goes out as the text "0.0". adCode, provinceName
     * and cityName are Strings and drop out of the form when null.
     */
    @FormUrlEncoded
    @POST("/app/uploadStartupInfo")
    Observable<BaseResult<Object>> uploadStartupInfo(@Field("systemType")String systemType,
                                                     @Field("downloadChannel")String downloadChannel,
                                                     @Field("umengId")String umengId,
                                                     @Field("systemVersion")String systemVersion,
                                                     @Field("mobileBrand") String mobileBrand,
                                                     @Field("longitude") double longitude,
                                                     @Field("latitude") double latitude,
                                                     @Field("adCode") String adCode,
                                                     @Field("provinceName") String provinceName,
                                                     @Field("cityName") String cityName);




    @POST("/share/get")
    Observable<BaseResult<ShareGetBean>> shareGet();

    @POST("/share/report")
    Observable<BaseResult<Object>> shareReport();

    @POST("/user/myAuth")
    Observable<BaseResult<MyAuthListBean>> userMyAuth();

    /**
     * avAcceptMatch needs toSuid, type and logId. rejectMatch needs only logId, and avAgreeMatch a
     * roomId instead, so the caller must already hold the logId or roomId it is answering.
     */
    @FormUrlEncoded
    @POST("/av/acceptMatch")
    Observable<BaseResult<CallBean>> avAcceptMatch(@Field("toSuid")String toSuid,
                                                   @Field("type")int type,
                                                   @Field("logId")int logId);

    @FormUrlEncoded
    @POST("/av/agreeMatch")
    Observable<BaseResult<CallBean>> avAgreeMatch(@Field("roomId")int roomId);


    @FormUrlEncoded
    @POST("/av/rejectMatch")
    Observable<BaseResult<Object>> rejectMatch(@Field("logId")int logId);

    /**
     * type is an int choosing the action for one suid, so each call changes one relation.
     * attentionBatchAdd below covers several users in a single request.
     */
    @FormUrlEncoded
    @POST("/attention/set")
    Observable<BaseResult<Object>> attentionSet(@Field("suid")String suid,
                                                @Field("type")int type);

    /**
     * suidList is one String, so the caller must join the ids before calling; the join format is
     * not fixed here. Form encoding escapes separators, so "a,b" is sent as a%2Cb and decodes back
     * to the original text on the server.
     */
    @FormUrlEncoded
    @POST("/attention/batchAdd")
    Observable<BaseResult<Object>> attentionBatchAdd(@Field("suidList")String suidList);



    /**
     * Each moments list takes an int page that is always sent. Which value is the first page is
     * not defined here.
     */
    @FormUrlEncoded
    @POST("/moments/attentionList")
    Observable<BaseResult<AttentionDynamicListBean>> momentsAttentionList(@Field("page")int page);

    @FormUrlEncoded
    @POST("/moments/newsList")
    Observable<BaseResult<MomentsNewsListBean>> momentNewsList(@Field("page")int page);

    @FormUrlEncoded
    @POST("/moments/list")
    Observable<BaseResult<MomentsDynamicListBean>> momentsList(@Field("page")int page);

    /**
     * momentsDetail and momentsLike identify the moment by an int momentsId. momentsLike returns a
     * MomentsLikeBean rather than an untyped result, so its reply carries data back.
     */
    @FormUrlEncoded
    @POST("/moments/detail")
    Observable<BaseResult<MomentListBean>> momentsDetail(@Field("momentsId")int momentsId);

    @FormUrlEncoded
    @POST("/moments/like")
    Observable<BaseResult<MomentsLikeBean>> momentsLike(@Field("momentsId")int momentsId);

    /**
     * imgList is a single String holding all image ids. videoId is an int and always sent, so a
     * post without a video still sends some videoId value. content and address are left out of the
     * form when null.
     */
    @FormUrlEncoded
    @POST("/moments/post")
    Observable<BaseResult<Object>> momentsPost(@Field("content")String content,
                                               @Field("imgList")String imgList,
                                               @Field("videoId")int videoId,
                                               @Field("address")String address);

    @FormUrlEncoded
    @POST("/moments/delete")
    Observable<BaseResult<Object>> momentDelete(@Field("momentsId")int momentsId);

    @POST("/moments/clearNews")
    Observable<BaseResult<Object>> momentClearNews();

    /**
     * Returns the same MomentsDynamicListBean as momentsList but takes a suid as well as page, so
     * both lists parse into one type.
     */
    @FormUrlEncoded
    @POST("/moments/userMomentsList")
    Observable<BaseResult<MomentsDynamicListBean>> userMomentsList(@Field("suid")String suid,
                                                                   @Field("page")int page);

    /**
     * Two overloads named msgIntimateCall reach different paths. With page alone it posts to
     * /msg/intimateCall, and with page plus type to /msg/userContact. Both parse into
     * MsgIntimateCallBean, so the endpoint is chosen purely by the number of arguments.
     */
    @FormUrlEncoded
    @POST("/msg/intimateCall")
    Observable<BaseResult<MsgIntimateCallBean>> msgIntimateCall(@Field("page")int page);
    @FormUrlEncoded
    @POST("/msg/userContact")
    Observable<BaseResult<MsgIntimateCallBean>> msgIntimateCall(@Field("page")int page,
                                                                @Field("type")int type);

    @POST("/msg/banner")
    Observable<BaseResult<AdBannerList>> getMessageBanner();

    /**
     * Deletion splits the same way as the lists above. suid alone goes to /msg/intimateCallDelete,
     * while suid with type goes to /msg/userContactDel.
     */
    @FormUrlEncoded
    @POST("/msg/intimateCallDelete")
    Observable<BaseResult<Object>> msgIntimateCallDelete(@Field("suid")String suid);
    @FormUrlEncoded
    @POST("/msg/userContactDel")
    Observable<BaseResult<Object>> msgIntimateCallDelete(@Field("suid")String suid,
                                                         @Field("type")int type);

    @POST("/user/reportReasonList")
    Observable<BaseResult<ReportReasonListBean>> reportReasonList();

    /**
     * imagesId is one String for all images, and videoId is an int that is always sent. A report
     * with no video still carries a videoId value.
     */
    @FormUrlEncoded
    @POST("/user/report")
    Observable<BaseResult<Object>> userReport(@Field("suid")String suid,
                                              @Field("content")String content,
                                              @Field("type")int type,
                                              @Field("imagesId")String imagesId,
                                              @Field("videoId")int videoId);

    /**
     * The path segment UserDetail is capitalised, unlike most paths here. URL paths are
     * case-sensitive, so it must stay exactly as written.
     */
    @FormUrlEncoded
    @POST("/user/UserDetail")
    Observable<BaseResult<UserDetailBean>> userDetail(@Field("suid")String suid);

    /**
     * userSetBlock changes the block state for a suid according to type.
     * getBlackAndAttentionStatus and userBlackRelation read related state back from just the suid.
     */
    @FormUrlEncoded
    @POST("/user/setBlock")
    Observable<BaseResult<Object>> userSetBlock(@Field("suid")String suid,
                                                @Field("type")int type);
    @FormUrlEncoded
    @POST("/user/blockAndAttention")
    Observable<BaseResult<BlackAndAttentionBean>> getBlackAndAttentionStatus(@Field("suid")String suid);


    @FormUrlEncoded
    @POST("/user/userSimple")
    Observable<BaseResult<UserSimpleBean>> userSimple(@Field("suid")String suid);

    @FormUrlEncoded
    @POST("/user/userVisitor")
    Observable<BaseResult<UserVisitorListBean>> userVisitor(@Field("page")int page);

    @FormUrlEncoded
    @POST("/user/feedback")
    Observable<BaseResult<Object>> feedback(@Field("type")int type,
                                            @Field("content")String content,
                                            @Field("imgList")String imgList,
                                            @Field("contact")String contact);

    @FormUrlEncoded
    @POST("/user/setRemark")
    Observable<BaseResult<Object>> setRemark(@Field("suid")String suid,
                                             @Field("remark")String remark);

    /**
     * Parses the reply straight into the nested SelfDetailBean.AlbumsDTO. The album part of
     * selfDetail's type is therefore also a top-level result.
     */
    @POST("/self/album")
    Observable<BaseResult<SelfDetailBean.AlbumsDTO>> selfAlbum();

    /**
     * Posts coinValue and toSuid to /gift/riskWarn and returns GiftTipsBean without sending
     * anything. sendGift below does the sending with presentId, num and toSuid. Nothing here makes
     * the first call run before the second.
     */
    @FormUrlEncoded
    @POST("/gift/riskWarn")
    Observable<BaseResult<GiftTipsBean>> sendGiftTips(@Field("coinValue")int coinValue,
                                              @Field("toSuid")String toSuid);
    @FormUrlEncoded
    @POST("/gift/present")
    Observable<BaseResult<SendGiftBean>> sendGift(@Field("presentId") int presentId,
                                                  @Field("num") int num,
                                                  @Field("toSuid") String toSuid);


    @POST("/self/tagList")
    Observable<BaseResult<TagListBean>> selfTagList();

    /**
     * Ten methods post to /self/setting, each with exactly one different key. Only the called
     * method's key is in the form, so changing two settings takes two requests. selfSettingDetail
     * reads the values back as a PrivacySetBean.
     */
    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfSetting(@Field("showWechat")int showWechat);

    @POST("/self/settingDetail")
    Observable<BaseResult<PrivacySetBean>> selfSettingDetail();

    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfShowLocationSetting(@Field("location")int location);

    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfShowLevelSetting(@Field("showLevel")int showLevel);

    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfShowGiftSetting(@Field("showGift")int showGift);

    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfShowScreenSetting(@Field("hiddenScreen")int hiddenScreen);

    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfIndividualSetting(@Field("individualRecommend")int individualRecommend);

    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfShowGuardSetting(@Field("showGuard")int showGuard);

    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfYueLaoSetting(@Field("yuelaoRecommend")int yuelaoRecommend);

    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfVoiceSetting(@Field("voiceMatch")int voiceMatch);
    /**
     * Last of the /self/setting writers. videoMatch pairs with voiceMatch above the same way the
     * av user lists pair by path.
     */
    @FormUrlEncoded
    @POST("/self/setting")
    Observable<BaseResult<Object>> selfVideoSetting(@Field("videoMatch")int videoMatch);

    /**
     * ContactCount is capitalised in the path and must be kept exactly as written, because paths
     * are case-sensitive.
     */
    @POST("/self/ContactCount")
    Observable<BaseResult<ContactCountBean>> selfContactCount();

    @FormUrlEncoded
    @POST("/self/contact")
    Observable<BaseResult<SelfContactListBean>> selfContact(@Field("page")int page,
                                                            @Field("type")int type);

    @POST("/self/blockList")
    Observable<BaseResult<BlackSetListBean>> selfBlockList();

    /**
     * feedbackId here and reportId in userReportCancel are ints, so a cancel always sends an id.
     * The caller takes it from the matching list call.
     */
    @FormUrlEncoded
    @POST("/user/feedbackCancel")
    Observable<BaseResult<Object>> userFeedbackCancel(@Field("feedbackId")int feedbackId);

    @FormUrlEncoded
    @POST("/user/feedbackList")
    Observable<BaseResult<FeedBackListBean>> userFeedBackList(@Field("page") int page);


    @FormUrlEncoded
    @POST("/user/reportList")
    Observable<BaseResult<ReportListBean>> userReportList(@Field("page") int page);

    @FormUrlEncoded
    @POST("/user/reportCancel")
    Observable<BaseResult<Object>> userReportCancel(@Field("reportId") int reportId);

    @FormUrlEncoded
    @POST("/user/blackRelation")
    Observable<BaseResult<UserBlackRelationBean>> userBlackRelation(@Field("suid")String suid);

    @POST("/invite/index")
    Observable<BaseResult<InviteIndexBean>> inviteIndex();

    @POST("/invite/rankList")
    Observable<BaseResult<UserInviterListBean>> inviterRankList();

    @FormUrlEncoded
    @POST("/invite/incomeList")
    Observable<BaseResult<UserInviterListBean>> inviterIncomeList(@Field("page")int page);

    /**
     * avQuickMatch and avMatch send the same type/status pair to different paths. Only
     * avQuickMatch returns typed data.
     */
    @FormUrlEncoded
    @POST("/av/quickMatch")
    Observable<BaseResult<AvQuickMatchBean>> avQuickMatch(@Field("type")int type,
                                @Field("status")int status);

    @FormUrlEncoded
    @POST("/av/match")
    Observable<BaseResult<Object>> avMatch(@Field("type")int type,
                                           @Field("status")int status);

    /**
     * Writing and reading the accost talk both return GetAccostTalkBean. After selfSetAccostTalk
     * the caller therefore holds the same shape selfGetAccostTalk gives.
     */
    @FormUrlEncoded
    @POST("/self/setAccostTalk")
    Observable<BaseResult<GetAccostTalkBean>> selfSetAccostTalk(@Field("content")String content);

    @POST("/self/getAccostTalk")
    Observable<BaseResult<GetAccostTalkBean>> selfGetAccostTalk();

    /**
     * prepage is its own key and is not derived from page here. The caller supplies both values.
     */
    @FormUrlEncoded
    @POST("/app/violationNotice")
    Observable<BaseResult<ViolationSetBean>> appViolationNotice(@Field("page")int page,
                                                                @Field("prepage")int prepage);

    /**
     * msgType and isQuickReply are ints and always sent, while a null content is dropped. sendMsg
     * and sendThreeMsg both return SendMessageBean.
     */
    @FormUrlEncoded
    @POST("/msg/sendMsg")
    Observable<BaseResult<SendMessageBean>> sendMsg(@Field("suid")String suid,
                                                                   @Field("msgType")int msgType,
                                                                   @Field("content")String content,
                                                                   @Field("isQuickReply")int isQuickReply);

    /**
     * imageId and audioId are ints and always present. A message without an image or audio still
     * carries both keys with whatever value the caller uses for none.
     */
    @FormUrlEncoded
    @POST("/msg/sendThreeMsg")
    Observable<BaseResult<SendMessageBean>> sendThreeMsg(@Field("imageId")int imageId,
                                                         @Field("audioId")int audioId,
                                                         @Field("content")String content,
                                                         @Field("suid")String suid);

    @FormUrlEncoded
    @POST("/msg/getPayRelation")
    Observable<BaseResult<PayRelationBean>> getPayRelation(@Field("suid")String suid);

    @FormUrlEncoded
    @POST("/user/intimateGrade")
    Observable<BaseResult<IntimateGradeBean>> getIntimateList(@Field("suid")String suid);

    /**
     * Fetches a CallBean from roomId alone, whereas getCallInfo starts from toSuid and type.
     */
    @FormUrlEncoded
    @POST("/chat/getRoom")
    Observable<BaseResult<CallBean>> getCallInfoFromRoom(@Field("roomId")int roomId);

    @FormUrlEncoded
    @POST("/user/getUserVoiceVideoInfo")
    Observable<BaseResult<VoiceVideoInfoDTO>> getUserVoiceVideoInfo(@Field("suid")String suid);

    /**
     * Only the image's id is sent, never its bytes, so the server must already know that image.
     */
    @FormUrlEncoded
    @POST("/chat/pornCheck")
    Observable<BaseResult<ChatShootBean>> postChatShoot(@Field("roomId")int roomId,
                                                        @Field("imageId")int imageId);
    /**
     * Reports a hang-up with toSuid, type and hangupType and gets no typed data back.
     * getVideoFinish below fetches the settlement separately by roomId.
     */
    @FormUrlEncoded
    @POST("/chat/notice")
    Observable<BaseResult<Object>> chatHangUpNotice(@Field("toSuid")String toSuid,
                                               @Field("type")int type,
                                               @Field("hangupType")int hangupType);

    @FormUrlEncoded
    @POST("/chat/settlement")
    Observable<BaseResult<VideoFinishBean>> getVideoFinish(@Field("roomId")int roomId);
    @FormUrlEncoded
    @POST("/msg/accostMsg")
    Observable<BaseResult<AccostMsgBean>> msgAccostMsg(@Field("suid")String suid);
    /**
     * Two accostMsgUpdate overloads share /msg/accostMsgUpdate, and this one sends dataId. An int
     * field is always sent, so passing 0 still sends dataId=0. The only way to leave the key out
     * is the three-argument overload below.
     */
    @FormUrlEncoded
    @POST("/msg/accostMsgUpdate")
    Observable<BaseResult<Object>> accostMsgUpdate(@Field("dataId")int dataId,
                                                   @Field("imageId")int imageId,
                                                   @Field("voiceId")int voiceId,
                                                   @Field("content")String content
            );
    /**
     * The form holds only imageId, voiceId and content, with no dataId key at all.
     */
    @FormUrlEncoded
    @POST("/msg/accostMsgUpdate")
    Observable<BaseResult<Object>> accostMsgUpdate(@Field("imageId")int imageId,
                                                   @Field("voiceId")int voiceId,
                                                   @Field("content")String content
    );

    /**
     * dataIdList is one String, so several ids must be joined by the caller before a single delete
     * request.
     */
    @FormUrlEncoded
    @POST("/msg/accostMsgDelete")
    Observable<BaseResult<Object>> accostMsgDelete(@Field("dataIdList")String dataIdList);

    @FormUrlEncoded
    @POST("/msg/greetMsg")
    Observable<BaseResult<GreetMsgBean>> msgGreetMsg(@Field("suid")String suid);

    @POST("/msg/accostMsgList")
    Observable<BaseResult<AccostMsgListBean>> accostMsgList();

    /**
     * Returns PassportLoginBean, the same type as passportLogin. countryCode is a String here, as
     * in sendSms.
     */
    @FormUrlEncoded
    @POST("/self/bindMobile")
    Observable<BaseResult<PassportLoginBean>> selfBindMobile(@Field("mobile")String mobile,
                                                             @Field("countryCode")String countryCode,
                                                             @Field("smsCode")String smsCode);

    @FormUrlEncoded
    @POST("/msg/quickReply")
    Observable<BaseResult<MsgQuickReplayBean>> msgQuickReplay(@Field("suid")String suid);

    /**
     * Unlike accostMsgUpdate, imageId and voiceId are Strings here, so passing null omits them
     * instead of sending a number. Only the path and field keys reach the server, whatever the
     * method is named.
     */
    @FormUrlEncoded
    @POST("/msg/quickReplyUpdate")
    Observable<BaseResult<Object>> msgQuickReplayUpdate(@Field("imageId")String imageId,
                                                   @Field("voiceId")String voiceId,
                                                   @Field("content")String content
    );

    @POST("/msg/hotChatTopicList")
    Observable<BaseResult<MsgHotChatTopicBean>> msgHotChatTopicList();


    @FormUrlEncoded
    @POST("/msg/hotChatTopicAdd")
    Observable<BaseResult<Object>> msgHotChatTopicAdd(@Field("content")String content);

    /**
     * hId is an int and always sent. The request is made from the path and key alone, so the
     * method name has no effect on it.
     */
    @FormUrlEncoded
    @POST("/msg/hotChatTopicDel")
    Observable<BaseResult<Object>> msgHomtChatTopicDel(@Field("hId")int hId);

    @POST("/msg/incomeRule")
    Observable<BaseResult<MsgIntegralRuleBean>> msgIntegralRule();


    /**
     * date is a String sent exactly as given. No format is checked here, so the caller must
     * produce the one the server accepts.
     */
    @FormUrlEncoded
    @POST("/goddess/todayData")
    Observable<BaseResult<GoddessTodayBean>> goddessTodayData(@Field("date")String date);


    /**
     * The arguments run type then page, the reverse of selfContact. Form keys are named, so the
     * order only matters at the Java call site.
     */
    @FormUrlEncoded
    @POST("/goddess/friendList")
    Observable<BaseResult<GoddessFriendListBean>> goddessFriendList(@Field("type")int type,
                                                                     @Field("page")int page

                                                 );
    @POST("/goddess/matchDetails")
    Observable<BaseResult<GoddessPrivilegeBean>> goddessMatchDetails();

    @POST("/goddess/privilege")
    Observable<BaseResult<GoddessPrivilegeBean>> goddessPrivilege();

    /**
     * The path segment is spelled mathOnOff, and only this exact string reaches the server. The
     * reply parses into MatchDetailsBean.
     */
    @FormUrlEncoded
    @POST("/goddess/mathOnOff")
    Observable<BaseResult<MatchDetailsBean>> goddessMathOnOff(@Field("type")int type

                                                 );

    /**
     * goddessMatchByPeople and goddessMathGetInteagral both parse into
     * goddessMathGetInteagralBean. The first sends an empty body and the second a single type int.
     */
    @POST("/goddess/matchByPeople")
    Observable<BaseResult<goddessMathGetInteagralBean>> goddessMatchByPeople();

    @FormUrlEncoded
    @POST("/goddess/matchGetIntegral")
    Observable<BaseResult<goddessMathGetInteagralBean>> goddessMathGetInteagral(@Field("type")int type

                                                 );
    @POST("/goddess/matchOpen")
    Observable<BaseResult<Object>> goddessMatchOpen();

    @POST("/goddess/serviceSetting")
    Observable<BaseResult<GoddessServiceSetBean>> goddessServiceSetting();


    @POST("/integral/withdrawalTip")
    Observable<BaseResult<WithDrawalTipBean>> withDrawalTip();

    /**
     * All four values are ints and always sent, in parameter order. For example, type 1, page 2,
     * limit 20 and status 0 are posted as type=1&page=2&limit=20&status=0.
     */
    @FormUrlEncoded
    @POST("/integral/getUserExchangeList")
    Observable<BaseResult<GetUserExchangeListBean>> integralGetUserExchangeList(@Field("type")int type,
                                                      @Field("page")int page,
                                                      @Field("limit")int limit,
                                                      @Field("status")int status
                                                 );

    /**
     * integralCash and integralExchange both parse into WalletBean, so their replies share the
     * wallet shape. amount and qty are ints and can only carry whole numbers.
     */
    @FormUrlEncoded
    @POST("/integral/cash")
    Observable<BaseResult<WalletBean>> integralCash(@Field("amount")int amount,
                                                    @Field("channel")int channel
                                                 );

    @FormUrlEncoded
    @POST("/integral/exchange")
    Observable<BaseResult<WalletBean>> integralExchange(@Field("qty")int qty
                                                 );

    @POST("/integral/exchangeList")
    Observable<BaseResult<IntegralExchangeListBean>> integralExchangeList();

    @POST("/goddess/deleteVideo")
    Observable<BaseResult<Object>> goddessDeleteVideo(
                                                 );

    /**
     * isAbandonWallet is an int flag. destroyAccountRule, destroyAccountCheck and destroyAccount
     * are separate calls, and nothing here enforces an order between them.
     */
    @FormUrlEncoded
    @POST("/self/destroyAccountCheckDetail")
    Observable<BaseResult<DestoryCheckDetailBean>> destroyAccountCheckDetail(@Field("isAbandonWallet")int isAbandonWallet
                                                 );

    /**
     * Two methods named setWechat reach different paths. This (int, int) form posts isAgree and
     * msgId to /self/exchangeWeChatProcess, while the (String) form below posts wechatId to
     * /self/setWechat. Java picks between them by argument types, so the argument types decide the
     * endpoint.
     */
    @FormUrlEncoded
    @POST("/self/exchangeWeChatProcess")
    Observable<BaseResult<Object>> setWechat(@Field("isAgree")int isAgree,
                                                @Field("msgId")int msgId
    );

    /**
     * name and account are Strings, so a null value drops its key and only the non-null one is
     * sent.
     */
    @FormUrlEncoded
    @POST("/self/bindAlipayAccount")
    Observable<BaseResult<Object>> bindAliPayAccount(@Field("name")String name,
                                             @Field("account")String account
    );

    /**
     * videoId and scene are ints and always sent. goddessDeleteVideo above takes no id and posts
     * an empty body.
     */
    @FormUrlEncoded
    @POST("/goddess/updateVideo")
    Observable<BaseResult<Object>> goddessUpdateVideo(@Field("videoId")int videoId,
                                             @Field("scene")int scene
    );

    @POST("/self/destroyAccountDetail")
    Observable<BaseResult<DestoryAccountRuleBean>> destroyAccountRule();

    @FormUrlEncoded
    @POST("/self/destroyAccountCheck")
    Observable<BaseResult<Object>> destroyAccountCheck(@Field("type")int type
    );
    /**
     * Posts an empty body. Unlike destroyAccountCheck it takes no type, so the request itself
     * carries no choice.
     */
    @POST("/self/destroyAccount")
    Observable<BaseResult<Object>> destroyAccount(

    );

    @FormUrlEncoded
    @POST("/self/exchangeWechat")
    Observable<BaseResult<Object>> exchangeWechat(@Field("suid")String suid
    );
    /**
     * VoiceSign is capitalised in the path. The reply parses into UserBlackRelationBean, the same
     * type userBlackRelation uses.
     */
    @FormUrlEncoded
    @POST("/user/VoiceSign")
    Observable<BaseResult<UserBlackRelationBean>> userVoiceSign(@Field("suid")String suid,
                                                              @Field("voiceSignId")int voiceSignId
    );

    @POST("/user/checkBlock")
    Observable<BaseResult<UserCheckBlockBean>> userCheckBlock(

    );
    /**
     * femaleAvatarList and maleAvatarList differ only in path and share HomeIndexVideoBean.
     */
    @POST("/av/femaleAvatarList")
    Observable<BaseResult<HomeIndexVideoBean>> femaleAvatarList(

    );

    @POST("/av/maleAvatarList")
    Observable<BaseResult<HomeIndexVideoBean>> maleAvatarList(

    );

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root. It reaches the same place as /task/newUserTask only when the base URL has
     * no path beyond the host.
     */
    @POST("task/newUserTask")
    Observable<BaseResult<NewUserTaskBean>> newUserTask(

    );

    /**
     * Parses into HomeTaskBean, a different type from newUserTask's NewUserTaskBean.
     */
    @POST("/task/newUserTaskList")
    Observable<BaseResult<HomeTaskBean>> newUserTaskList(

    );
    @POST("/user/userPopups")
    Observable<BaseResult<UserPopupsBean>> userPopups(

    );

    @POST("/self/getWechat")
    Observable<BaseResult<SelfGetWechatBean>> selfGetWechat(
    );

    /**
     * type is chosen by the caller, and the reply is parsed as GetGoldShortPopBean whatever type
     * is sent.
     */
    @FormUrlEncoded
    @POST("/self/getPopInfo")
    Observable<BaseResult<GetGoldShortPopBean>> selfGetPopInfo(@Field("type")int type
    );



    /**
     * page then type, both ints and always sent. selfGuardDelete below removes one entry by suid.
     */
    @FormUrlEncoded
    @POST("/self/guard")
    Observable<BaseResult<SelfGuardListBean>> selfGuard(@Field("page")int page,
                                         @Field("type")int type
    );

    @FormUrlEncoded
    @POST("/self/guardDelete")
    Observable<BaseResult<Object>> selfGuardDelete(@Field("suid")String suid
    );

    /**
     * type and price are ints, so prices go out as whole numbers. getChargeSetInfo reads the
     * current values back with no arguments.
     */
    @FormUrlEncoded
    @POST("/self/chargeSet")
    Observable<BaseResult<Object>> selfChargeSet(@Field("type")int type,
                                        @Field("price")int price
    );

    @POST("/self/bindWeChat")
    Observable<BaseResult<BindWeChatBean>> bindWeChat(
    );

    /**
     * The String overload of setWechat. It returns AuthRealBean, the same type authReal returns.
     */
    @FormUrlEncoded
    @POST("/self/setWechat")
    Observable<BaseResult<AuthRealBean>> setWechat(@Field("wechatId")String wechatId
    );

    /**
     * Returns PassportLoginBean like passportLogin and selfBindMobile. welcomeDetail at the end of
     * the interface returns its own WelcomeDetailBean.
     */
    @POST("/self/welcome")
    Observable<BaseResult<PassportLoginBean>> welcome(
    );

    /**
     * audioId and duration are ints taken as given. The unit of duration is not defined here.
     */
    @FormUrlEncoded
    @POST("/self/updateVoiceSign")
    Observable<BaseResult<Object>> selfUpdateVoiceSign(@Field("audioId")int audioId,
                                        @Field("duration")int duration
    );

    @POST("/self/deleteVoiceSign")
    Observable<BaseResult<Object>> selfDeleteVoiceSign(
    );

    @POST("/app/checkUpdate")
    Observable<BaseResult<AppCheckUpdateBean>> appCheckUpdate();

    @POST("/app/uploadConfig")
    Observable<BaseResult<AppUploadConfigBean>> appUploadConfig();

    /**
     * identityId, name and bizCode are sent as plain form Strings. authRealStatus reads the result
     * back in a separate, argument-less request.
     */
    @FormUrlEncoded
    @POST("/self/authReal")
    Observable<BaseResult<AuthRealBean>> authReal(@Field("identityId")String identityId,
                                                  @Field("name")String name,
                                                  @Field("bizCode")String bizCode);

    @POST("/self/authRealStatus")
    Observable<BaseResult<AuthRealStatusBean>> authRealStatus();

    /**
     * typeList is one String, so several types must be joined by the caller. num is always sent
     * and letter is dropped when null.
     */
    @FormUrlEncoded
    @POST("/fate/cityMatch")
    Observable<BaseResult<Object>> fateCityMatch(@Field("typeList")String typeList,
                                                 @Field("num")int num,
                                                 @Field("letter")String letter);

    @POST("/fate/cityMatchConfig")
    Observable<BaseResult<CityMatchConfigBean>> fateCityMatchConfig();

    /**
     * fateOnlineList and fateRecommendList share FateRecommendListBean. searchRecommendList parses
     * into its nested RecommendListDTO.
     */
    @FormUrlEncoded
    @POST("/fate/onlineList")
    Observable<BaseResult<FateRecommendListBean>> fateOnlineList(@Field("page")int page);

    @FormUrlEncoded
    @POST("/fate/recommendList")
    Observable<BaseResult<FateRecommendListBean>> fateRecommendList(@Field("page")int page);

    /**
     * Parses into TagListBean, the type appInterestTagList and selfTagList also use.
     */
    @POST("/user/feedbackForm")
    Observable<BaseResult<TagListBean>> feedbackForm();

    @POST("/self/getChargeSetInfo")
    Observable<BaseResult<GetChargeSetInfoBean>> getChargeSetInfo();

    @POST("/msg/hotChatTopic")
    Observable<BaseResult<HotChatTopicBean>> getHotChatTopic();

    @POST("/self/getRichCharm")
    Observable<BaseResult<SelfGetRichCharmBean>> getRichCharm();

    @POST("/home/index")
    Observable<BaseResult<HomeIndexBean>> homeIndex();

    /**
     * Parses straight into the nested RecommendListDTO rather than the outer bean. A null keyword
     * is dropped from the form, leaving only page.
     */
    @FormUrlEncoded
    @POST("/home/search")
    Observable<BaseResult<FateRecommendListBean.RecommendListDTO>> searchRecommendList(@Field("page")int page,
                                                                                       @Field("keyword")String keyword);

    @POST("/self/details")
    Observable<BaseResult<SelfDetailBean>> selfDetail();

    @POST("/self/profile")
    Observable<BaseResult<SelfProfileBean>> selfProfile();

    /**
     * Only the avatar's int id is sent, never image data.
     */
    @FormUrlEncoded
    @POST("/self/updateAvatar")
    Observable<BaseResult<Object>> selfUpdateAvatar(@Field("avatarId")int avatarId);

    /**
     * Three methods post to /self/updateProfile. This one sends only sign, the long overload below
     * sends the full profile, and selfUpdateProfileAlbum sends albumIdList. Only the chosen
     * method's keys appear in the form.
     */
    @FormUrlEncoded
    @POST("/self/updateProfile")
    Observable<BaseResult<Object>> selfUpdateProfile(@Field("sign")String sign);

    /**
     * Every int here is always sent, so a field the user did not change still goes out with
     * whatever value the caller passes; 0 is sent as "0", not omitted. Only nickname, sign,
     * birthday and constellation can be left out, by passing null.
     */
    @FormUrlEncoded
    @POST("/self/updateProfile")
    Observable<BaseResult<Object>> selfUpdateProfile(@Field("nickname")String nickname,
                                                     @Field("sign")String sign,
                                                     @Field("birthday")String birthday,
                                                     @Field("educationId")int educationId,
                                                     @Field("hometownCode")int hometownCode,
                                                     @Field("occupationId")int occupationId,
                                                     @Field("height")int height,
                                                     @Field("income")int income,
                                                     @Field("datingMinAge")int datingMinAge,
                                                     @Field("datingMaxAge")int datingMaxAge,
                                                     @Field("datingHometownCode")int datingHometownCode,
                                                     @Field("datingOccupationId")int datingOccupationId,
                                                     @Field("datingHeight")int datingHeight,
                                                     @Field("datingIncome")int datingIncome,
                                                     @Field("datingEducationId")int datingEducationId,
                                                     @Field("presentAddressCode")int presentAddressCode,
                                                     @Field("constellation")String constellation);

    /**
     * albumIdList is a single String, so the caller joins the album ids; the join format is not
     * fixed here.
     */
    @FormUrlEncoded
    @POST("/self/updateProfile")
    Observable<BaseResult<Object>> selfUpdateProfileAlbum(@Field("albumIdList")String albumIdList);

    /**
     * tagIdList, like albumIdList, carries every id in one String joined by the caller.
     */
    @FormUrlEncoded
    @POST("/self/updateTag")
    Observable<BaseResult<Object>> selfUpdateTag(@Field("tagIdList")String tagIdList);

    @FormUrlEncoded
    @POST("/user/giftList")
    Observable<BaseResult<UserGiftWallBean>> userGiftList(@Field("suid")String suid);

    @FormUrlEncoded
    @POST("/invite/userInviterList")
    Observable<BaseResult<UserInviterListBean>> userInviterList(@Field("page")int page);

    @POST("/vip/vipSign")
    Observable<BaseResult<VipSignBean>> vipSign();

    /**
     * All three ints are always sent, in parameter order. For example, currencyType 1, page 1 and
     * limit 20 post currencyType=1&page=1&limit=20.
     */
    @FormUrlEncoded
    @POST("/wallet/bill")
    Observable<BaseResult<MineBillListBean>> walletBillList(@Field("currencyType")int currencyType,
                                                            @Field("page")int page,
                                                            @Field("limit")int limit);

    /**
     * An empty-body POST returning WelcomeDetailBean, a different type from welcome's
     * PassportLoginBean.
     */
    @POST("/self/welcomeDetail")
    Observable<BaseResult<WelcomeDetailBean>> welcomeDetail();


}
