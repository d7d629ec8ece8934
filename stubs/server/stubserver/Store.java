/*
 * Stand-in for the app's backend, used by the tests and the start command (not the real service).
 * The server's whole state, in memory: users, notices (every type, comments and answers included),
 * relations, captchas, images, and the seed catalogue read from seed.json.
 *
 * Tests may read and change it directly. The server handles one request at a time while holding
 * this object's lock, so wrap direct changes in synchronized (store) { ... } while it runs.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    /** Notice types, as the client numbers them. */
    public static final int NORMAL = 1, CAR = 2, SHARE = 3, COMMENT = 6, VOTE = 7, ASK = 8, ANSWER = 9, ACTIVITY = 10;

    public static final class User {
        public String uid, username, phone;
        /** Exactly what the client sent at register / resetPassword: the MD5 hex of the plain password. */
        public String password;
        public String gender, userAge, userLocation, avatarUrl, userCar, brandLogo, credit = "0";
        /** Last position seen in a request head (getLocalUser), or null. */
        public Double lat, lon;
        /**
         * Device key of the current login, null when logged out. The key is head.cid, or "" when the
         * client sent none. A login from a different key while this is set is "another device".
         */
        public String sessionCid;
        /** Numbers from postUserTel, normalised (digits only, no +86). */
        public final Set<String> phoneBook = new LinkedHashSet<>();
        public JSONObject wishlist;
        public JSONObject ownerAuth;
        public long created = System.currentTimeMillis();
    }

    /** One notice of any type. Comments (6) and answers (9) are notices too. */
    public static final class Ntc {
        public final String nid;
        public int type;
        public String uid;
        public long created = System.currentTimeMillis();
        /** is_del "1": a reserved stub not yet published, or a deleted notice. Hidden everywhere. */
        public boolean deleted;
        public String content, title;
        public List<String> imgList = new ArrayList<>(), tagList = new ArrayList<>();
        /** location_package (RichLoc keys). */
        public JSONObject location;
        /** Comments: the notice or comment replied to, the notice at the top of the thread, and the replied user. */
        public String parentNid, rootNid, toUid;
        /** Answers: the ask. */
        public String askNid;
        /** Asks: city_id. */
        public String cityId;
        /** Car notices: car_info as sent (price, mileage, registration_time, model_id, city_id, ...). */
        public JSONObject carInfo;
        /** Votes: option texts; votes maps uid to the 0-based option index. */
        public List<String> options = new ArrayList<>();
        public final Map<String, Integer> votes = new LinkedHashMap<>();
        /** Activities. members: {uid, name, phone}. */
        public String beginTime;
        public JSONObject actLocation;
        public final List<JSONObject> members = new ArrayList<>();
        /** Shares: the car notice shared. */
        public String sourceNid, shareTitle;
        public final Set<String> praise = new LinkedHashSet<>(), worth = new LinkedHashSet<>(), worthless = new LinkedHashSet<>();
        /** uid -> time of following, for getCollection's order. */
        public final Map<String, Long> followers = new LinkedHashMap<>();

        Ntc(String nid) { this.nid = nid; }

        public int seq() { return Integer.parseInt(nid); }
    }

    private static final class Captcha {
        final String code;
        final long expires;
        Captcha(String code, long expires) { this.code = code; this.expires = expires; }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Ntc> notices = new LinkedHashMap<>();
    /** follower uid -> uids followed. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** image file name ("i3.jpg", "logo_11.png") -> bytes. */
    public final Map<String, byte[]> images = new HashMap<>();
    /** {reporter, report_uid | report_nid, time}. */
    public final List<JSONObject> reports = new ArrayList<>();
    private final Map<String, Captcha> captchas = new HashMap<>();

    /** Seed catalogue, keyed by id; cities by code (with "province"). */
    public final Map<String, JSONObject> brands = new LinkedHashMap<>(), series = new LinkedHashMap<>(),
            models = new LinkedHashMap<>(), cities = new LinkedHashMap<>();
    public final List<JSONObject> news = new ArrayList<>(), tags = new ArrayList<>();

    /** "http://127.0.0.1:port", set by HcbServer.start. */
    public String baseUrl = "http://127.0.0.1";

    private int nextUid = 10001, nextNid = 1001, nextImg = 1;
    private final Random random = new Random();

    // ---------------------------------------------------------------- seed

    void loadSeed(JSONObject seed) {
        for (JSONObject b : objs(seed, "brands")) {
            brands.put(b.getString("brand_id"), b);
            images.put("logo_" + b.getString("brand_id") + ".png", Images.solidPng(48, 48, Integer.parseInt(b.getString("color"), 16)));
        }
        for (JSONObject s : objs(seed, "series")) series.put(s.getString("series_id"), s);
        for (JSONObject m : objs(seed, "models")) models.put(m.getString("model_id"), m);
        for (JSONObject p : objs(seed, "provinces"))
            for (JSONObject c : objs(p, "cities")) {
                JSONObject city = new JSONObject(c);
                city.put("province", p.getString("name"));
                cities.put(c.getString("code"), city);
            }
        for (JSONObject n : objs(seed, "news")) {
            String id = n.getString("news_id");
            images.put("news_" + id + ".png", Images.solidPng(120, 90, Integer.parseInt(n.getString("color"), 16)));
            news.add(n);
        }
        tags.addAll(objs(seed, "tags"));
    }

    private static List<JSONObject> objs(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    // ---------------------------------------------------------------- users

    /** Creates a user; password is the MD5 hex the client would send. Does not log it in. */
    public synchronized User addUser(String username, String phone, String password) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.username = username;
        u.phone = phone;
        u.password = password;
        users.put(u.uid, u);
        return u;
    }

    public User user(String uid) { return uid == null ? null : users.get(uid); }

    public User userByName(String name) {
        for (User u : users.values()) if (u.username != null && u.username.equals(name)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    // ---------------------------------------------------------------- notices

    /** Creates a visible notice of the given type owned by uid (tests may fill the rest). */
    public synchronized Ntc addNotice(String uid, int type) {
        Ntc n = new Ntc(String.valueOf(nextNid++));
        n.uid = uid;
        n.type = type;
        notices.put(n.nid, n);
        return n;
    }

    /** The notice if it exists and is not deleted or a hidden stub. */
    public Ntc live(String nid) {
        Ntc n = nid == null ? null : notices.get(nid);
        return n == null || n.deleted ? null : n;
    }

    /** Visible notices of the given types, newest first. */
    public List<Ntc> liveOfTypes(int... types) {
        List<Ntc> out = new ArrayList<>();
        for (Ntc n : notices.values()) {
            if (n.deleted) continue;
            for (int t : types) if (n.type == t) { out.add(n); break; }
        }
        out.sort(Comparator.comparingInt(Ntc::seq).reversed());
        return out;
    }

    /** Live comments of the thread under root, oldest first. */
    public List<Ntc> comments(String rootNid) {
        List<Ntc> out = new ArrayList<>();
        for (Ntc n : notices.values())
            if (!n.deleted && n.type == COMMENT && rootNid.equals(n.rootNid)) out.add(n);
        return out;
    }

    /** Live answers of an ask, oldest first. */
    public List<Ntc> answers(String askNid) {
        List<Ntc> out = new ArrayList<>();
        for (Ntc n : notices.values())
            if (!n.deleted && n.type == ANSWER && askNid.equals(n.askNid)) out.add(n);
        return out;
    }

    /** The ask's most praised answer, or its first answer, or null. */
    public Ntc hotAnswer(String askNid) {
        Ntc best = null;
        for (Ntc a : answers(askNid)) if (best == null || a.praise.size() > best.praise.size()) best = a;
        return best;
    }

    public int publishCount(String uid) {
        int n = 0;
        for (Ntc x : notices.values()) if (!x.deleted && x.type != COMMENT && uid.equals(x.uid)) n++;
        return n;
    }

    public int followNoticeCount(String uid) {
        int n = 0;
        for (Ntc x : notices.values()) if (!x.deleted && x.followers.containsKey(uid)) n++;
        return n;
    }

    // ---------------------------------------------------------------- car catalogue

    public JSONObject model(String id) { return id == null ? null : models.get(id); }
    public JSONObject series(String id) { return id == null ? null : series.get(id); }
    public JSONObject brand(String id) { return id == null ? null : brands.get(id); }

    public String cityName(String code) {
        JSONObject c = code == null ? null : cities.get(code);
        return c == null ? null : c.getString("name");
    }

    public String brandLogoUrl(String brandId) { return brandId == null ? null : imageUrl("logo_" + brandId + ".png"); }

    /**
     * Values of a car notice worked out from car_info and the catalogue: car_series_id,
     * car_series_name, brand_id, brand_name, model_name, car_brand_logo, market_price (guide price),
     * car_location (city name), brand (text), price, mileage, car_age (years, 1 decimal).
     */
    public JSONObject carDerived(Ntc n) {
        JSONObject ci = n.carInfo == null ? new JSONObject() : n.carInfo;
        JSONObject d = new JSONObject(true);
        JSONObject m = model(ci.getString("model_id"));
        JSONObject s = m == null ? null : series(m.getString("series_id"));
        JSONObject b = s == null ? null : brand(s.getString("brand_id"));
        if (s != null) { d.put("car_series_id", s.getString("series_id")); d.put("car_series_name", s.getString("series_name")); }
        if (b != null) {
            d.put("brand_id", b.getString("brand_id"));
            d.put("brand_name", b.getString("brand_name"));
            d.put("car_brand_logo", brandLogoUrl(b.getString("brand_id")));
        }
        if (m != null) { d.put("model_name", m.getString("model_name")); d.put("market_price", m.getString("guide_price")); }
        String brandText = ci.getString("brand");
        if (brandText == null && m != null)
            brandText = (b == null ? "" : b.getString("brand_name") + " ") + (s == null ? "" : s.getString("series_name") + " ") + m.getString("model_name");
        d.put("brand", brandText);
        String city = cityName(ci.getString("city_id"));
        d.put("car_location", city != null ? city : ci.getString("car_location"));
        d.put("price", numText(ci.getString("price")));
        d.put("mileage", numText(ci.getString("mileage")));
        d.put("car_age", carAge(ci.getString("registration_time")));
        return d;
    }

    /** The text if it reads as a number, else "0" (the client parses these as floats). */
    static String numText(String s) {
        if (s == null) return "0";
        try { Double.parseDouble(s.trim()); return s.trim(); } catch (NumberFormatException e) { return "0"; }
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D{1,3}(\\d{1,2})(?:\\D{1,3}(\\d{1,2}))?");

    /** Years since the registration date (yyyy-MM[-dd], yyyy年MM月[dd日], yyyy/MM/dd), one decimal; "0" if unreadable. */
    static String carAge(String reg) {
        if (reg == null) return "0";
        Matcher mt = DATE.matcher(reg);
        if (!mt.find()) return "0";
        try {
            LocalDate d = LocalDate.of(Integer.parseInt(mt.group(1)), Integer.parseInt(mt.group(2)),
                    mt.group(3) == null ? 1 : Integer.parseInt(mt.group(3)));
            double years = Math.max(0, ChronoUnit.DAYS.between(d, LocalDate.now())) / 365.25;
            return String.format("%.1f", years);
        } catch (RuntimeException e) {
            return "0";
        }
    }

    // ---------------------------------------------------------------- relations

    public boolean follows(String a, String b) {
        Set<String> s = follows.get(a);
        return s != null && s.contains(b);
    }

    /** Toggles a -> b; returns the state after. */
    public boolean toggleFollow(String a, String b) {
        Set<String> s = follows.computeIfAbsent(a, k -> new LinkedHashSet<>());
        if (s.remove(b)) return false;
        s.add(b);
        return true;
    }

    public static String normPhone(String p) {
        if (p == null) return "";
        String d = p.replaceAll("[^0-9+]", "");
        if (d.startsWith("+86")) d = d.substring(3);
        else if (d.startsWith("0086")) d = d.substring(4);
        return d.replace("+", "");
    }

    /** First-degree friends: either user has the other's phone number in the uploaded phone book. */
    public Set<String> initialFriends(String uid) {
        Set<String> out = new LinkedHashSet<>();
        User me = user(uid);
        if (me == null) return out;
        for (User u : users.values()) {
            if (u.uid.equals(uid)) continue;
            if ((u.phone != null && me.phoneBook.contains(u.phone)) || (me.phone != null && u.phoneBook.contains(me.phone)))
                out.add(u.uid);
        }
        return out;
    }

    /** Second-degree friends: first-degree friends of first-degree friends, neither me nor my first-degree friends. */
    public Set<String> secondaryFriends(String uid) {
        Set<String> first = initialFriends(uid);
        Set<String> out = new LinkedHashSet<>();
        for (String f : first) out.addAll(initialFriends(f));
        out.remove(uid);
        out.removeAll(first);
        return out;
    }

    /** Users that are first-degree friends of both. */
    public Set<String> commonFriends(String a, String b) {
        Set<String> s = initialFriends(a);
        s.retainAll(initialFriends(b));
        return s;
    }

    /** viewer -> target: 0 none (or anonymous / self), 1 first-degree, 2 second-degree, 3 following, 4 follower. */
    public int relation(String viewer, String target) {
        if (viewer == null || target == null || viewer.equals(target) || user(viewer) == null) return 0;
        if (initialFriends(viewer).contains(target)) return 1;
        if (secondaryFriends(viewer).contains(target)) return 2;
        if (follows(viewer, target)) return 3;
        if (follows(target, viewer)) return 4;
        return 0;
    }

    // ---------------------------------------------------------------- captchas

    /** Makes and remembers a 4-digit code for the phone, valid 10 minutes. */
    public synchronized String newCaptcha(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(phone, new Captcha(code, System.currentTimeMillis() + 10 * 60_000L));
        return code;
    }

    /** The code waiting for this phone, or null (for tests). */
    public synchronized String captchaOf(String phone) {
        Captcha c = captchas.get(phone);
        return c == null || c.expires < System.currentTimeMillis() ? null : c.code;
    }

    /** True, and forgets the code, when it is the one waiting for this phone. */
    synchronized boolean takeCaptcha(String phone, String code) {
        if (code == null || !code.trim().equals(captchaOf(phone))) return false;
        captchas.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- images

    public String imageUrl(String file) { return baseUrl + "/img/" + file; }

    /** Stores bytes with the given extension and returns the image's URL on this server. */
    public synchronized String putImage(byte[] bytes, String ext) {
        String file = "i" + (nextImg++) + "." + ext;
        images.put(file, bytes);
        return imageUrl(file);
    }

    // ---------------------------------------------------------------- tokens and time

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH");
    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The head token the client makes for this user now: md5(uid + "yyyy-MM-dd HH" + stored password). */
    public String currentToken(String uid) {
        User u = user(uid);
        return md5(uid + LocalDateTime.now().format(HOUR) + (u == null ? null : u.password));
    }

    /** Token check: the hour of head.time, or the server's hour, or one hour either side. */
    boolean tokenOk(User u, String token, String headTime) {
        if (u == null || token == null) return false;
        List<String> hours = new ArrayList<>();
        if (headTime != null && headTime.length() >= 13) hours.add(headTime.substring(0, 13));
        LocalDateTime now = LocalDateTime.now();
        for (int d = -1; d <= 1; d++) hours.add(now.plusHours(d).format(HOUR));
        for (String h : hours) if (md5(u.uid + h + u.password).equalsIgnoreCase(token.trim())) return true;
        return false;
    }
}
