/*
 * Sends form POSTs to the music server through one shared OkHttp client and delivers results
 * through callbacks run on the main thread. post, postForText and report all build their request
 * with request(), which rewrites the address via url(), adds the non-null parameters, copies the
 * current CzlyInit values into headers and tags the call with the caller's unchanged URL. post
 * parses the answer and maps each failure to a code, postForText hands on the raw text, and report
 * ignores the outcome; cancel finds queued or running calls by that tag.
 */
package com.rich.czlylibary.manager;

import android.os.Handler;
import android.os.Looper;

import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.sdk.MiguResultCallback;
import com.rich.czlylibary.sdk.ResultCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 音乐服务器请求：POSTs the parameters as a form with the SDK's identity in headers, reads the
 * JSON answer into the asked class and calls back on the main thread (onStart, onSuccess or
 * onFailed, onFinish). An answer whose resCode is neither empty nor "000000" is a failure.
 * The server address in the URL is used unless the system property "czly.server.url" names
 * another (e.g. http://127.0.0.1:8080 for a local stand-in).
 */
public class HttpRequestRunner {
    /**
     * Read on every url() call, so setting or clearing the property affects only requests built
     * afterwards.
     */
    public static final String SERVER_PROPERTY = "czly.server.url";
    public static final String CODE_OK = "000000";
    /**
     * Runnables posted here run one after another on the main thread in the order posted, which is
     * why onStart, posted before the call is enqueued, reaches the callback before onFailed or
     * onSuccess.
     */
    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Shared by every request, so all calls use a 10 second connect timeout and a 15 second read
     * timeout and share one dispatcher, which cancel searches.
     */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /** The URL with its scheme, host and port replaced by the configured server, if any. */
    static String url(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        // Searching from start + 3 skips the "://" itself; without "://", or without a slash after
        // the host, rest is empty and only the configured server is returned.
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        String rest = path < 0 ? "" : url.substring(path);
        // One trailing slash is dropped from the server so it joins the path's leading slash
        // without doubling it.
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    static Request request(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        // Null params send an empty form, and entries whose key or value is null are skipped
        // instead of being added.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        CzlyInit init = CzlyInit.getInstance();
        // The tag is the URL as passed in, not the rewritten one, so cancel must be given the
        // caller's URL even when the server property redirects the request.
        Request.Builder builder = new Request.Builder().url(url(url)).tag(url).post(form.build());
        // The CzlyInit values are read at each call, so the headers follow the latest settings;
        // header() leaves out any value that is null.
        header(builder, "appId", init.getBaseUrl());
        header(builder, "channel", init.getChannel());
        header(builder, "key", init.getLanguage());
        header(builder, "uid", init.getToken());
        header(builder, "smartDeviceId", init.getDeviceId());
        header(builder, "subChannel", init.getVersion());
        return builder.build();
    }

    private static void header(Request.Builder builder, String name, String value) {
        if (value != null) {
            // builder.header replaces an earlier value of the same name instead of adding a second
            // one.
            builder.header(name, value);
        }
    }

    /** A request whose answer is read into the class. */
    public static <T extends Result> void post(String url, final Class<T> clazz, Map<String, String> params, final ResultCallback<T> callback) {
        // onStart is posted before the call is enqueued, so it runs on the main thread ahead of
        // any outcome.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        CLIENT.newCall(request(url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call stopped through cancel reports code "-2"; any other network error reports
                // "-1" with the exception message, which String.valueOf turns into "null" when
                // absent.
                fail(callback, call.isCanceled() ? "-2" : "-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // The body is read in full and the response closed in finally before the
                    // status is checked, so a read error, including one caused by a cancel
                    // mid-read, becomes "-2" or "-1" and the response is closed on every path.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(callback, call.isCanceled() ? "-2" : "-1", String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                // A non-2xx status fails with the status number as text, for example "404", and
                // the response's message; the body is not parsed.
                if (!response.isSuccessful()) {
                    fail(callback, String.valueOf(response.code()), response.message());
                    return;
                }
                final T result;
                try {
                    // A parser error thrown as a RuntimeException becomes code "-3" with its
                    // message.
                    result = com.rich.czlylibary.b.JsonHelper.getInstance().fromJson(body, clazz);
                } catch (RuntimeException e) {
                    fail(callback, "-3", "bad answer: " + e.getMessage());
                    return;
                }
                // A null result also fails with "-3". A resCode that is null or empty counts as
                // success, so only a non-empty code other than "000000" fails, passing the
                // server's code and its message, or "" for a null message.
                if (result == null) {
                    fail(callback, "-3", "empty answer");
                } else if (result.getResCode() != null && !result.getResCode().isEmpty() && !CODE_OK.equals(result.getResCode())) {
                    fail(callback, result.getResCode(), result.getResMsg() == null ? "" : result.getResMsg());
                } else {
                    // onSuccess and onFinish run in one runnable, so every path of post ends with
                    // onFinish right after onSuccess or onFailed.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                            callback.onFinish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts onFailed and onFinish together in one runnable, so no other main-thread work runs
     * between them.
     */
    private static void fail(final ResultCallback<?> callback, final String code, final String msg) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, msg);
                callback.onFinish();
            }
        });
    }

    /** A request whose answer is handed on as the JSON text. */
    public static void postForText(String url, Map<String, String> params, final MiguResultCallback<String> callback) {
        // Unlike post, no JSON parsing or resCode check takes place: a 2xx answer passes its whole
        // body to onSuccess even when the text inside reports an error code.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        CLIENT.newCall(request(url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every network error, a cancel included, reports "-1" here; there is no
                        // "-2" case.
                        callback.onFailed("-1", String.valueOf(e.getMessage()));
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A body read error is routed through onFailure, so it also reports "-1".
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // The status is taken before posting; the body was already read, so the runnable
                // uses only the status code and message of the closed response.
                final boolean ok = response.isSuccessful();
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailed(String.valueOf(response.code()), response.message());
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /** A report that expects no answer. */
    public static void report(String url, Map<String, String> params) {
        // Fire-and-forget: there is no callback, network errors are dropped, and the response is
        // closed without reading its body.
        CLIENT.newCall(request(url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /** Cancels the requests of a tag (the request's URL). */
    public static void cancel(String tag) {
        // The tag must not be null, since tag.equals is called on it; both queued and running
        // calls are checked, and each cancelled post call then reports "-2" through onFailure.
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
