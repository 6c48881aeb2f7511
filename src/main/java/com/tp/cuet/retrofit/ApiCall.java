package com.tp.cuet.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances for ApiHelper. The base URL is Constant.BASE_URL unless the system
 * property cuet.base.url (ending in "/") points elsewhere, e.g. at the local backend stand-in.
 */
public class ApiCall {

    /** Replies reach their callbacks on the main thread, as on a device. */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public Retrofit apiCall() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    /**
     * Same, but every request carries the "token" header holding the token that login stored.
     */
    public Retrofit apiCallWithHeader() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .header(Constant.TOKEN, Prefs.getString(Constant.TOKEN, ""))
                                .build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    private String baseUrl() {
        return System.getProperty("cuet.base.url", Constant.BASE_URL);
    }
}
