/*
 * Holds an app upgrade notice: text, a version, a numeric type and a URL, filled from JSON by
 * parseJson or by the setters.
 */
package com.lormevio.model;

import org.json.JSONObject;

public class UpgradeInfo {

    private String content;
    private String appVersion;
    private int type;
    private String url;

    public void parseJson(JSONObject jsonObject) {

        // A null object leaves all four fields at their starting values: null strings and a type
        // of 0.
        if (jsonObject != null) {
            setAppVersion(jsonObject.optString("appversion"));
            setContent(jsonObject.optString("content"));
            // optInt gives 0 when type is missing or not numeric.
            setType(jsonObject.optInt("type"));
            setUrl(jsonObject.optString("url"));
        }
    }

    public String getContent() {

        return content;
    }

    public void setContent(String content) {

        this.content = content;
    }

    public String getAppVersion() {

        return appVersion;
    }

    public void setAppVersion(String appVersion) {

        this.appVersion = appVersion;
    }

    public int getType() {

        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public String getUrl() {

        return url;
    }

    @Override
    public String toString() {

        // Quotes the int type as if it were a string, and labels the fields with prefixed names
        // that differ from the field names.
        return "UpgradInfo{" +
                "mContent='" + content + '\'' +
                ", mAppVersion='" + appVersion + '\'' +
                ", mType='" + type + '\'' +
                ", mUpgradeUrl='" + url + '\'' +
                '}';
    }
}
