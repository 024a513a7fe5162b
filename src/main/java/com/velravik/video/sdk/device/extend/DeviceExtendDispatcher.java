/*
 * Process-wide singleton that serves as the session's extend-method listener. Callers register a
 * JSON handler for a request before sending it, or a byte handler for all other traffic.
 * onExtendMethod parses each buffer, removes the pending entry for its request_id, and calls
 * onSuccess or onFailure by the result code. Otherwise it copies the byte-handler list and calls
 * each handler. Both registries are guarded by the instance lock, but handlers run outside it.
 */
package com.velravik.video.sdk.device.extend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.video.jni.DanaDevSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands what the device sends on the extend-method channel to the handlers waiting for it. A JSON
 * answer whose request_id belongs to a registered request goes, parsed as the result class of
 * that request (XRequest answers with XResult in the same package), to that request's handler,
 * once. Everything else goes as bytes to the handlers registered without a request.
 */
public class DeviceExtendDispatcher implements DanaDevSession.ExtendMethodListener {

    private static DeviceExtendDispatcher instance;

    private final Map<Integer, Pending> explicitHandlers = new HashMap<Integer, Pending>();
    private final List<DeviceExtendByteResultHandler> indistinctHandlers = new ArrayList<DeviceExtendByteResultHandler>();

    /**
     * Lazy creation under the class lock, so concurrent first calls still get one instance.
     */
    public static synchronized DeviceExtendDispatcher getInstance() {
        if (instance == null) {
            instance = new DeviceExtendDispatcher();
        }
        return instance;
    }

    public synchronized void addExplicitDeviceExtendResultHandler(DeviceExtendJsonResultHandler handler, DeviceExtendJsonRequest request) {
        if (handler != null && request != null) {
            // Keyed by request id, so a second request with the same id replaces the first, and
            // the first handler is then never called.
            explicitHandlers.put(request.getRequestId(), new Pending(handler, request));
        }
    }

    public synchronized void addIndistinctDeviceExtendResultHandler(DeviceExtendByteResultHandler handler) {
        // Handlers that are already present by equals are skipped. Nothing here removes a handler,
        // so each stays registered.
        if (handler != null && !indistinctHandlers.contains(handler)) {
            indistinctHandlers.add(handler);
        }
    }

    @Override
    public void onExtendMethod(int channel, byte[] data) {
        if (data == null) {
            return;
        }
        Pending pending = null;
        JsonObject json = null;
        try {
            // JSON that fails to parse, or is not an object, leaves json null, and the data then
            // goes to the byte handlers.
            json = JsonParser.parseString(new String(data, "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            json = null;
        }
        if (json != null && json.has("request_id")) {
            synchronized (this) {
                // remove rather than get makes each JSON handler fire at most once per request id.
                pending = explicitHandlers.remove(json.get("request_id").getAsInt());
            }
        }
        if (pending != null) {
            DeviceExtendJsonResult result = new Gson().fromJson(json, resultClassOf(pending.request));
            // Code 0 goes to onSuccess, and any other code goes to onFailure with the original
            // request; e.g. code 3 calls onFailure(request, 3).
            if (result.getCode() == 0) {
                pending.handler.onSuccess(result);
            } else {
                pending.handler.onFailure(pending.request, result.getCode());
            }
            return;
        }
        List<DeviceExtendByteResultHandler> handlers;
        synchronized (this) {
            // The copy lets handlers run without the lock, and a registration made during a call
            // does not disturb this loop.
            handlers = new ArrayList<DeviceExtendByteResultHandler>(indistinctHandlers);
        }
        for (DeviceExtendByteResultHandler h : handlers) {
            h.onResult(data);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends DeviceExtendJsonResult> resultClassOf(DeviceExtendJsonRequest request) {
        String name = request.getClass().getName();
        if (name.endsWith("Request")) {
            try {
                // For com.x.FooRequest this tries com.x.FooResult. A class that exists but does
                // not extend DeviceExtendJsonResult falls back the same way as a missing one.
                Class<?> c = Class.forName(name.substring(0, name.length() - "Request".length()) + "Result");
                if (DeviceExtendJsonResult.class.isAssignableFrom(c)) {
                    return (Class<? extends DeviceExtendJsonResult>) c;
                }
            } catch (ClassNotFoundException e) {
                // no own result class: the plain result is given
            }
        }
        return DeviceExtendJsonResult.class;
    }

    private static class Pending {
        final DeviceExtendJsonResultHandler handler;
        final DeviceExtendJsonRequest request;

        Pending(DeviceExtendJsonResultHandler handler, DeviceExtendJsonRequest request) {
            this.handler = handler;
            this.request = request;
        }
    }
}
