/*
 * Builds one shared OkHttpClient whose interceptor rewrites each request before it is sent. On
 * every call the interceptor sets the identity headers from RequestBodyFactory, with a sign made
 * from the same timestamp it sends. It can also move the request to another server. init and
 * setDebug only set static state, and the interceptor reads debug anew on each request.
 */
package com.lib.smartlib.http;

import android.content.Context;
import android.util.Log;

import com.lib.smartlib.HopeSDK;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP 客户端：one OkHttpClient that puts the app's identity headers on every request. Requests
 * to HopeSDK.baseUrl go to the server named by the system property "smartlib.server.url" when it
 * is set (e.g. http://127.0.0.1:8080 for a local server).
 */
public class HttpClientManager2 {
    public static final String SERVER_PROPERTY = "smartlib.server.url";
    private static final String TAG = "HttpClientManager2";
    private static final HttpClientManager2 INSTANCE = new HttpClientManager2();
    private static boolean debug;
    private static Context context;
    private final OkHttpClient okHttpClient;

    private HttpClientManager2() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // One timestamp feeds both the header and the sign, so the two always
                        // agree.
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        Request.Builder builder = request.newBuilder()
                                .header("cid", RequestBodyFactory.nz(RequestBodyFactory.cid))
                                .header("appKey", RequestBodyFactory.nz(RequestBodyFactory.appKey))
                                .header("timestamp", timestamp)
                                .header("sign", RequestBodyFactory.sign(timestamp));
                        // Read on each request, so setting the property later takes effect without
                        // rebuilding the client.
                        String server = System.getProperty(SERVER_PROPERTY);
                        String url = request.url().toString();
                        if (server != null && !server.isEmpty() && url.startsWith(HopeSDK.baseUrl)) {
                            HttpUrl moved = HttpUrl.parse(server + url.substring(HopeSDK.baseUrl.length()));
                            // HttpUrl.parse returns null for text it cannot read as a URL; the
                            // request then keeps its own URL.
                            if (moved != null) {
                                builder.url(moved);
                            }
                        }
                        Request sent = builder.build();
                        // Logs the final method and URL, after any rewrite.
                        if (debug) {
                            Log.d(TAG, sent.method() + " " + sent.url());
                        }
                        return chain.proceed(sent);
                    }
                })
                .build();
    }

    public static void init(Context ctx) {
        // Keeps only the application context; a null ctx clears it.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static HttpClientManager2 getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
