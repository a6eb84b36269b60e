/*
 * Builds every endpoint by string concatenation from one host, so changing HOST moves all of them
 * together. The values are static finals, computed once when the class is first loaded. A property
 * set after that point has no effect, which is why the tests set it before the app touches any
 * path.
 */
package com.lormevio.util;

/**
 * Every address the app asks. One base, read from the system property "lormevio.api.base",
 * so that a run can point the app at its own server.
 */
public class ApiPaths {
    /**
     * With no property set, HOST takes the fallback, so API_BASE is that host plus "/api/" and
     * ACCOUNT_LIST ends in "/api/account/list".
     */
    public static final String HOST = System.getProperty("lormevio.api.base", "http://fund-app.example");
    public static final String API_BASE = HOST + "/api/";
    /**
     * WEB_BASE adds "/web/" to the same host; the endpoints listed in this class are all built on
     * API_BASE.
     */
    public static final String WEB_BASE = HOST + "/web/";

    public static final String ACCOUNT_LIST = API_BASE + "account/list";
    public static final String SET_DEFAULT_ACCOUNT = API_BASE + "account/default";
    public static final String DELETE_ACCOUNT = API_BASE + "account/delete";
    public static final String CITY_LIST = API_BASE + "city/list";
    public static final String PROVINCE_LIST = API_BASE + "city/provinces";
    public static final String CITY_ORG_LIST = API_BASE + "city/orgs";
    public static final String BRANCH_LIST = API_BASE + "city/branches";
    public static final String GJJ_QUERY = API_BASE + "gjj/query";
    public static final String LOAN_RATES = API_BASE + "loan/rates";
    public static final String upgradeUrl = API_BASE + "app/upgrade";

    public static final String HOME_DATA = API_BASE + "home";
    public static final String GJJ_DETAILS = API_BASE + "gjj/details";
    public static final String GJJ_LOGIN_CONFIG = API_BASE + "gjj/loginconfig";
    public static final String GJJ_LOGIN = API_BASE + "gjj/login";
    public static final String LOGIN = API_BASE + "user/login";
    public static final String SEND_CODE = API_BASE + "user/sendcode";
    public static final String LOGIN_CONFIRM = API_BASE + "user/confirm";
    public static final String USER_INFO = API_BASE + "user/info";
    public static final String UPLOAD_AVATAR = API_BASE + "user/avatar";
    public static final String NEWS_LIST = API_BASE + "news/list";
    public static final String LOAN_GUIDE = API_BASE + "guide/loan";
    public static final String EXTRACT_GUIDE = API_BASE + "guide/extract";
    public static final String LOAN_CALC = API_BASE + "calc/loan";
    public static final String EXTRACT_CALC = API_BASE + "calc/extract";
}
