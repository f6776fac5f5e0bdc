/*
 * Creates the Retrofit services of the app's server (HttpConfig.API_HOST). The header client adds
 * the device headers and the params wrapping (TokenInterceptor) and logs and checks each exchange
 * (LoggingInterceptor); the clean client sends requests as they are. Both use the RxJava3 call
 * adapter and CustomGsonConverterFactory, which reads the BaseResult envelope.
 */
package com.gartevia.banxia.http;

import com.gartevia.banxia.http.httpHelper.gsonConverter.CustomGsonConverterFactory;
import com.gartevia.banxia.http.httpHelper.interceptor.LoggingInterceptor;
import com.gartevia.banxia.http.httpHelper.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class RetrofitClient {
    private static Retrofit headerRetrofit;
    private static Retrofit cleanRetrofit;

    public static synchronized <T> T getHttpServiceHeader(Class<T> service) {
        if (headerRetrofit == null) {
            headerRetrofit = build(new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor())
                    .addInterceptor(new LoggingInterceptor()));
        }
        return headerRetrofit.create(service);
    }

    public static synchronized <T> T getHttpServiceClean(Class<T> service) {
        if (cleanRetrofit == null) {
            cleanRetrofit = build(new OkHttpClient.Builder());
        }
        return cleanRetrofit.create(service);
    }

    private static Retrofit build(OkHttpClient.Builder client) {
        return new Retrofit.Builder()
                .baseUrl(HttpConfig.API_HOST + "/")
                .client(client.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .build();
    }
}
