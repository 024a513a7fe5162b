/*
 * Builds, sends and parses annotated HTTP requests. getParams reads the class annotations and the
 * parameter fields into a Bundle. execute turns that Bundle into a GET query or a POST body, opens
 * an HttpURLConnection and reads the reply. parse splits the JSON envelope and maps its data to
 * the type argument found by getDataType. request runs execute on a shared thread pool and posts
 * the outcome to the main thread, where the cancel flag and the stored callback decide whether the
 * callback is called; get runs the same path on the calling thread.
 */
package com.zenlavex.common.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenlavex.common.http.annotations.ContentType;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.IgnoreValue;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP request described by annotations: {@link RestMethodUrl} + {@link RestMethodExtUrlParam}
 * give the address, {@link HttpMethod} the method, and the fields marked {@link RequiredParam} /
 * {@link OptionalParam} the parameters (sent in the query for GET, in the body for POST, as JSON
 * when {@link ContentType} says so). The reply is parsed into an {@link HttpResult} of T.
 * <p>
 * The system property {@code zenlavex.http.url}, when set, stands in for the base address of every
 * request (a test points it at a local server); the annotated addresses stay the defaults.
 */
public class BaseHttpRequest<T> {
    /**
     * Read on every getParams call, so setting it affects requests built afterwards; an empty
     * value counts as unset.
     */
    public static final String HTTP_URL_PROPERTY = "zenlavex.http.url";
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Shared by all request instances; a cached pool creates threads as needed, so concurrent
     * requests don't wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Used to post results to the main looper so HttpCallBack methods run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Reserved Bundle keys for the address, method and encoding; execute skips them when building
     * parameters, and a field whose parameter name equals one of them is dropped because getParams
     * puts these keys first.
     */
    private static final String KEY_URL = "method";
    private static final String KEY_HTTP_METHOD = "httpMethod";
    private static final String KEY_ENCODING = "Encoding";

    /**
     * Holds the callback of the latest request() call only; a second call on the same instance
     * replaces it, so a reply still pending from the first call goes to the new callback.
     */
    private HttpCallBack<T> mCallBack;
    /**
     * Volatile because cancelRequest may be called from any thread, while the flag is read on the
     * main thread at delivery.
     */
    private volatile boolean mCanceled;

