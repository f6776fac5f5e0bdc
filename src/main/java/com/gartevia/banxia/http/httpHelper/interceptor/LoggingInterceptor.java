/*
 * Logs each HTTP exchange in detail and turns transport failures and non-200 statuses into
 * ApiException. The chain is proceeded first and the elapsed time measured. It then prints the
 * request line, the request headers with Authorization masked and HW-APP decrypted when encryption
 * is on, and the request parameters. Next come the response status and headers, and the response
 * body, which is decrypted before printing for a 200 status. The response body is buffered through
 * its source and read only from copies, so the caller still receives it in full.
 * bodyHasUnknownEncoding and isPlaintext decide whether a body is printed at all. When
 * isOpenHttpLog is off, the status check still applies.
 */
package com.gartevia.banxia.http.httpHelper.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.gartevia.banxia.L;
import com.gartevia.banxia.constant.ConsUser;
import com.gartevia.banxia.http.HttpConfig;
import com.gartevia.banxia.http.workHelper.AESUtils;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.util.EmptyUtil;

import java.io.EOFException;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class LoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    //是否开启日志打印
    boolean isOpenHttpLog = true;
    //是否打印请求头
    boolean logHeaders = true;
    //是否打印响应体
    boolean isOpenBigMsgLog = true;

    /**
     * URL fragments whose exchanges are not logged. Each is matched with contains anywhere in the
     * full URL, and only while L.isOpenLog is true.
     */
    String[] stringsNoLog = new String[]{"room/onlineList", "self/channelStatus"};

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Wall-clock milliseconds. tookMs is taken after proceed returns and the skip checks pass,
        // so it covers the network call and the interceptors after this one.
        long startNs = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Log.v("wwls", "HttpLog日志解析器:" + request.url() + "==>| HTTP FAILED" + e);
            // Any failure of proceed, IOException included, is rethrown as ApiException with code
            // 800 and the original message.
            throw new ApiException(800, e.getMessage());
        }
        // A skipped URL returns before the status check at the end, so a non-200 response for it
        // reaches the caller as a normal return.
        if (L.isOpenLog) {
            for (String stringNoLog : stringsNoLog) {
                if (request.url().toString().contains(stringNoLog)) return response;
            }
        }

        // With logging off, the same 200-only rule as at the end of the method still applies.
        if (!isOpenHttpLog) {
            if (response.code() != 200) {
                response.close();
                throw new ApiException(response.code(), "网络状态异常:" + response.code());
            } else {
                return response;
            }
        }

        long tookMs = System.currentTimeMillis() - startNs;

        L.httpInterceptor("\n");
        L.httpInterceptor(" ");
        L.httpInterceptor(" |----------------------------=====================>|||||||||||||||Start|||||||||||||------------------------------|  ");

        RequestBody requestBody = request.body();
        Log.v("wwls", "response ->" + new Gson().toJson(requestBody));
        String requestStartMessage;
        String url;
        try {
            // The URL is percent-decoded only for display. If decoding throws, the raw URL string
            // is used.
            url = URLDecoder.decode(request.url().toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            url = request.url().toString();
        }
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        String requestStartMessageS = "--> " + request.method() + ' ' + url + (connection != null ? " " + connection.protocol() : "");
        // contentLength may be -1 when the length is unknown, and is printed as it is.
        requestStartMessage = hasRequestBody ? (requestStartMessageS + " (" + requestBody.contentLength() + "-byte body)") : requestStartMessageS;
        //打印 请求头
        if (logHeaders) {
            L.httpInterceptor("|RequestStartUrl:" + requestStartMessage);
            L.httpInterceptor("| ----RequestHeaderStart---- |" + "\n");
            if (hasRequestBody) {
                // Request body headers are only present when installed as a network interceptor. Force
                // them to be included (when available) so there values are known.
                if (requestBody.contentType() != null) {
                    L.httpInterceptor("Content-Type: " + requestBody.contentType());
                }
                // A value of -1 means the length is unknown, so no Content-Length line is printed.
                if (requestBody.contentLength() != -1) {
                    L.httpInterceptor("Content-Length: " + requestBody.contentLength());
                }
            }
            Headers headers = request.headers();
            // The body headers already printed above are skipped here, and the Authorization value
            // is masked. The HW-APP check still runs for every header name, including the skipped
            // ones.
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    // 不打印令牌
                    L.httpInterceptor(name + ": " + ("Authorization".equalsIgnoreCase(name) ? "██" : headers.value(i)));
                }
                //开启加密时解密打印HW-APP头
                if (HttpConfig.IS_ENCRYPT && name.contains("HW-APP"))
                    L.httpInterceptor(name + "(解密): " + AESUtils.decrypt(headers.value(i).replace("params=", "")));
            }

            L.httpInterceptor("| ---RequestHeaderEnd--- |" + "\n");
        }
        //打印 请求体
        String paramsResult = "null";
        if (!hasRequestBody) {
            L.httpInterceptor("--> END " + request.method());
        } else if (bodyHasUnknownEncoding(request.headers())) {
            L.httpInterceptor("--> END " + request.method() + " (encoded body omitted)");
        } else {
            // The body is written again into a local buffer only to print it. paramsResult stays
            // "null" when the body is binary, empty or encoded in a way that cannot be printed.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);

            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            if (isPlaintext(buffer)) {
                String param = buffer.readString(charset);
                paramsResult = EmptyUtil.isEmpty(param) ? "null" : param;
            }
        }
        //接口返回数据解析开始
        ResponseBody responseBody = response.body();
        // contentLength may be -1 (unknown). It feeds both the size label and the later
        // contentLength != 0 gate.
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        L.httpInterceptor("|ResponseBody状态<-- "
                + response.code() + (response.message().isEmpty() ? "" : ' ' + response.message()) + ' '
                + url + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')');
        Headers headers = response.headers();
        if (logHeaders) {
            L.httpInterceptor("| -----ResponseHeaderStart----- |" + "\n");
            for (int i = 0, count = headers.size(); i < count; i++) {
                L.httpInterceptor(headers.name(i) + ": " + headers.value(i));
            }

            try {
                headers.get("Set-Cookie");
            } catch (Exception e) {
                e.printStackTrace();
                L.httpInterceptor("Set-Cookie: 获取失败");
            }

            L.httpInterceptor("| -----ResponseHeaderEnd----- |" + "\n");
        }
        // hasBody decides from the request method, the status and the length headers whether a
        // response body exists at all.
        if (!HttpHeaders.hasBody(response)) {
            L.httpInterceptor("<-- END HTTP");
        } else if (bodyHasUnknownEncoding(response.headers())) {
            L.httpInterceptor("<-- END HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            // request(Long.MAX_VALUE) pulls the whole body into the source's buffer without
            // consuming it, so the converter downstream still reads every byte.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Long gzippedLength = null;
            // For gzip, the compressed size is kept for the end line and a clone is decompressed
            // into a fresh buffer, which leaves the source buffer intact for the caller.
            if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                gzippedLength = buffer.size();
                GzipSource gzippedResponseBody = null;
                try {
                    gzippedResponseBody = new GzipSource(buffer.clone());
                    buffer = new Buffer();
                    buffer.writeAll(gzippedResponseBody);
                } finally {
                    if (gzippedResponseBody != null) {
                        gzippedResponseBody.close();
                    }
                }
            }

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            // A binary body is not printed and the method returns here, before the final status
            // check, so a binary non-200 response is returned instead of thrown.
            if (!isPlaintext(buffer)) {
                L.httpInterceptor("Response->BUFFER为空");
                L.httpInterceptor("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                return response;
            }

            // Only a known length of 0 skips printing. An unknown length of -1 still prints.
            if (contentLength != 0) {
                String result;
                if (response.code() == 200) {
                    // Reading from a clone leaves buffer full, so its size is still right in the
                    // END line below.
                    result = buffer.clone().readString(charset);
                    if (HttpConfig.IS_ENCRYPT) {
                        result = AESUtils.decrypt("YOUR_AES_KEY", result);
                    }
                } else {
                    String status;
                    // Only 405 has its own description; every other non-200 code prints the
                    // default text.
                    switch (response.code()) {
                        case 405:
                            status = "请求方式POST/GET不正确!";
                            break;
                        default:
                            status = "暂无";
                            break;
                    }
                    result = "httpStatus返回状态码为:" + response.code() + " ->错误描述:" + status;
                }


                L.httpInterceptor(" ");
                L.httpInterceptor("\t\t\t\t|******----LogStart----******|\n");
                String showUrl = url;
                //提取get请求参数
                if (url.contains("?")) {
                    // For a URL with a query, the query replaces any body parameters in the log.
                    // For example, ".../a?x=1" gives paramsResult "x=1" and showUrl ".../a".
                    paramsResult = url.substring(url.indexOf("?") + 1, url.length());
                    showUrl = showUrl.replace("?" + paramsResult, "");
                } else {
                    try {
                        // Without a query, the form body text is percent-decoded. If that throws,
                        // it is kept as it was.
                        paramsResult = URLDecoder.decode(paramsResult, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Side effect: stores the path of the last printed request in ConsUser.staticURL
                // by removing API_HOST. This happens only when the response body was printed.
                ConsUser.staticURL = showUrl.replace(HttpConfig.API_HOST, "");
                if (HttpConfig.IS_ENCRYPT)
                    L.httpInterceptor("\n|| Response请求====>" + request.method() + "\n\t" + showUrl + "\n\tParam====>\n" + "\t" + AESUtils.decrypt(paramsResult.replace("params=", ""))
                            + "\n" + "\t返回结果====>\n\t" + result + "\n ");
                else
                    L.httpInterceptor("\n|| Response请求====>" + request.method() + "\n\t" + showUrl + "\n\tParam====>\n" + "\t" + paramsResult.replace("params=", "")
                            + "\n" + "\t返回结果====>\n\t" + result + "\n ");
                // Parameters and result are also passed to L.showBigDataLog while isOpenBigMsgLog
                // is set.
                if (isOpenBigMsgLog) {
                    L.showBigDataLog("|| Response请求====>" + request.method() + "\n" + showUrl + "\nParam====>\n" + paramsResult, result);
                }
                L.httpInterceptor("\t\t\t\t|******----LogEnd----******|\n");
                L.httpInterceptor("");
            }

            // In the gzip case buffer.size() is the decompressed size, printed next to the
            // compressed one.
            if (gzippedLength != null) {
                L.httpInterceptor("<-- END HTTP (" + buffer.size() + "-byte, " + gzippedLength + "-gzipped-byte body)");
            } else {
                L.httpInterceptor("<-- END HTTP (" + buffer.size() + "-byte body)");
            }
        }

        L.httpInterceptor(" |--------------------=====================>|||||||||||||||End:" + tookMs + "毫秒|||||||||||||||--------------------------| ");
        // Every non-200 status that reaches this point is logged first and then thrown, so error
        // bodies never come back as a normal return.
        if (response.code() != 200) {
            response.close();
            throw new ApiException(response.code(), "网络状态异常:" + response.code());
        } else {
            return response;
        }
    }

    /**
     * Only identity and gzip bodies can be printed. A missing Content-Encoding header counts as
     * printable.
     */
    private boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most the first 64 bytes and decodes at most 16 code points from them.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Control characters other than whitespace such as newline or tab mark the body as
                // binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // The 64-byte cut can split a multi-byte character, and such a sample is treated as
            // binary.
            return false; // Truncated UTF-8 sequence.
        }
    }
}
