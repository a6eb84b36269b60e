/*
 * Holds a user's icon, mobile number and real name, which parseJson reads from upper-case JSON
 * keys.
 */
package com.lormevio.model;

import org.json.JSONObject;

public class UserInfo {

    private String icon;
    private String mobile;
    private String realName;

    /**
     * Keys are matched with exact case, so lower-case keys are not found and the fields become
     * empty strings. A null object changes nothing.
     */
    public void parseJson(JSONObject jsonObject) {

        if (null != jsonObject) {
            setIcon(jsonObject.optString("CICON"));
            setMobile(jsonObject.optString("CMOBILENO"));
            setRealName(jsonObject.optString("CREALNAME"));
        }
    }

    public void setMobile(String mobile) {

        this.mobile = mobile;
    }

    public void setRealName(String realName) {

        this.realName = realName;
    }

    public void setIcon(String icon) {

        this.icon = icon;
    }

    public String getMobile() {

        return mobile;
    }

    public String getRealName() {

        return realName;
    }

    public String getIcon() {

        return icon;
    }
}
