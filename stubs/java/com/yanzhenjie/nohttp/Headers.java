// Stand-in for the NoHttp library (com.yanzhenjie.nohttp, not served by Maven Central): the response headers of a request.
package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> mHeaders = new LinkedHashMap<>();

    public Headers() {
    }

    public Headers(Map<String, List<String>> headers) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null) {
                    mHeaders.put(e.getKey().toLowerCase(), e.getValue());
                }
            }
        }
    }

    public String getValue(String key, int index) {
        List<String> values = mHeaders.get(key == null ? null : key.toLowerCase());
        return values == null || values.size() <= index ? null : values.get(index);
    }

    public long getContentLength() {
        String value = getValue("Content-Length", 0);
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getResponseCode() {
        // This stub never stores a "ResponseCode" entry, so this gives 0, unlike NoHttp, which
        // fills that entry with the HTTP status.
        String status = getValue("ResponseCode", 0);
        return status == null ? 0 : Integer.parseInt(status);
    }
}
