/*
 * Maps a city code to the web page address for one of five loan or extraction topics, each built
 * by appending a fixed path to ApiPaths.HOST. Every getter switches over the same four codes that
 * the cities array holds, and isSupportedCity checks against that array, so a new city has to be
 * added to the array and to every switch together.
 */
package com.lormevio.nets;

import com.lormevio.util.ApiPaths;

public class CityUrls {
    /**
     * Returns an empty string for any code outside the four cases; a null code throws
     * NullPointerException, because switching on a null String does.
     */
    public static String getLoanConditionsUrl(String city) {
        String path = "";
        switch (city) {
            case "021"://上海
                // The "021" pages sit directly under /app/, while the other three cities use
                // /app/material/, with a city subfolder for "010" and "0755".
                path = ApiPaths.HOST + "/app/daikuan_tiaojian.html";
                break;
            case "0571"://杭州
                path = ApiPaths.HOST + "/app/material/daikuan_tiaojian_hangzhou.html";
                break;
            case "010"://北京
                path = ApiPaths.HOST + "/app/material/bj/daikuantiaojian_beijing.html";
                break;
            case "0755"://深圳
                path = ApiPaths.HOST + "/app/material/sz/daikuantiaojian_shenzhen.html";
                break;
        }
        return path;
    }

    /**
     * Uses the same lookup scheme as getLoanConditionsUrl: an unknown code yields "" rather than
     * null, so callers must test for emptiness.
     */
    public static String getLoanProcessUrl(String city) {
        String path = "";
        switch (city) {
            case "021"://上海
                path = ApiPaths.HOST + "/app/daikuan_liucheng.html";
                break;
            case "0571"://杭州
                path = ApiPaths.HOST + "/app/material/daikuan_liucheng_hangzhou.html";
                break;
            case "010"://北京
                path = ApiPaths.HOST + "/app/material/bj/daikuanliucheng_beijing.html";
                break;
            case "0755"://深圳
                path = ApiPaths.HOST + "/app/material/sz/daikuanliucheng_shenzhen.html";
                break;
        }
        return path;
    }

    /**
     * Uses the same four-way lookup and returns "" when the city is not one of the cases.
     */
    public static String getMaterialsUrl(String city) {
        String path = "";
        switch (city) {
            case "021"://上海
                path = ApiPaths.HOST + "/app/daikuan_cailiao.html";
                break;
            case "0571"://杭州
                path = ApiPaths.HOST + "/app/material/daikuan_cailiao_hangzhou.html";
                break;
            case "010"://北京
                path = ApiPaths.HOST + "/app/material/bj/daikuancailiao_beijing.html";
                break;
            case "0755"://深圳
                path = ApiPaths.HOST + "/app/material/sz/daikuancailiao_shenzhen.html";
                break;
        }
        return path;
    }

    /**
     * Uses the same four-way lookup and returns "" for other codes.
     */
    public static String getExtractProcessUrl(String city) {
        String path = "";
        switch (city) {
            case "021"://上海
                path = ApiPaths.HOST + "/app/tiqu_liucheng.html";
                break;
            case "0571"://杭州
                path = ApiPaths.HOST + "/app/material/tiqu_liucheng_hangzhou.html";
                break;
            case "010"://北京
                path = ApiPaths.HOST + "/app/material/bj/tiquliucheng_beijing.html";
                break;
            case "0755"://深圳
                path = ApiPaths.HOST + "/app/material/sz/tiquliucheng_shenzhen.html";
                break;
        }
        return path;
    }

    /**
     * Uses the same four-way lookup and returns "" for other codes.
     */
    public static String getExtractMaterialsUrl(String city) {
        String path = "";
        switch (city) {
            case "021"://上海
                path = ApiPaths.HOST + "/app/tiqu_cailiao.html";
                break;
            case "0571"://杭州
                path = ApiPaths.HOST + "/app/material/taqu_cailiao_hangzhou.html";
                break;
            case "010"://北京
                path = ApiPaths.HOST + "/app/material/bj/tiqucailiao_beijing.html";
                break;
            case "0755"://深圳
                path = ApiPaths.HOST + "/app/material/sz/tiqucailiao_shenzhen.html";
                break;
        }
        return path;
    }

    /**
     * Holds the codes that have a page in every getter above; the order only affects how soon the
     * loop stops.
     */
    private static final String[] cities = {"021", "0571", "010", "0755"};

    /**
     * Scans linearly, calling equals on each array element, so a null cityId gives false rather
     * than throwing; for example "0571" matches the second entry and returns true, while "020"
     * falls through to false.
     */
    public static boolean isSupportedCity(String cityId) {
        boolean contain = false;
        for (String id : cities) {
            if (id.equals(cityId)) {
                contain = true;
                break;
            }
        }
        return contain;
    }
}
