package com.obvalin.msgctenter.sdk.respon;

import java.io.Serializable;

/**
 * A reply of the message center: {"success":…,"message":…,"data":…}.
 */
public class ResponseData implements Serializable {

    private boolean success;
    private String message;
    /**
     * A string (token, message id) or a JSONObject when the reply's data is an object.
     */
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
