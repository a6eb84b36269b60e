/*
 * Stand-in for the app's own server (every endpoint of com.lormevio.util.ApiPaths, under /api/) and for the fund
 * centres' websites the app loads in its hidden web view (under /web/). Neither exists here. This small JDK
 * HttpServer answers from its data file (server/fund.json: cities, fund centres, branches, fund accounts, rates,
 * news, guides, upgrade info) and keeps what users do (logins, bound accounts, defaults, avatars) in memory.
 * Its log stands in for the SMS gateway: the SMS code of the phone login is written there (and each captcha code).
 *
 * Param names the app's code does not show were chosen here:
 *   LOGIN, SEND_CODE: phone. LOGIN_CONFIRM: phone, smscode. GJJ_LOGIN_CONFIG: ccitycode, portal (1 = the home
 *   screen's re-login page). GJJ_LOGIN: lparam, caccount | cidcard, cpassword, cyzm (captcha), cid (captcha id), ccitycode.
 *   GJJ_DETAILS: details (the page's JSON, with the cid of its passed captcha check), caccount. GJJ_QUERY: caccount
 *   (optional). NEWS_LIST: pn, ps, type, ccitycode.
 *   LOAN_GUIDE, EXTRACT_GUIDE, LOAN_CALC, EXTRACT_CALC: ccitycode (the form keys of HousingFundFormFactory besides).
 *   UPLOAD_AVATAR: the file part "avatar" (or any file part). Captcha image: /web/captcha?cid=<id>; the portal page
 *   checks a typed code at /web/check?cid=<id>&code=<code>.
 */
