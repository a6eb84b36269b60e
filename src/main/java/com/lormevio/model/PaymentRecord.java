/*
 * Holds one payment entry (account, date, amount, company and description), filled by parseJson or
 * by the setters. Account and company have setters but no getters.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject
public class PaymentRecord implements Serializable {
    private String caccount;

    private String cpaydate;

    private String camount;

    private String ccompany;

    private String cdesc;


    /**
     * Each missing key becomes an empty string through optString, and a null object leaves all
     * fields unchanged. Amount and date remain strings, so callers must parse them before doing
     * arithmetic or sorting.
     */
    public void parseJson(JSONObject jsonObject) {

        if (jsonObject != null) {
            setAccount(jsonObject.optString("caccount"));
            setAmount(jsonObject.optString("camount"));
            setCompany(jsonObject.optString("ccompany"));
            setDesc(jsonObject.optString("cdesc"));
            setPayDate(jsonObject.optString("cpaydate"));
        }
    }

    public void setAccount(String account) {

        this.caccount = account;
    }

    public void setAmount(String amount) {
        this.camount = amount;
    }

    public void setCompany(String company) {
        this.ccompany = company;
    }

    public void setDesc(String desc) {
        this.cdesc = desc;
    }

    public void setPayDate(String date) {
        this.cpaydate = date;
    }

    public String getAmount() {
        return camount;
    }

    public String getDesc() {
        return cdesc;
    }

    public String getPayDate() {
        return cpaydate;
    }
}