    /**
     * The address, the method, the encoding and the parameters of this request.
     */
    protected Bundle getParams() throws NetWorkException {
        Bundle params = new Bundle();
        RestMethodUrl restMethodUrl = getClass().getAnnotation(RestMethodUrl.class);
        RestMethodExtUrlParam ext = getClass().getAnnotation(RestMethodExtUrlParam.class);
        HttpMethod httpMethod = getClass().getAnnotation(HttpMethod.class);
        String base = restMethodUrl != null ? restMethodUrl.value() : "";
        // The override replaces only the base; the extension path is still appended to it.
        String override = System.getProperty(HTTP_URL_PROPERTY);
        if (override != null && override.length() > 0) {
            base = override;
        }
        String url = base;
        if (ext != null && ext.value().length() > 0) {
            if (!url.endsWith("/") && !ext.value().startsWith("/")) {
                url += "/";
            }
            url += ext.value();
        }
        // With no base, no override and no extension there is nothing to connect to, so the
        // request fails before any network work.
        if (url.length() == 0) {
            throw new NetWorkException(-1, "no url of " + getClass().getName());
        }
        params.putString(KEY_URL, url);
        // A class without HttpMethod is sent as GET.
        params.putString(KEY_HTTP_METHOD, httpMethod != null ? httpMethod.value() : "GET");
        params.putString(KEY_ENCODING, "utf-8");
        // Walks from the concrete class up to, but not including, Object, so parameter fields
        // declared in superclasses are sent too; subclass fields are seen first.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                RequiredParam required = field.getAnnotation(RequiredParam.class);
                OptionalParam optional = field.getAnnotation(OptionalParam.class);
                if (required == null && optional == null) {
                    continue;
                }
                String name = required != null ? required.value() : optional.value();
                if (params.containsKey(name)) {
                    continue;// a subclass field wins over a base field of the same name
                }
                Object value;
                try {
                    // Needed for private fields; an access failure becomes a NetWorkException with
                    // code -1.
                    field.setAccessible(true);
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    throw new NetWorkException(-1, e.getMessage());
                }
                if (value == null) {
                    // A null optional field is left out; a null required field fails the whole
                    // request.
                    if (required != null) {
                        throw new NetWorkException(-1, "required param " + name + " is null");
                    }
                    continue;
                }
                IgnoreValue ignore = field.getAnnotation(IgnoreValue.class);
                // Compares through longValue, so @IgnoreValue(-1) skips an Integer or Long field
                // holding -1; non-numeric values are never skipped here.
                if (ignore != null && value instanceof Number && ((Number) value).longValue() == ignore.value()) {
                    continue;
                }
                // Every value is stored as its String.valueOf text, so numbers also reach a JSON
                // body as strings.
                params.putString(name, String.valueOf(value));
            }
        }
        return params;
    }

    /**
     * Maps the code of a failed request to the code given to onFail.
     */
    protected int getErrorCode(int exceptionCode) {
        // Returns the code unchanged; subclasses can override it to turn HTTP statuses or -1 into
        // their own codes.
        return exceptionCode;
    }

    /**
     * Sends the request on a worker thread; the callback runs on the main thread.
     */
    public void request(HttpCallBack<T> callBack) {
        // Clearing the flag lets a cancelled instance be used again.
        mCallBack = callBack;
        mCanceled = false;
        final Bundle params;
        try {
            // Built on the calling thread, so field values are read at the moment of the call
            // rather than later on the worker.
            params = getParams();
        } catch (final NetWorkException e) {
            // Posted instead of called directly so that onFail also runs on the main thread, after
            // request() has returned.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onCallbackFail(getErrorCode(e.getCode()), e.getMessage());
                }
            });
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute wraps other exceptions as NetWorkException, so both sending and
                    // parsing failures reach the catch below.
                    final HttpResult<T> result = execute(params);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onCallbackResponse(result);
                        }
                    });
                } catch (final NetWorkException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onCallbackFail(getErrorCode(e.getCode()), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the request on this thread; null when it failed.
     */
    public HttpResult<T> get() {
        // Blocks the calling thread for up to the timeouts; the callback and the cancel flag play
        // no part, and any failure, including a null required field, returns null.
        try {
            return execute(getParams());
        } catch (NetWorkException e) {
            return null;
        }
    }

    /**
     * Drops the answer of the request in progress: its callback is not called.
     */
    public void cancelRequest() {
        // Only suppresses delivery; the connection in progress keeps running.
        mCanceled = true;
    }

    /**
     * Delivers a reply to the callback.
     */
    protected void onCallbackResponse(HttpResult<T> result) {
        // Checked on the main thread at delivery, so a cancel made after the worker finished still
        // drops the reply if it comes before the posted Runnable runs.
        if (mCallBack != null && !mCanceled) {
            mCallBack.onSuccess(result);
        }
    }

    private void onCallbackFail(int errorCode, String message) {
        if (mCallBack != null && !mCanceled) {
            mCallBack.onFail(errorCode, message);
        }
    }

    /**
     * Turns the Bundle from getParams into one HTTP exchange and returns the parsed reply; only
     * status 200 counts as success.
     */
    private HttpResult<T> execute(Bundle params) throws NetWorkException {
        String url = params.getString(KEY_URL);
        String method = params.getString(KEY_HTTP_METHOD);
        String encoding = params.getString(KEY_ENCODING);
        boolean json = false;
        ContentType contentType = getClass().getAnnotation(ContentType.class);
        // Any ContentType value containing "json" selects a JSON body; it only matters for POST.
        if (contentType != null && contentType.value().contains("json")) {
            json = true;
        }
        String body;
        try {
            List<String> keys = new ArrayList<>(params.keySet());
            // Sorting fixes the parameter order regardless of field order: fields b=2 and a=1 give
            // "a=1&b=2".
            java.util.Collections.sort(keys);
            StringBuilder query = new StringBuilder();
            JSONObject jsonBody = new JSONObject();
            for (String key : keys) {
                if (KEY_URL.equals(key) || KEY_HTTP_METHOD.equals(key) || KEY_ENCODING.equals(key)) {
                    continue;
                }
                String value = params.getString(key);
                jsonBody.put(key, value);
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(key, encoding)).append('=').append(URLEncoder.encode(value, encoding));
            }
            // Any method other than POST, in any letter case, is sent as GET.
            boolean post = "POST".equalsIgnoreCase(method);
            if (!post && query.length() > 0) {
                // Appends with & when the address already has a query: "/list?x=1" becomes
                // "/list?x=1&a=1".
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", json ? "application/json; charset=utf-8"
                        : "application/x-www-form-urlencoded; charset=utf-8");
                // A form body reuses the encoded query text; a JSON body holds the raw string
                // values.
                byte[] out = (json ? jsonBody.toString() : query.toString()).getBytes(encoding);
                OutputStream os = connection.getOutputStream();
                os.write(out);
                os.close();
            }
            int code = connection.getResponseCode();
            // Any other status, including other 2xx codes, fails with that status as the error
            // code.
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new NetWorkException(code, "http " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            connection.disconnect();
            body = bos.toString(encoding);
        } catch (NetWorkException e) {
            throw e;
        } catch (Exception e) {
            throw new NetWorkException(-1, String.valueOf(e.getMessage()));
        }
        return parse(body);
    }

    /**
     * Parses a reply: status and message from the envelope, data into T.
     */
    @SuppressWarnings("unchecked")
    protected HttpResult<T> parse(String body) throws NetWorkException {
        HttpResult<T> result = new HttpResult<>();
        result.setRawData(body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A missing status reads as 0.
            result.setStatus(jsonObject.optInt("status", 0));
            // Prefers "message" and falls back to "msg"; with neither, optString gives an empty
            // string.
            result.setMessage(jsonObject.has("message") ? jsonObject.optString("message") : jsonObject.optString("msg"));
            Object data = jsonObject.opt("data");
            Type type = getDataType();
            // Data stays null when the reply has no data, holds an explicit null, or the request
            // class gives no concrete type argument.
            if (data != null && data != JSONObject.NULL && type != null) {
                try {
                    result.setData((T) new Gson().fromJson(data.toString(), type));
                } catch (RuntimeException e) {
                    result.setData(null);
                }
            }
        } catch (Exception e) {
            // A body that isn't a JSON object fails with code -1.
            throw new NetWorkException(-1, "bad reply: " + e.getMessage());
        }
        return result;
    }

    /**
     * The T of the concrete request class, followed through its superclasses.
     */
    private Type getDataType() {
        // For A extends BaseHttpRequest<User> the first step finds User. For C extends B<Order>,
        // with B<X> extends BaseHttpRequest<X>, it finds Order. A type variable is skipped and the
        // walk goes up one level, so an instance of a generic class itself ends at BaseHttpRequest
        // with null.
        for (Class<?> c = getClass(); c != null && c != BaseHttpRequest.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
        }
        return null;
    }
}