package com.lormevio.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class FundServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The fund website's login session of a bound account: the home data asks for a re-login after it. */
    private static final long SESSION_MS = 30 * 60 * 1000L;
    private static final long SMS_MS = 10 * 60 * 1000L;

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private boolean echo;
    private volatile int newsPageSize = 15;

    /**
     * Logins, tokens, SMS codes, captchas and bindings live only in these maps, so stopping the
     * server loses them and every user must log in again. A served backend would keep them.
     */
    private final Map<String, User> users = new HashMap<>();          // by phone
    private final Map<String, String[]> tokens = new HashMap<>();     // appId -> {accessToken, phone}
    private final Map<String, String[]> smsCodes = new HashMap<>();   // phone -> {code, time}
    private final Map<String, String> captchas = new HashMap<>();     // captcha id -> code
    private final Set<String> passed = new HashSet<>();               // captcha ids whose portal check passed

    private static final class User {
        final String phone;
        final List<String> accounts = new ArrayList<>();
        final Map<String, Long> sessions = new HashMap<>();
        String def, details, avatarType;
        byte[] avatar;
        int avatarVersion;

        User(String phone) {
            this.phone = phone;
        }
    }

    /** One request: its params (query, form or multipart text parts), file parts, and the base URL it came by. */
    private static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> types = new HashMap<>();
        String base;

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        boolean on(String key) {
            return "1".equals(p(key)) || "true".equalsIgnoreCase(p(key));
        }

        /** Sent and switched off. */
        boolean off(String key) {
            return p.containsKey(key) && !on(key);
        }

        double num(String key) {
            try {
                return Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private FundServer(int port) throws IOException {
        try (InputStream in = FundServer.class.getResourceAsStream("/server/fund.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            accounts.put(s(e, "acc"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("cities")) {
            cities.put(s(e, "code"), e.getAsJsonObject());
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("users").entrySet()) {
            User u = user(e.getKey());
            for (JsonElement a : e.getValue().getAsJsonArray()) {
                bind(u, a.getAsString(), now);
            }
        }
        // The server is bound to the loopback address only, so only clients on this machine can
        // connect, unlike the app's served backend.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fund-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static FundServer start(int port) throws IOException {
        return new FundServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The news page size used when a request sends no `ps` (15 by default); tests lower it to get several pages. */
    public void setNewsPageSize(int size) {
        newsPageSize = size;
    }

    /** Ends every fund-website session, as 30 minutes would: the next home data asks for a re-login (tests). */
    public synchronized void expireSessions() {
        for (User u : users.values()) {
            u.sessions.clear();
        }
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        FundServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.echo = true;
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }

    private void log(String line) {
        log.add(line);
        if (echo) {
            System.out.println(line);
        }
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            String path = ex.getRequestURI().getPath();
            log(ex.getRequestMethod() + " " + path);
            if (path.startsWith("/web/")) {
                web(ex, path.substring(5), r);
                return;
            }
            String html = path.startsWith("/app/") ? appPage(path) : null;
            if (html != null) {
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/html;charset=utf-8", page("404", "").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = api(path.substring(5), r);
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Query string, then the body: gunzipped when labelled gzip and it really is, form-urlencoded or multipart. */
    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (enc != null && enc.toLowerCase().contains("gzip") && body.length > 1
                && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (b.find()) {
                String all = new String(body, StandardCharsets.ISO_8859_1);
                for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                    int h = part.indexOf("\r\n\r\n");
                    Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                    if (!n.find()) {
                        continue;
                    }
                    String head = part.substring(0, h), value = part.substring(h + 4);
                    if (value.endsWith("\r\n")) {
                        value = value.substring(0, value.length() - 2);
                    }
                    byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                    if (head.contains("filename=")) {
                        Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                        r.files.put(n.group(1), bytes);
                        r.types.put(n.group(1), t.find() ? t.group(1).trim() : "image/jpeg");
                    } else {
                        r.p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), key = k;
            for (int n = 2; into.containsKey(key); n++) {
                key = k + "*" + n; // a key sent again (the estimate forms' gjjAmount) is kept as gjjAmount*2, ...
            }
            into.put(key, URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), "UTF-8"));
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> res(int code, String desc, Object results) {
        Map<String, Object> map = m("code", code, "desc", desc);
        if (results != null) {
            map.put("results", results);
        }
        return map;
    }

    private static String s(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    /** n random figures of the given radix (10 for codes, 16 for tokens). */
    private String random(int n, int radix) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Character.forDigit(random.nextInt(radix), radix));
        }
        return sb.toString();
    }

    private User user(String phone) {
        User u = users.get(phone);
        if (u == null) {
            users.put(phone, u = new User(phone));
        }
        return u;
    }

    private static void bind(User u, String acc, long now) {
        if (!u.accounts.contains(acc)) {
            u.accounts.add(acc);
        }
        if (u.def == null) {
            u.def = acc;
        }
        u.sessions.put(acc, now);
    }

    private JsonObject city(String code) {
        return cities.get(code);
    }

    private static boolean open(JsonObject city) {
        return city != null && city.has("methods");
    }

    private static String avatarUrl(User u, String base) {
        return u.avatar == null ? "" : base + "/web/avatar/" + u.phone + "?v=" + u.avatarVersion;
    }

    // ---------------------------------------------------------------- fund accounts

    /**
     * The payment rows of an account (or of its supplementary account), oldest first: {date, amount, desc}.
     * A monthly payment on the 15th from "from" to "to" (last month when still paying), the events of the data,
     * and the yearly interest (1.5% of the balance) on each June 30th from the first month on.
     */
    private static List<Object[]> rows(JsonObject a, String desc) {
        List<Object[]> in = new ArrayList<>();
        YearMonth from = YearMonth.parse(s(a, "from"));
        YearMonth to = a.has("to") ? YearMonth.parse(s(a, "to")) : YearMonth.now().minusMonths(1);
        for (YearMonth mo = from; !mo.isAfter(to); mo = mo.plusMonths(1)) {
            in.add(new Object[]{mo.atDay(15).toString(), a.get("pay").getAsDouble(), desc});
        }
        if (a.has("events")) {
            for (JsonElement e : a.getAsJsonArray("events")) {
                JsonArray x = e.getAsJsonArray();
                in.add(new Object[]{x.get(0).getAsString(), x.get(1).getAsDouble(), x.get(2).getAsString()});
            }
        }
        in.sort((x, y) -> ((String) x[0]).compareTo((String) y[0]));
        List<Object[]> out = new ArrayList<>();
        double balance = a.get("open").getAsDouble();
        LocalDate next = LocalDate.of(from.getYear(), 6, 30), end = to.atEndOfMonth();
        if (next.isBefore(from.atDay(1))) {
            next = next.plusYears(1); // no interest before the account starts
        }
        for (int i = 0; i <= in.size(); i++) {
            String date = i < in.size() ? (String) in.get(i)[0] : end.toString();
            while (!next.isAfter(end) && next.toString().compareTo(date) < 0) {
                double interest = Math.round(balance * 1.5) / 100.0;
                balance += interest;
                out.add(new Object[]{next.toString(), interest, "年度结息"});
                next = next.plusYears(1);
            }
            if (i < in.size()) {
                balance += (Double) in.get(i)[1];
                out.add(in.get(i));
            }
        }
        return out;
    }

    private static double balance(JsonObject a, List<Object[]> rows) {
        double b = a.get("open").getAsDouble();
        for (Object[] row : rows) {
            b += (Double) row[1];
        }
        return b;
    }

    private Map<String, Object> accountData(JsonObject a) {
        return m("caccount", s(a, "acc"), "cbalance", money(balance(a, rows(a, "汇缴"))),
                "cpay", money(a.get("pay").getAsDouble()), "crealname", s(a, "name"), "cstate", s(a, "state"));
    }

    /** Years newest first, each with its records newest first. */
    private static List<Object> years(String acc, String company, List<Object[]> rows) {
        Map<String, List<Object>> years = new LinkedHashMap<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = rows.get(i);
            String year = ((String) row[0]).substring(0, 4);
            if (!years.containsKey(year)) {
                years.put(year, new ArrayList<>());
            }
            years.get(year).add(m("caccount", acc, "camount", money((Double) row[1]), "ccompany", company,
                    "cdesc", row[2], "cpaydate", row[0]));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : years.entrySet()) {
            list.add(m("year", e.getKey(), "record", e.getValue()));
        }
        return list;
    }

    private Map<String, Object> query(JsonObject a) {
        List<Object[]> rows = rows(a, "汇缴");
        Map<String, Object> results = m("accountInfo", accountData(a), "list", years(s(a, "acc"), s(a, "company"), rows));
        if (a.has("bc")) {
            JsonObject bc = a.getAsJsonObject("bc");
            List<Object[]> bcRows = rows(bc, "补充公积金汇缴");
            results.put("accountInfoBCgjj", m("caccount", s(bc, "acc"), "cbalance", money(balance(bc, bcRows)),
                    "cpay", money(bc.get("pay").getAsDouble()), "crealname", s(a, "name"), "cstate", s(a, "state")));
            results.put("listBCgjj", years(s(bc, "acc"), s(a, "company"), bcRows));
        }
        return results;
    }

    /** The login form of a city's fund website, with the page the app loads for it. */
    private Map<String, Object> loginConfig(JsonObject c, boolean portal, String base) {
        String code = s(c, "code"), help = base + "/web/help/" + code + ".html";
        JsonObject inputs = data.getAsJsonObject("inputs");
        List<Object> config = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("methods")) {
            JsonArray method = e.getAsJsonArray();
            List<Object> in = new ArrayList<>();
            for (JsonElement i : method.get(2).getAsJsonArray()) {
                JsonArray def = inputs.getAsJsonArray(i.getAsString());
                in.add(m("paramname", def.get(0).getAsString(), "hint", def.get(1).getAsString(),
                        "paramsubmit", def.get(2).getAsString(), "paramsubmit_reflection", i.getAsString(), "value", ""));
            }
            config.add(m("lname", method.get(1).getAsString(), "lparam", method.get(0).getAsString(), "input", in));
        }
        return res(1, "", m("maintainflag", "0", "locname", s(c, "name"),
                "confighint", "请使用" + s(c, "org") + "网站的登录信息", "confighintlink", help,
                "addressCode", code, "invokeurl", (portal ? "portal.html" : "account.html") + "?city=" + code,
                "questions", java.util.Arrays.asList(m("ques", "忘记密码怎么办？", "qlink", help + "#pwd"),
                        m("ques", "公积金账号在哪里查看？", "qlink", help + "#acc")),
                "config", config));
    }

    private static JsonArray method(JsonObject c, String lparam) {
        for (JsonElement e : c.getAsJsonArray("methods")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(lparam)) {
                return e.getAsJsonArray();
            }
        }
        return c.getAsJsonArray("methods").get(0).getAsJsonArray();
    }

    private static boolean asksCaptcha(JsonArray method) {
        return method.get(2).getAsJsonArray().toString().contains("\"yzm\"");
    }

    /** The captcha id when the code is the one drawn for it (the captcha the page showed), else null. */
    private String captchaId(String cid, String code) {
        return !code.isEmpty() && code.equals(captchas.get(cid)) ? cid : null;
    }

    /** The cid that the page's details JSON carries, or "". */
    private static String detailsCid(String details) {
        try {
            return s(new JsonParser().parse(details), "cid");
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- API

    private Object api(String name, Req r) {
        User u = null;
        String appId = r.p("appId"), token = r.p("accessToken");
        if (!appId.isEmpty() || !token.isEmpty()) {
            String[] t = tokens.get(appId);
            if (t == null || !t[0].equals(token)) {
                return res(9002, "token失效，请重新登录", null);
            }
            u = users.get(t[1]);
        }
        String home = r.p("addressCode").isEmpty() ? "021" : r.p("addressCode");
        String cityCode = r.p("ccitycode").isEmpty() ? home : r.p("ccitycode");
        long now = System.currentTimeMillis();
        switch (name) {
            case "user/login":
                return r.p("phone").matches("1[3-9]\\d{9}") ? res(1, "", null) : res(0, "手机号码格式不正确", null);
            case "user/sendcode": {
                if (!r.p("phone").matches("1[3-9]\\d{9}")) {
                    return res(0, "手机号码格式不正确", null);
                }
                String code = random(6, 10);
                smsCodes.put(r.p("phone"), new String[]{code, String.valueOf(now)});
                log("SMS to " + r.p("phone") + ": " + code);
                return res(1, "验证码已发送", null);
            }
            case "user/confirm": {
                String[] sms = smsCodes.get(r.p("phone"));
                if (sms == null || !sms[0].equals(r.p("smscode")) || now - Long.parseLong(sms[1]) > SMS_MS) {
                    return res(0, "验证码错误", null);
                }
                smsCodes.remove(r.p("phone"));
                user(r.p("phone"));
                String id = random(16, 16), access = random(32, 16);
                tokens.put(id, new String[]{access, r.p("phone")});
                return res(1, "登录成功", m("appId", id, "accessToken", access));
            }
            case "city/list": {
                List<Object> hot = new ArrayList<>();
                Map<String, List<Object>> sections = new TreeMap<>();
                for (JsonObject c : cities.values()) {
                    Map<String, Object> item = m("ccitycode", s(c, "code"), "ccityname", s(c, "name"), "icityid", c.get("id").getAsInt());
                    if (c.has("hot")) {
                        hot.add(item);
                    }
                    if (!sections.containsKey(s(c, "py"))) {
                        sections.put(s(c, "py"), new ArrayList<>());
                    }
                    sections.get(s(c, "py")).add(item);
                }
                List<Object> all = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : sections.entrySet()) {
                    all.add(m("sectiontitle", e.getKey(), "sectioncitys", e.getValue()));
                }
                return res(1, "", m("hotcity", hot, "allcitys", all));
            }
            case "city/provinces": {
                List<Object> list = new ArrayList<>();
                for (JsonElement p : data.getAsJsonArray("provinces")) {
                    list.add(m("ccitycode", s(p, "code"), "ccityname", s(p, "name"), "icityid", p.getAsJsonObject().get("id").getAsInt()));
                }
                return res(1, "", m("list", list));
            }
            case "city/orgs": {
                List<Object> list = new ArrayList<>();
                for (JsonObject c : cities.values()) {
                    if (s(c, "prov").equals(r.p("icityid"))) {
                        String code = s(c, "code");
                        list.add(m("ccityname", s(c, "name"), "iopentype", open(c) ? 1 : 0, "curl", r.base + "/web/org/" + code + ".html",
                                "corgname", s(c, "org"), "icityid", s(c, "id"), "ccitycode", code,
                                "iorgid", c.get("id").getAsInt() * 10 + 1, "cquestionurl", r.base + "/web/help/" + code + ".html"));
                    }
                }
                return res(list.isEmpty() ? 0 : 1, list.isEmpty() ? "该省份暂无公积金中心" : "", m("list", list));
            }
            case "city/branches": {
                // Distance on the sphere from the sent position; nearest first. Without one, no distance.
                JsonObject c = city(cityCode);
                boolean fix = !r.p("clongitude").isEmpty() && !r.p("clatitude").isEmpty();
                List<Object[]> rows = new ArrayList<>();
                for (JsonElement e : c == null ? new JsonArray() : c.getAsJsonArray("branches")) {
                    JsonArray b = e.getAsJsonArray();
                    double d = -1;
                    if (fix) {
                        double la1 = Math.toRadians(r.num("clatitude")), la2 = Math.toRadians(b.get(4).getAsDouble());
                        double dl = Math.toRadians(b.get(3).getAsDouble() - r.num("clongitude"));
                        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
                        d = 2 * 6371000 * Math.asin(Math.sqrt(h));
                    }
                    rows.add(new Object[]{d, m("cagentname", b.get(0).getAsString(), "cagentadress", b.get(1).getAsString(),
                            "cagentnum", b.get(2).getAsString(),
                            "distance", d < 0 ? "" : d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000))});
                }
                rows.sort((x, y) -> Double.compare((Double) x[0], (Double) y[0]));
                List<Object> list = new ArrayList<>();
                for (Object[] row : rows) {
                    list.add(row[1]);
                }
                return res(1, "", m("list", list));
            }
            case "loan/rates":
                return res(1, "", data.get("rates"));
            case "app/upgrade": {
                JsonObject up = data.getAsJsonObject("upgrade");
                List<Object> qq = new ArrayList<>();
                for (JsonElement q : up.getAsJsonArray("qq")) {
                    qq.add(m("cqqnum", q.getAsString()));
                }
                return res(1, "", m("app", m("appversion", s(up, "version"), "content", s(up, "content"),
                        "type", up.get("type").getAsInt(), "url", r.base + "/web/app/upgrade.html"), "qqlist", qq));
            }
            case "news/list": {
                List<JsonObject> found = new ArrayList<>();
                String type = r.p("type");
                for (JsonElement e : data.getAsJsonArray("news")) {
                    String c = s(e, "city");
                    if ((c.isEmpty() || c.equals(cityCode)) && (type.isEmpty() || "0".equals(type) || type.equals(s(e, "type")))) {
                        found.add(e.getAsJsonObject());
                    }
                }
                found.sort((x, y) -> s(y, "date").compareTo(s(x, "date")));
                int ps = r.num("ps") >= 1 ? (int) r.num("ps") : newsPageSize, pn = r.num("pn") >= 1 ? (int) r.num("pn") : 1;
                List<Object> page = new ArrayList<>();
                for (int i = (pn - 1) * ps; i < Math.min(found.size(), pn * ps); i++) {
                    JsonObject n = found.get(i);
                    page.add(m("aid", s(n, "aid"), "arcurl", "/web/news/" + s(n, "aid") + ".html", "descrip", s(n, "text"),
                            "ndate", s(n, "date"), "img", r.base + "/web/pic?t=" + s(n, "aid"), "ntitle", s(n, "title")));
                }
                return res(1, "", m("data", page, "page", m("pn", pn, "tp", Math.max(1, (found.size() + ps - 1) / ps), "tr", found.size())));
            }
            case "guide/loan":
            case "guide/extract": {
                JsonObject c = city(cityCode);
                if (!open(c)) {
                    return res(0, "该城市暂无办事指南", null);
                }
                String kind = name.substring(6);
                List<Object> list = new ArrayList<>();
                JsonArray guides = data.getAsJsonObject("guides").getAsJsonArray(kind);
                for (int i = 0; i < guides.size(); i++) {
                    if (guides.get(i).getAsJsonArray().size() > 2) {
                        continue; // a topic of the app's own city pages (appPage), which the guide screens show already
                    }
                    list.add(m("lname", guides.get(i).getAsJsonArray().get(0).getAsString(),
                            "llink", r.base + "/web/guide/" + cityCode + "/" + kind + "/" + i + ".html"));
                }
                return res(1, "", m("data", list));
            }
            case "calc/loan":
                return open(city(cityCode)) ? res(1, "", m("loanAmount", String.valueOf(loanCalc(r, city(cityCode)))))
                        : res(0, "该城市暂不支持测算", null);
            case "calc/extract":
                return open(city(cityCode)) ? res(1, "", m("gjjDraw", String.valueOf(extractCalc(r, city(cityCode)))))
                        : res(0, "该城市暂不支持测算", null);
            case "gjj/loginconfig": {
                JsonObject c = city(cityCode);
                return open(c) ? loginConfig(c, r.on("portal"), r.base) : res(0, "该城市暂未开通", null);
            }
            default:
                break;
        }
        // Everything below belongs to a user.
        if (u == null) {
            return "home".equals(name) ? res(9009, "请先登录", null) : res(0, "请先登录", null);
        }
        String acc = r.p("caccount").isEmpty() ? u.def : r.p("caccount");
        switch (name) {
            case "gjj/login": {
                String lparam = r.p("lparam").isEmpty() ? (r.p("caccount").isEmpty() ? "2" : "1") : r.p("lparam");
                JsonObject found = null;
                for (JsonObject a : accounts.values()) {
                    boolean same = "2".equals(lparam) ? s(a, "idcard").equalsIgnoreCase(r.p("cidcard")) : s(a, "acc").equals(r.p("caccount"));
                    if (same && (r.p("ccitycode").isEmpty() || r.p("ccitycode").equals(s(a, "city")))) {
                        found = a;
                    }
                }
                JsonObject c = city(found != null ? s(found, "city") : cityCode);
                String cid = null;
                if (open(c) && asksCaptcha(method(c, lparam)) && (cid = captchaId(r.p("cid"), r.p("cyzm"))) == null) {
                    return res(0, "验证码错误", null);
                }
                if (found == null || !s(found, "pwd").equals(r.p("cpassword"))) {
                    return res(0, "账号或密码错误", null);
                }
                captchas.remove(cid);
                bind(u, s(found, "acc"), now);
                Map<String, Object> answer = res(1, "绑定成功", accountData(found));
                answer.putAll(accountData(found));
                return answer;
            }
            case "account/list": {
                List<Object> list = new ArrayList<>();
                for (String a : u.accounts) {
                    JsonObject x = accounts.get(a);
                    list.add(m("caccount", a, "caddresscode", s(x, "city"), "caddressname", s(city(s(x, "city")), "name"),
                            "crealname", s(x, "name"), "isdefault", a.equals(u.def) ? 1 : 0));
                }
                return m("code", 1, "desc", "", "list", list);
            }
            case "user/info": {
                String realName = u.def == null ? "" : s(accounts.get(u.def), "name");
                return res(1, "", m("CICON", avatarUrl(u, r.base), "CMOBILENO", u.phone, "CREALNAME", realName));
            }
            case "user/avatar": {
                String part = r.files.containsKey("avatar") ? "avatar" : r.files.isEmpty() ? null : r.files.keySet().iterator().next();
                if (part == null || r.files.get(part).length == 0) {
                    return res(0, "未收到图片", null);
                }
                u.avatar = r.files.get(part);
                u.avatarType = r.types.get(part);
                u.avatarVersion++;
                return res(1, "头像上传成功", null);
            }
            default:
                break;
        }
        if (acc == null) {
            // No bound account: the home data's -1111 opens the binding screen for the user's city.
            return "home".equals(name) ? res(-1111, "请先绑定公积金账号", m("addressCode", home)) : res(0, "请先绑定公积金账号", null);
        }
        if (!u.accounts.contains(acc)) {
            return res(0, "账号不存在", null);
        }
        JsonObject a = accounts.get(acc);
        switch (name) {
            case "account/default":
                u.def = acc;
                return res(1, "设置成功", null);
            case "account/delete":
                u.accounts.remove(acc);
                u.sessions.remove(acc);
                if (acc.equals(u.def)) {
                    u.def = u.accounts.isEmpty() ? null : u.accounts.get(0);
                }
                return res(1, "删除成功", null);
            case "gjj/query":
                return res(1, "", query(a));
            case "gjj/details": {
                // A city whose site asks a captcha renews the session only after the portal's check passed.
                if (asksCaptcha(method(city(s(a, "city")), "")) && !passed.remove(detailsCid(r.p("details")))) {
                    return res(0, "验证码错误", null);
                }
                u.details = r.p("details");
                u.sessions.put(acc, now);
                Map<String, Object> answer = res(1, "", accountData(a));
                answer.putAll(accountData(a));
                return answer;
            }
            case "home": {
                JsonObject c = city(s(a, "city"));
                Long since = u.sessions.get(acc);
                if (since == null || now - since > SESSION_MS) {
                    // The fund website's session ran out: log in again there (with a captcha when the city asks one).
                    if (asksCaptcha(method(c, ""))) {
                        Map<String, Object> answer = loginConfig(c, true, r.base);
                        answer.put("code", -2223);
                        answer.put("desc", "请输入验证码");
                        return answer;
                    }
                    return res(-2222, "公积金网站登录已过期", m("addressCode", s(c, "code")));
                }
                Map<String, Object> info = accountData(a);
                return res(1, "", m("cbalance", info.get("cbalance"), "icon", avatarUrl(u, r.base), "addressCode", s(c, "code"),
                        "caccount", acc, "crealname", info.get("crealname")));
            }
            default:
                return res(0, "未知接口", null);
        }
    }

    /**
     * Loan estimate in 元, rounded down to 100: the least of
     * (a) the repayment ability: half the monthly income as an equal-instalment payment over `period` years (30 if not
     *     sent) at the fund rate (lessfive up to 5 years, morefive above; +10% for a second home, houseType 1); the income
     *     is gjjMonthHF / (2 × gjjMonthHFRate%) (employee and employer pay the same rate; 12% when not sent), plus the
     *     spouse's (m-prefixed keys) when hasmarried; where the city's form asks gjjMonthHF as the 12-month average
     *     balance (monthHFIsBalance in the data), no income is known and (a) is 20 × those balances instead;
     * (b) 20 × the balances, when gjjBalance is sent;
     * (c) 80% of the price `fund` (万元; a value of 10000 or more is taken as 元), 60% for a second home;
     * (d) the city's cap, single or couple, raised by the supplementary cap when hasSHF.
     * 0 when the deposits were not paid for six months (isHFFillSix off).
     */
    private long loanCalc(Req r, JsonObject c) {
        if (!r.on("isHFFillSix")) {
            return 0;
        }
        boolean married = r.on("hasmarried"), second = "1".equals(r.p("houseType"));
        double limit;
        if (c.has("monthHFIsBalance")) {
            limit = 20 * (r.num("gjjMonthHF") + (married ? r.num("mgjjMonthHF") : 0));
        } else {
            double income = income(r, "") + (married ? income(r, "m") : 0);
            int years = r.num("period") >= 1 ? (int) Math.min(30, r.num("period")) : 30;
            JsonObject rates = data.getAsJsonObject("rates");
            double rate = Double.parseDouble(s(rates, years > 5 ? "morefive" : "lessfive")) * (second ? 1.1 : 1) / 1200;
            limit = income * 0.5 * (1 - Math.pow(1 + rate, -years * 12)) / rate;
        }
        if (r.p.containsKey("gjjBalance")) {
            limit = Math.min(limit, 20 * (r.num("gjjBalance") + (married ? r.num("mgjjBalance") : 0)));
        }
        double price = yuan(r.num("fund"));
        if (price > 0) {
            limit = Math.min(limit, price * (second ? 0.6 : 0.8));
        }
        int who = married ? 1 : 0;
        if (c.has("loanCap")) {
            double cap = c.getAsJsonArray("loanCap").get(who).getAsDouble();
            if ((r.on("hasSHF") || married && r.on("mhasSHF")) && c.has("shfCap")) {
                cap += c.getAsJsonArray("shfCap").get(who).getAsDouble();
            }
            limit = Math.min(limit, cap);
        }
        return (long) Math.floor(Math.max(0, limit) / 100) * 100;
    }

    private static double income(Req r, String prefix) {
        double rate = r.num(prefix + "gjjMonthHFRate");
        return r.num(prefix + "gjjMonthHF") / (2 * (rate > 0 ? rate : 12) / 100);
    }

    private static double yuan(double v) {
        return v > 0 && v < 10000 ? v * 10000 : v;
    }

    /**
     * Withdrawal estimate in 元, never more than gjjBalance, rounded down to 1 元. The form sends only the items of the
     * purpose chosen (gjjPT), so the keys sent tell the purpose, whatever number a city gives it:
     * leaving / retiring (workType, isRetired, isSH, isSZ, isLocal, unemployedTime): the whole balance when retired,
     *   when not local (isSH/isSZ/isLocal off) or after 2 years out of work (unemployedTime, in years as the form
     *   asks it), else 0;
     * renting (chummage, otherPay, deposit, isBought): 12 × the monthly rent (the city's yearly cap when none is sent),
     *   at most the city's yearly cap; 0 when a home is already bought;
     * repaying (repay, repayType): 12 × the monthly repayment, or the balance;
     * buying (fund, gjjAmount*): the price (万元 as in the loan estimate); otherwise the balance.
     */
    private static long extractCalc(Req r, JsonObject c) {
        double balance = r.num("gjjBalance"), draw = balance;
        String[] leaving = {"workType", "isRetired", "isSH", "isSZ", "isLocal", "unemployedTime"};
        boolean isLeaving = false;
        for (String k : leaving) {
            isLeaving |= r.p.containsKey(k);
        }
        if (isLeaving) {
            boolean may = "1".equals(r.p("workType")) || r.on("isRetired") || r.off("isSH") || r.off("isSZ")
                    || r.off("isLocal") || r.num("unemployedTime") >= 2;
            draw = may ? balance : 0;
        } else if (r.p.containsKey("chummage") || r.p.containsKey("otherPay") || r.p.containsKey("deposit") || r.p.containsKey("isBought")) {
            double cap = c.has("rentCap") ? c.get("rentCap").getAsDouble() : 18000;
            double rent = r.num("chummage") > 0 ? r.num("chummage") : r.num("otherPay");
            draw = r.on("isBought") ? 0 : Math.min(rent > 0 ? rent * 12 : cap, cap);
        } else if (r.num("repay") > 0) {
            draw = r.num("repay") * 12;
        } else {
            double price = 0;
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                if (e.getKey().startsWith("gjjAmount") || e.getKey().equals("fund")) {
                    price += yuan(r.num(e.getKey()));
                }
            }
            if (price > 0) {
                draw = price;
            }
        }
        return (long) Math.floor(Math.max(0, Math.min(balance, draw)));
    }

    // ---------------------------------------------------------------- the fund websites

    private void web(HttpExchange ex, String path, Req r) throws IOException {
        String[] seg = path.split("/");
        String html = null;
        synchronized (this) {
            if (path.equals("captcha")) {
                String cid = r.p("cid").isEmpty() ? "default" : r.p("cid"), code = random(4, 10);
                captchas.put(cid, code);
                log("Captcha " + cid + ": " + code);
                send(ex, 200, "image/png", png(code, true));
                return;
            } else if (path.equals("check")) {
                String cid = captchaId(r.p("cid"), r.p("code"));
                if (cid != null) {
                    captchas.remove(cid);
                    passed.add(cid);
                }
                Object answer = cid != null ? res(1, "", null) : res(0, "验证码错误", null);
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.equals("pic")) {
                send(ex, 200, "image/png", png(r.p("t"), false));
                return;
            } else if (seg.length == 2 && seg[0].equals("avatar") && users.containsKey(seg[1]) && users.get(seg[1]).avatar != null) {
                send(ex, 200, users.get(seg[1]).avatarType, users.get(seg[1]).avatar);
                return;
            }
        }
        if (seg.length == 2 && seg[0].equals("news")) {
            for (JsonElement n : data.getAsJsonArray("news")) {
                if ((s(n, "aid") + ".html").equals(seg[1])) {
                    html = page(s(n, "title"), "<p>" + s(n, "date") + "</p><p>" + s(n, "text") + "</p>");
                }
            }
        } else if (seg.length == 4 && seg[0].equals("guide") && open(city(seg[1])) && seg[3].matches("\\d+\\.html")) {
            html = guide(city(seg[1]), seg[2], Integer.parseInt(seg[3].replace(".html", "")));
        } else if (seg.length == 2 && (seg[0].equals("help") || seg[0].equals("org")) && city(seg[1].replace(".html", "")) != null) {
            JsonObject c = city(seg[1].replace(".html", ""));
            StringBuilder sb = new StringBuilder();
            if (seg[0].equals("help")) {
                sb.append("<h4 id=pwd>忘记密码怎么办？</h4><p>请携带身份证到").append(s(c, "org")).append("任一服务网点重置密码。</p>")
                        .append("<h4 id=acc>公积金账号在哪里查看？</h4><p>见单位发放的缴存证明，或询问单位经办人。</p>");
            } else {
                for (JsonElement b : c.getAsJsonArray("branches")) {
                    JsonArray x = b.getAsJsonArray();
                    sb.append("<p>").append(x.get(0).getAsString()).append("：").append(x.get(1).getAsString())
                            .append("，电话 ").append(x.get(2).getAsString()).append("</p>");
                }
            }
            html = page(s(c, "org"), sb.toString());
        } else if (path.equals("app/upgrade.html")) {
            JsonObject up = data.getAsJsonObject("upgrade");
            html = page("版本 " + s(up, "version"), "<pre>" + s(up, "content") + "</pre>");
        }
        if (html != null) {
            send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        InputStream in = path.contains("..") ? null : FundServer.class.getResourceAsStream("/server/web/" + path);
        if (in == null) {
            send(ex, 404, "text/html;charset=utf-8", page("404", "").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".html") ? "text/html;charset=utf-8" : path.endsWith(".js") ? "application/javascript"
                : path.endsWith(".css") ? "text/css" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
        try {
            send(ex, 200, type, readAll(in));
        } finally {
            in.close();
        }
    }

    /** A guide page of a city (kind loan or extract, i its row in the data), or null. */
    private String guide(JsonObject c, String kind, int i) {
        JsonArray guides = data.getAsJsonObject("guides").getAsJsonArray(kind);
        if (guides == null || i >= guides.size()) {
            return null;
        }
        JsonArray caps = c.getAsJsonArray("loanCap");
        String text = guides.get(i).getAsJsonArray().get(1).getAsString().replace("{city}", s(c, "name"))
                .replace("{org}", s(c, "org")).replace("{rent}", s(c, "rentCap"))
                .replace("{cap1}", caps.get(0).getAsString()).replace("{cap2}", caps.get(1).getAsString());
        return page(s(c, "name") + guides.get(i).getAsJsonArray().get(0).getAsString(), "<p>" + text + "</p>");
    }

    /**
     * The guide pages the app names by file (nets.CityUrls, under /app/): the city from the name's suffix, the topic
     * from the guide row whose page word (its third element) the name holds.
     */
    private String appPage(String path) {
        String city = path.contains("hangzhou") ? "0571" : path.contains("beijing") ? "010" : path.contains("shenzhen") ? "0755" : "021";
        String kind = path.contains("tiqu") || path.contains("taqu") ? "extract" : "loan";
        JsonArray guides = data.getAsJsonObject("guides").getAsJsonArray(kind);
        for (int i = 0; i < guides.size(); i++) {
            JsonArray g = guides.get(i).getAsJsonArray();
            if (g.size() > 2 && path.contains(g.get(2).getAsString())) {
                return guide(city(city), kind, i);
            }
        }
        return null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** The digits of text drawn as seven-segment figures (no font needed); a captcha gets noise lines and jitter. */
    private byte[] png(String text, boolean captcha) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String digits = text.replaceAll("\\D", "");
        int w = Math.max(1, digits.length()) * 24 + 16, h = 40;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(captcha ? new Color(0xEEF2F7) : new Color(0x3F7FBF));
        g.fillRect(0, 0, w, h);
        int[] masks = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int i = 0; i < digits.length(); i++) {
            int x = 10 + i * 24, y = captcha ? 6 + random.nextInt(6) : 8, dw = 16, dh = 24, t = 3;
            int mask = masks[digits.charAt(i) - '0'];
            g.setColor(captcha ? new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)) : Color.WHITE);
            int[][] seg = {{x, y, dw, t}, {x + dw - t, y, t, dh / 2}, {x + dw - t, y + dh / 2, t, dh / 2}, {x, y + dh - t, dw, t},
                    {x, y + dh / 2, t, dh / 2}, {x, y, t, dh / 2}, {x, y + dh / 2 - t / 2, dw, t}};
            for (int k = 0; k < 7; k++) {
                if ((mask & (1 << k)) != 0) {
                    g.fillRect(seg[k][0], seg[k][1], seg[k][2], seg[k][3]);
                }
            }
        }
        for (int i = 0; captcha && i < 4; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
