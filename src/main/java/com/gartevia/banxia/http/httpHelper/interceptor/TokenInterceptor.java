/*
 * Adds common device headers and an HW-APP JSON header to every request, and rewrites POST and PUT
 * bodies. HW-APP holds the same device fields and is AES-encrypted when HttpConfig.IS_ENCRYPT is
 * set. A non-empty form POST is collected into a map, serialized, and passed through
 * AESUtils.jsonObjectMake into a single "params" field. Other POST bodies and all PUT bodies are
 * re-sent as form-urlencoded text of their UTF-8 contents, but a multipart body goes out as it
 * came. Any failure in proceed becomes ApiException 800.
 */
package com.gartevia.banxia.http.httpHelper.interceptor;

import android.text.TextUtils;

import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.workHelper.AESUtils;
import com.gartevia.banxia.http.workHelper.GsonUtil;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.util.DeviceManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        // request stays the original for methods other than POST, PUT, GET, DELETE and HEAD, so
        // such requests go out without any of the headers built below. Authorization uses
        // addHeader and keeps any existing value, while the other headers use header and replace
        // same-named ones.
        Request request = original;
        //添加公共请求头
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("Authorization", "Bearer " + DeviceManager.getInstance().getToken())
                .header("systemType", "android")
                .header("appVersion", DeviceManager.getInstance().getAppVersion())
                .header("appid", DeviceManager.getInstance().getAndroidID())
                .header("androidVerCode", DeviceManager.getInstance().getVersionCode() + "")
                .header("androidImei", DeviceManager.getInstance().getIMEI() + "")
                .header("androidType", DeviceManager.getInstance().getAndroidType() + "")
                .header("androidDdg", DeviceManager.getInstance().getAndroidDdg() + "")
                .header("networkType", DeviceManager.getInstance().getAPNType() + "")
                .header("apiVersion", DeviceManager.getInstance().getApiVersion() + "")
                .header("package", BaseApplication.getInstance().getPackageName());

        //HW-APP头, 开启加密时加密
        JSONObject header = new JSONObject();
        // If anything in this block throws, including JSON building or encryption, no HW-APP
        // header is added but the request still proceeds.
        try {
            header.put("appVersion", DeviceManager.getInstance().getAppVersion());
            header.put("apiVersion", DeviceManager.getInstance().getApiVersion());
            header.put("systemType", "android");
            header.put("androidVerCode", DeviceManager.getInstance().getVersionCode());
            header.put("appid", DeviceManager.getInstance().getAndroidID());
            header.put("androidImei", DeviceManager.getInstance().getIMEI());
            header.put("androidType", DeviceManager.getInstance().getAndroidType());
            header.put("androidDdg", DeviceManager.getInstance().getAndroidDdg());
            header.put("networkType", DeviceManager.getInstance().getAPNType());
            header.put("package", BaseApplication.getInstance().getPackageName());
            String hw_app = header.toString();
            hw_app = HttpConfig.IS_ENCRYPT ? AESUtils.encrypt("YOUR_AES_KEY", hw_app) : hw_app;
            // Line breaks are stripped because OkHttp rejects header values that contain them.
            requestBuilder.addHeader("HW-APP", hw_app.replace("\n", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only for a POST or PUT that has a non-null body.
        if (canInjectIntoBody(original)) {
            HashMap<String, String> params = new HashMap<>();
            RequestBody body = original.body();
            FormBody paramsBody = null;
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                FormBody.Builder formBodyBuilder = new FormBody.Builder();

                //这里主要是 添加FormBody参数
                if (formBody.size() >= 1) {
                    // Fields with the same name collapse in the map, and the last value wins.
                    for (int i = 0; i < formBody.size(); i++) {
                        params.put(formBody.name(i), formBody.value(i));
                    }
                    //  params 就是所有的参数存放的集合 /  formBody.size() 这个是你传过来的参数个数
                    //添加Params
                    formBodyBuilder.add("params", AESUtils.jsonObjectMake(GsonUtil.toJson(params)));
                    // paramsBody stays null for an empty FormBody or a body that is not a form,
                    // which sends a POST through the bodyToString branch below.
                    paramsBody = formBodyBuilder.build();
                }
            }


            if (TextUtils.equals(original.method(), "POST")) {
                if (paramsBody != null) {
                    requestBuilder.post(paramsBody);
                } else {
                    // A JSON body, for example, is re-sent with the same text but labelled as
                    // form-urlencoded; a multipart upload keeps its bytes and boundary.
                    requestBuilder.post(body instanceof MultipartBody ? body : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodyToString(body)));
                }
            } else if (TextUtils.equals(original.method(), "PUT")) {
                // PUT always takes this path, even for a FormBody, so PUT form fields are never
                // wrapped into "params".
                requestBuilder.put(body instanceof MultipartBody ? body : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodyToString(body)));
            }
            request = requestBuilder.build();
        } else if (TextUtils.equals(original.method(), "GET")
                || TextUtils.equals(original.method(), "DELETE")
                || TextUtils.equals(original.method(), "HEAD")) {
            // The URL is rebuilt unchanged, and only these methods also get a form-urlencoded
            // Content-Type header.
            HttpUrl httpUrl = original.url().newBuilder().build();
            request = requestBuilder.url(httpUrl).addHeader("Content-Type", "application/x-www-form-urlencoded").build();
        }


        try {
            Response response = chain.proceed(request);

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Transport errors reach callers as ApiException code 800, the same code
            // LoggingInterceptor uses.
            throw new ApiException(800, e.getMessage());
        }
    }

    /**
     * 是否注入body
     *
     * @param request request
     * @return true can inject into body
     */
    private boolean canInjectIntoBody(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")
                && !TextUtils.equals(request.method(), "PUT")) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        return true;
    }

    /**
     * Writes the body into a buffer and reads it back as UTF-8. A null body gives "", and a write
     * failure gives the literal "did not work", which would then be sent as the body.
     */
    public static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
