/*
 * Holds one account record as five strings that parseJson copies from a JSON object. Setters and
 * getters cover each field, and each JSON key has the same name as its field. Because the class is
 * Serializable, an instance can be passed whole wherever Java serialization is used.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject
public class AccountData implements Serializable {

    private String crealname;

    private String cstate;

    private String cbalance;

    private String cpay;

    private String caccount;


    /**
     * Copies all five keys in one pass. optString gives an empty string for any missing key, so
     * after a call on a non-null object no field is null. A null object leaves every field as it
     * was.
     */
    public void parseJson(JSONObject jsonObject) {

        if (jsonObject != null) {
            setAccount(jsonObject.optString("caccount"));
            setBalance(jsonObject.optString("cbalance"));
            setPay(jsonObject.optString("cpay"));
            setRealName(jsonObject.optString("crealname"));
            setState(jsonObject.optString("cstate"));
        }
    }

    public void setRealName(String realName) {

        this.crealname = realName;
    }

    public void setState(String state) {

        this.cstate = state;
    }

    public void setBalance(String balance) {

        this.cbalance = balance;
    }

    public void setPay(String pay) {

        this.cpay = pay;
    }

    public void setAccount(String account) {

        this.caccount = account;
    }

    public String getRealName() {

        return crealname;
    }

    public String getState() {

        return cstate;
    }

    public String getBalance() {

        return cbalance;
    }

    public String getPay() {

        return cpay;
    }

    public String getAccount() {

        return caccount;
    }

    @Override
    public String toString() {

        return "GjjAccountData{" +
                "crealname='" + crealname + '\'' +
                ", cstate='" + cstate + '\'' +
                ", cbalance='" + cbalance + '\'' +
                ", cpay='" + cpay + '\'' +
                ", caccount='" + caccount + '\'' +
                '}';
    }
}
