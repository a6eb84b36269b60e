/*
 * Wraps a parsed JSON reply. The constructor reads the code and desc keys and keeps the whole
 * object, so callers can read further keys from it. Body and server date are set only through
 * their setters.
 */
package com.lormevio.model;

import org.json.JSONObject;

public class JsonResponse {
    private String body;
    private String serverDate;
    private JSONObject json;
    private int code;
    private String desc;

    public JsonResponse() {

    }

    /**
     * Reads from jsonObject at once, so a null argument throws. optInt gives 0 when code is
     * missing or not numeric.
     */
    public JsonResponse(JSONObject jsonObject) {

        setCode(jsonObject.optInt("code"));
        setDesc(jsonObject.optString("desc"));
        setJson(jsonObject);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
