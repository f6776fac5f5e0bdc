/*
 * Addresses and switches of the app's server. API_HOST comes from the system property
 * "banxia.api.host" (read once, when this class loads), else http://127.0.0.1:8080; the web
 * pages (agreements, help, rules) are paths under it. The SDK key stays a placeholder.
 */
package com.gartevia.banxia.http;

public class HttpConfig {
    public static final String API_HOST = System.getProperty("banxia.api.host", "http://127.0.0.1:8080");

    /** When on, the HW-APP header, the params field and the replies are AES-encrypted. */
    public static final boolean IS_ENCRYPT = false;

    /** Environment tag put on every IM message the app sends. */
    public static final String NIM_ENV = "online";
    public static final String AGORA_KEY = "YOUR_AGORA_APP_ID";
    /** Account of the "unreplied messages" system user when the session names none. */
    public static final String UN_REPLAY_UID = "10002";

    /** SMS scenes of /sms/send: login or register, and binding a phone. */
    public static final int SMSREGISTCODE = 1;
    public static final int SMSBINDCODE = 2;
    /** Marks the bind-phone screen as part of registration. */
    public static final String BIND_REGISTER = "register";

    public static final String USER_AGREEMENT = API_HOST + "/h5/userAgreement";
    public static final String PRIVACY_AGREEMENT = API_HOST + "/h5/privacyAgreement";
    public static final String HTTP_CUSTOMER_HOME = API_HOST + "/h5/customerHome";
    public static final String HTTP_USER_BIND = API_HOST + "/h5/userBind";
    public static final String HTTP_CHAT = API_HOST + "/h5/chatRule";
    public static final String HTTP_FRAUD = API_HOST + "/h5/fraud";
    public static final String HTTP_GOLD_RECHARGE = API_HOST + "/h5/goldRecharge";
    public static final String HTTP_GUARD = API_HOST + "/h5/guard";
    public static final String HTTP_OTHER_SDK = API_HOST + "/h5/otherSdk";
    public static final String HTTP_PROTOCOL_AUTH = API_HOST + "/h5/protocolAuth";
    public static final String HTTP_PROTOCOL_MEMBER = API_HOST + "/h5/protocolMember";
    public static final String HTTP_USER_PLATFORM = API_HOST + "/h5/userPlatform";
    public static final String banxia_customer_page = API_HOST + "/h5/customerPage";
}
