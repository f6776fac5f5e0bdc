/*
 * In-app browser screen started with a url extra and an optional code extra. initialize configures
 * the WebView and writes login and device cookies for url through setCookie. It keeps every link
 * inside the view except those starting with "alipay", which go to an external VIEW intent. It
 * also exposes navTo to page scripts under the name app. Back presses walk the page history before
 * closing, and onDestroy detaches and destroys the WebView.
 */
package com.gartevia.banxia.view.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.nim.business.session.activity.CustomerMessageActivity;
import com.gartevia.banxia.nim.impl.NimUIKitImpl;
import com.gartevia.banxia.util.DeviceManager;
import com.gartevia.banxia.util.EmptyUtil;
import com.gartevia.banxia.util.NavToUtils;
import com.gartevia.banxia.util.sp.SPClearUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * des: webview的使用
 */
public class RecycleWebViewActivity extends BaseActivity {

    WebView webView;
    TextView tvCustomer;
    LinearLayout linearLayoutAll;
    String url;
    private ProgressBar mProgressBar;

    /**
     * Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed; callers need no activity reference.
     */
    public static void toWebView(String url) {
        Intent intent = new Intent(BaseApplication.getInstance().getApplicationContext(),
                RecycleWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        BaseApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Same as the single-argument launcher, but also passes a code that is later compared with the
     * stored customer id.
     */
    public static void toWebView(String url, String mSCode) {
        Intent intent = new Intent(BaseApplication.getInstance().getApplicationContext(),
                RecycleWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("code", mSCode);
        BaseApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history and closes the screen only when none
        // is left.
        if (webView.canGoBack()) {  //  如果有页面能返回
            webView.goBack();  //  返回上一个页面
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate. Empty values leave url null and mSCode empty.
        if (getIntent() != null) {
            if (EmptyUtil.isNotEmpty(getIntent().getStringExtra("url"))) {
                url = getIntent().getStringExtra("url");
            }

            if (EmptyUtil.isNotEmpty(getIntent().getStringExtra("code"))) {
                mSCode = getIntent().getStringExtra("code");
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_web_view);
        initialize();
    }

    /**
     * Reloaded from preferences on every tap of the customer button, not at setup.
     */
    String mCustomerUid = "";
    /**
     * Filled from the code extra; a tap on the customer button does nothing when it equals the
     * stored customer id.
     */
    String mSCode = "";

    protected void initialize() {
        tvCustomer = findViewById(R.id.tvCustomer);
        linearLayoutAll = findViewById(R.id.ll_all);
        mProgressBar = findViewById(R.id.webview_progress);
        webView = findViewById(R.id.web_xiaoshuo);
        // Only the binding page gets DOM storage, a database path under the external cache
        // directory and default caching; every other page loads with LOAD_NO_CACHE.
        if (!TextUtils.isEmpty(url) && url.equals(HttpConfig.HTTP_USER_BIND)) {
            //缓存路径
            String appCachePath = getExternalCacheDir().getAbsolutePath() + File.separator + "webview";
            //设置缓存路径
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDatabasePath(appCachePath);
            webView.getSettings().setDomStorageEnabled(true);//开启本地存储
            webView.getSettings().setDatabaseEnabled(true);
            //缓存模式
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Cookies are written before loadUrl, so the first request for url already carries them;
        // the token comes from the web_token preference.
        setCookie(SPClearUtils.getString(this, "web_token"));

        webView.getSettings().setJavaScriptEnabled(true);   //设置可以运行JS脚本
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the link itself. For an "alipay"
                // link, a missing handler app is caught and ignored.
                if (url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(url);
                        intent.setData(contentUrl);
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        //未找到支付宝客户端时不做处理
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    Log.v("wwlss", "urls = " + url);
                    // Every other link is loaded into this same WebView, which keeps navigation in
                    // the app and builds the history used by onBackPressed.
                    view.loadUrl(url);
                    return true;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar is hidden at 100 and nothing here shows it again, so later page loads
                // show no progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Compares the starting url field, not the current page, so the customer home
                // keeps its fixed title even after navigating away.
                if (url.equals(HttpConfig.HTTP_CUSTOMER_HOME)) {
                    setTitleName("客服中心");
                } else {
                    setTitleName(webView.getTitle());
                }

            }
        });
        //添加javascript接口
        webView.addJavascriptInterface(new WebAppInterface(this), "app");

        webView.loadUrl(url);

        // The customer button appears only when the screen was opened on the customer home page.
        if (url.equals(HttpConfig.HTTP_CUSTOMER_HOME)) {
            tvCustomer.setVisibility(View.VISIBLE);
        }

        tvCustomer.setOnClickListener(view -> {
            mCustomerUid = SPClearUtils.getString(this, "customer_suid");
            // A second tap in quick succession is dropped before any chat is opened.
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            // An empty stored id does nothing. An id equal to mSCode also does nothing; any other
            // id opens the customer chat.
            if (!mCustomerUid.equals("")) {
                if (mSCode.equals(mCustomerUid)) {
                    return;
                }
                CustomerMessageActivity.start(this, mCustomerUid, NimUIKitImpl.getCommonP2PSessionCustomization(), null);
            }

        });

    }


    /**
     * 设置登录信息的cookie
     *
     * @param accessToken
     */
    public void setCookie(String accessToken) {
        // All existing cookies are cleared first, so cookies from any earlier session are dropped
        // before new ones are set.
        Boolean aBoolean = true;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(aBoolean);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        if (!TextUtils.isEmpty(url)) {
            String cookieValue = "accessToken=" + accessToken;
            String cookieVersion = "appVersion=" + DeviceManager.getInstance().getAppVersion();
            String cookiePackageValue = "package=" + BaseApplication.getInstance().getPackageName();
            // Agreement pages receive the token, app version and package. Every other url also
            // gets the Android ID and IMEI. Each setCookie call adds one name=value pair for url.
            if (url.equals(HttpConfig.USER_AGREEMENT) || url.equals(HttpConfig.PRIVACY_AGREEMENT)) {
                cookieManager.setCookie(url, cookieValue);
                cookieManager.setCookie(url, cookieVersion);
                cookieManager.setCookie(url, cookiePackageValue);
            } else {
                String cookieAppidValue = "appid=" + DeviceManager.getInstance().getAndroidID();
                String cookieIMEIValue = "androidImei=" + DeviceManager.getInstance().getIMEI();
                cookieManager.setCookie(url, cookieValue);
                cookieManager.setCookie(url, cookieVersion);
                cookieManager.setCookie(url, cookieAppidValue);
                cookieManager.setCookie(url, cookieIMEIValue);
                cookieManager.setCookie(url, cookiePackageValue);

            }

        }

        // Persists the cookies just written: flush on LOLLIPOP and newer, CookieSyncManager.sync
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 清除cookie即退出登录
     */
    public void clearWebViewCache() {
        //清除cookie即退出登录
        CookieSyncManager.createInstance(getContext());
        // Removes every cookie in the app's WebView store, not only those for url.
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 取cookie
     *
     * @return
     */
    public Map<String, String> getWebViewCookie() {
        Map<String, String> map = new HashMap<>();
        // Returns null when url has no cookies. Otherwise the string is split on ";" and then "=";
        // "accessToken=a1; appVersion=2" gives the keys "accessToken" and " appVersion", keeping
        // the space that follows ";". A pair whose value contains "=" is skipped.
        String CookieStr = CookieManager.getInstance().getCookie(url);
        if (EmptyUtil.isEmpty(CookieStr)) {
            return null;
        }
        String[] cookies = CookieStr.split(";");
        for (String cookie : cookies) {
            String[] cookieName = cookie.split("=");
            if (cookieName.length == 2) {
                map.put(cookieName[0], cookieName[1]);
            }
        }
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // The WebView is removed from its parent before destroy. Nulling the field lets the
            // null check guard a repeat call.
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Navigate to the page named by the web page
         */
        @JavascriptInterface
        public void navTo(String fun) {
            // Empty names are ignored. The call arrives on the WebView's JavaScript bridge thread,
            // not the UI thread.
            if (!TextUtils.isEmpty(fun)) {
                NavToUtils.navTo(RecycleWebViewActivity.this, fun);
            }
        }
    }
}
