/*
 * Turns a Retrofit response body into the caller's type after optionally decrypting it and
 * checking a common result envelope. The body is read once as a string and AES-decrypted when
 * HttpConfig.IS_ENCRYPT is set. It is then parsed as BaseResult to check the success code and that
 * data is present. Only after that does the type adapter read the same string again. A failed code
 * becomes ApiException, missing or empty data becomes Empty200Exception, and the body is closed
 * before each of these throws and after the adapter read.
 */
package com.gartevia.banxia.http.httpHelper.gsonConverter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.workHelper.AESUtils;
import com.gartevia.banxia.http.workHelper.GsonUtil;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.http.workHelper.httpUse.Empty200Exception;
import com.gartevia.banxia.util.EmptyUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the whole body, so every later step works from this string and not
        // from the stream.
        String response = value.string();

        //对接收到的数据解密
        try {
            // A decryption failure is only printed, so response keeps the undecrypted text and
            // parsing goes on with it.
            if(HttpConfig.IS_ENCRYPT)
                response = AESUtils.decrypt("YOUR_AES_KEY", response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseResult baseRsult;
        try {
            //将解密后的数据解析为BaseResult
            baseRsult = gson.fromJson(response, BaseResult.class);
            if (baseRsult == null)
                throw new JsonSyntaxException(response);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.v("yh_wwls", "response==->" + new Gson().toJson(response));
            // The raw text becomes the exception message, so callers can see exactly what failed
            // to parse.
            throw new JsonSyntaxException(response);
        }

        //这里进行异常拦截处理
        if (!baseRsult.isCodeSuccess()) {
            value.close();
            Log.v("wwls", "baseRsult=" + new Gson().toJson(baseRsult));

            // The data field is serialized back to JSON so the exception carries it as a string
            // next to code, msg and hit.
            throw new ApiException(baseRsult.getCode(), baseRsult.getMsg(), GsonUtil.toJson(baseRsult.getData()), baseRsult.getHit());
        }

        if (baseRsult.getData() == null) {
            value.close();
            throw new Empty200Exception(baseRsult.getMsg());
        } else {
            // Empty data is detected through toString, so a blank string, an empty object printed
            // as "{}" or an empty array printed as "[]" all count as no content.
            String resultStr = baseRsult.getData().toString();
            //这里就引入了数据为空的异常
            if (EmptyUtil.isEmpty(resultStr) || resultStr.equals("{}") || resultStr.equals("[]")) {
                value.close();
                throw new Empty200Exception(baseRsult.getMsg());
            }


        }
        // 用响应的字符集重新读取数据
        MediaType mediaType = value.contentType();
        // Uses the Content-Type charset, or UTF-8 when there is no content type or it names no
        // charset.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(bais, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            // The adapter reads the whole decrypted envelope text, not only its data field.
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
