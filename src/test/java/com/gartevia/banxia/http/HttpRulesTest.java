/*
 * The rules every network job rests on, checked through the app's own OkHttp interceptors
 * (TokenInterceptor, LoggingInterceptor) and CustomGsonConverterFactory against a MockWebServer:
 * a success envelope gives the bean; a failed code gives ApiException with its code and message;
 * null, {} or [] data gives Empty200Exception; a form POST goes out as one "params" JSON field
 * with the session token in the headers; a multipart upload goes out as it came.
 */
package com.gartevia.banxia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gartevia.banxia.http.httpHelper.gsonConverter.CustomGsonConverterFactory;
import com.gartevia.banxia.http.httpHelper.interceptor.LoggingInterceptor;
import com.gartevia.banxia.http.httpHelper.interceptor.TokenInterceptor;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.http.workHelper.httpUse.Empty200Exception;
import com.gartevia.banxia.start.AppTest;
import com.gartevia.banxia.util.DeviceManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Robolectric runs the app's classes on the JVM against an emulated Android framework; sdk 35
 * fixes which framework level those shadows emulate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpRulesTest {

    /** A call shaped like WorkService's: form fields in, BaseResult of a bean out. */
    interface Api {
        /**
         * Retrofit form-encodes these two fields as suid=42&page=1, but
         * formPostIsWrappedIntoParamsWithToken expects a single params field at the server. The
         * rewrite must therefore happen in the client's interceptors, after Retrofit has built the
         * request.
         */
        @FormUrlEncoded
        @POST("/user/userSimple")
        Observable<BaseResult<Bean>> call(@Field("suid") String suid, @Field("page") int page);

        /**
         * OkHttp writes this body with its own generated boundary;
         * multipartUploadKeepsItsBytesAndBoundary checks that the interceptors pass both the
         * boundary and the bytes through unchanged.
         */
        @Multipart
        @POST("/file/upload")
        Observable<BaseResult<Bean>> upload(@Part MultipartBody.Part file);
    }

    /**
     * Gson fills these private fields by reflection from the envelope's data object. The tests
     * read them directly because a nested class's private members are visible to the enclosing
     * class.
     */
    static class Bean {
        private String nickname;
        private int age;
    }

    /**
     * Each test gets a fresh server, started in setUp and shut down in tearDown, so responses
     * queued in one test never leak into the next.
     */
    private MockWebServer server;
    private Api api;

    /** The app reads its server once per sandbox: point it at the backend stand-in the job tests share. */
    @BeforeClass
    public static void pointAppAtBackend() throws Exception {
        // JUnit runs this once for the class, before the first @Before.
        AppTest.startServer();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The header values come from the package; give it a version whatever the manifest says.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        // The token set here is what the form test later expects back in the header as "Bearer
        // tok123".
        DeviceManager.getInstance().init(app);
        DeviceManager.getInstance().setToken("tok123");
        server = new MockWebServer();
        // The server must be started before server.url("/") is read for the base URL below.
        server.start();
        // createSynchronous runs each call on the subscribing thread, so blockingFirst and
        // blockingSubscribe get results without schedulers. Application interceptors run in the
        // order they are added, so LoggingInterceptor sees the request after TokenInterceptor has
        // changed it.
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .client(new OkHttpClient.Builder()
                        .addInterceptor(new TokenInterceptor())
                        .addInterceptor(new LoggingInterceptor())
                        .build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues exactly one response and makes one call. blockingFirst rethrows a stream error, so a
     * test built on this fails at once if the converter rejects the envelope.
     */
    private BaseResult<Bean> success(String body) {
        server.enqueue(new MockResponse().setBody(body));
        return api.call("42", 1).blockingFirst();
    }

    /**
     * The one-slot array lets the error lambda store its argument. If the stream completes without
     * an error, this returns null, and the caller's instanceof assertion then fails.
     */
    private Throwable failure(String body) {
        server.enqueue(new MockResponse().setBody(body));
        Throwable[] error = new Throwable[1];
        api.call("42", 1).blockingSubscribe(result -> { }, e -> error[0] = e);
        return error[0];
    }

    @Test
    public void successEnvelopeGivesTheBean() {
        BaseResult<Bean> result = success("{\"code\":200,\"msg\":\"ok\",\"data\":{\"nickname\":\"Amy\",\"age\":20}}");
        assertTrue(result.isCodeSuccess());
        assertEquals("Amy", result.getData().nickname);
        assertEquals(20, result.getData().age);
    }

    @Test
    public void failedCodeGivesApiExceptionWithCodeAndMessage() {
        // Any code other than the success code should reach onError; 20001 is used to check that
        // the code and msg are carried over unchanged.
        Throwable error = failure("{\"code\":20001,\"msg\":\"bad code\",\"data\":null}");
        assertTrue(error instanceof ApiException);
        assertEquals(20001, ((ApiException) error).getCode());
        assertEquals("bad code", ((ApiException) error).getMsg());
    }

    @Test
    public void emptyDataGivesEmpty200() {
        // The three empty shapes are tried in turn, each with its own queued response. Passing
        // data as the assertion message names which shape failed.
        for (String data : new String[]{"null", "{}", "[]"}) {
            Throwable error = failure("{\"code\":200,\"msg\":\"nothing\",\"data\":" + data + "}");
            assertTrue(data, error instanceof Empty200Exception);
            assertEquals("nothing", error.getMessage());
        }
    }

    @Test
    public void formPostIsWrappedIntoParamsWithToken() throws Exception {
        success("{\"code\":200,\"msg\":\"ok\",\"data\":{\"nickname\":\"Amy\"}}");
        RecordedRequest request = server.takeRequest();
        assertEquals("Bearer tok123", request.getHeader("Authorization"));
        String body = request.getBody().readUtf8();
        // substring(7) skips the seven characters of "params=". The rest is URL-encoded JSON,
        // which is decoded and parsed on the next line.
        assertTrue(body, body.startsWith("params="));
        JsonObject params = JsonParser.parseString(URLDecoder.decode(body.substring(7), "UTF-8")).getAsJsonObject();
        assertEquals("42", params.get("suid").getAsString());
        // page was sent as the int 1. getAsString returns "1" whether the JSON holds it as a
        // number or a string, so this passes either way.
        assertEquals("1", params.get("page").getAsString());
        // Splitting on & gives exactly one piece only when the body carries no field besides
        // params.
        assertEquals(1, body.split("&").length);
    }

    @Test
    public void multipartUploadKeepsItsBytesAndBoundary() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"nickname\":\"Amy\"}}"));
        // Six bytes, some above 0x7F, so the check covers content that is not plain ASCII text.
        ByteString png = ByteString.of((byte) 0x89, (byte) 'P', (byte) 'N', (byte) 'G', (byte) 0xFF, (byte) 0xD8);
        api.upload(MultipartBody.Part.createFormData("file", "a.png",
                RequestBody.create(MediaType.parse("image/png"), png))).blockingFirst();
        RecordedRequest request = server.takeRequest();
        String type = request.getHeader("Content-Type");
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        // indexOf searches the raw recorded body for the exact byte sequence. Any re-encoding of
        // the part would make it return -1.
        assertTrue(request.getBody().indexOf(png) >= 0);
    }
}
