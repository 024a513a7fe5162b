/*
 * Holds the reply to a service application: a numeric code and request id, a code message, and the
 * body as raw text.
 */
package com.zenlavex.homemate.model.velravik;

import java.io.Serializable;

/**
 * The camera service's answer to applying for a service: code, request id, message and body.
 */
public class VelravikApplyServiceResponeBean implements Serializable {
    /**
     * The code and request_id read 0 when never set.
     */
    private int code;
    private int request_id;
    private String code_msg;
    /**
     * The body is left as unparsed text; callers decode it themselves.
     */
    private String body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getRequest_id() {
        return request_id;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    public String getCode_msg() {
        return code_msg;
    }

    public void setCode_msg(String code_msg) {
        this.code_msg = code_msg;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "VelravikApplyServiceResponeBean{" + "code=" + code + ", " + "request_id=" + request_id + ", " + "code_msg=" + code_msg + ", " + "body=" + body + "}";
    }
}
