/*
 * Holds a balance and an icon string, both filled by parseJson from the keys cbalance and icon.
 */
package com.lormevio.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BalanceInfo implements Serializable {

    private String icon;
    private String balance;
    /**
     * Missing keys become empty strings through optString; a null object changes nothing.
     */
    public void parseJson(JSONObject jsonObject) {

        if (null != jsonObject) {
            setBalance(jsonObject.optString("cbalance"));
            setIcon(jsonObject.optString("icon"));
        }
    }

    public void setIcon(String icon) {

        this.icon = icon;
    }

    public void setBalance(String balance) {

        this.balance = balance;
    }

    public String getIcon() {

        return icon;
    }

    public String getBalance() {

        return balance;
    }
}
