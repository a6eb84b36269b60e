/*
 * Holds one place entry (title, address, distance and phone), which parseJson reads from JSON keys
 * whose names differ from the fields.
 */
package com.lormevio.model;

import org.json.JSONObject;

public class LocationData {

    private String address;
    private String distance;
    private String phone;
    private String title;

    /**
     * Has no null check, so a null object throws NullPointerException. Missing keys become empty
     * strings. The phone comes from cagentnum, the address from cagentadress and the title from
     * cagentname.
     */
    public void parseJson(JSONObject jsonObject) {

        setDistance(jsonObject.optString("distance"));
        setPhone(jsonObject.optString("cagentnum"));
        setAddress(jsonObject.optString("cagentadress"));
        setTitle(jsonObject.optString("cagentname"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {

        return "GjjLocData{" +
                "title='" + title + '\'' +
                ", addr='" + address + '\'' +
                ", distance='" + distance + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
