/*
 * Holds one news article: an id, a link, a title, a description, a date and an image, which
 * parseJson reads from short JSON keys such as ntitle, ndate and img. The id and the description
 * have setters only.
 */
package com.lormevio.model;

import org.json.JSONObject;

public class PolicyNewsData {

    private String aid;
    private String arcUrl;
    private String title;
    private String description;
    private String date;
    private String image;

    /**
     * Has no null check, so a null object throws NullPointerException. Missing keys become empty
     * strings. Key and field names differ; for example, descrip fills description and arcurl fills
     * arcUrl.
     */
    public void parseJson(JSONObject jsonObject) {

        setAid(jsonObject.optString("aid"));
        setArcUrl(jsonObject.optString("arcurl"));
        setDescription(jsonObject.optString("descrip"));
        setDate(jsonObject.optString("ndate"));
        setImage(jsonObject.optString("img"));
        setTitle(jsonObject.optString("ntitle"));
    }


    public void setAid(String aid) {

        this.aid = aid;
    }

    public String getArcUrl() {
        return arcUrl;
    }

    public void setArcUrl(String arcUrl) {
        this.arcUrl = arcUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {

        // Leaves out image, and labels title and date with their JSON key names.
        return "PolicyNewsData{" +
                "aid='" + aid + '\'' +
                ", arcUrl='" + arcUrl + '\'' +
                ", ntitle='" + title + '\'' +
                ", description='" + description + '\'' +
                ", ndate='" + date + '\'' +
                '}';
    }
}
