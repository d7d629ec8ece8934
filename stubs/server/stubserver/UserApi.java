/*
 * Stand-in for the app's backend, used by the tests and the start command (not the real service).
 * User endpoints: captcha, register, login, forced login, password reset, logout, profile, user
 * info and lists, relations (follow, phone book), reports, wish list, owner check, car models.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Call.data;
import static stubserver.Call.err;

final class UserApi {
    private final Store s;

    UserApi(Store s) { this.s = s; }

    private static boolean validPhone(String p) { return p != null && p.matches("1\\d{10}"); }

    // ---------------------------------------------------------------- login family

    /** {phone, is_check_phone} -> the code goes back in description (no SMS is sent). */
    JSONObject getCaptcha(Call c) {
        String phone = c.str("phone");
        if (!validPhone(phone)) throw err("17", "手机号格式不正确");
        return data("description", "验证码：" + s.newCaptcha(phone));
    }

    /** {userName, phone, password (MD5 hex), code} -> {uid}; the new user is logged in on this device. */
    JSONObject register(Call c) {
        String name = c.need("userName", "用户名"), phone = c.str("phone"), pwd = c.need("password", "密码");
        if (name.length() < 2 || name.length() > 14) throw err("16", "用户名长度应为2-14个字符");
        if (!validPhone(phone)) throw err("17", "手机号格式不正确");
        if (s.userByPhone(phone) != null) throw err("14", "该手机号已注册");
        if (s.userByName(name) != null) throw err("15", "该用户名已被使用");
        if (!s.takeCaptcha(phone, c.str("code"))) throw err("13", "验证码错误");
        Store.User u = s.addUser(name, phone, pwd);
        u.sessionCid = c.device();
        return data("uid", u.uid, "description", "注册成功");
    }

    /**
     * {username (nick or phone), password (MD5 hex)} -> {uid}. Errors: 10 no such user, 11 wrong
     * password, 12 logged in on another device. "Another device": the account has a current login
     * (sessionCid not null, set by register / login / replace / resetPassword, cleared by logout)
     * made with a different head.cid than this request's (a missing cid counts as ""). The same
     * device logging in again is fine.
     */
    JSONObject login(Call c) {
        String name = c.need("username", "用户名"), pwd = c.need("password", "密码");
        Store.User u = s.userByName(name);
        if (u == null) u = s.userByPhone(name);
        if (u == null) throw err("10", "用户不存在");
        if (!pwd.equalsIgnoreCase(u.password)) throw err("11", "密码错误");
        if (u.sessionCid != null && !u.sessionCid.equals(c.device())) throw err("12", "该帐号正在其他手机登录");
        u.sessionCid = c.device();
        return data("uid", u.uid, "description", "登录成功");
    }

    /** Forced login {phone, captcha} -> {uid}: takes the session over from the other device. */
    JSONObject replace(Call c) {
        String phone = c.str("phone");
        Store.User u = s.userByPhone(phone);
        if (u == null) throw err("10", "该手机号未注册");
        if (!s.takeCaptcha(phone, c.str("captcha"))) throw err("13", "验证码错误");
        u.sessionCid = c.device();
        return data("uid", u.uid, "description", "登录成功");
    }

    /** {phone, captcha, reset_password} -> {uid}; the client treats it as a login. */
    JSONObject resetPassword(Call c) {
        String phone = c.str("phone"), pwd = c.need("reset_password", "新密码");
        Store.User u = s.userByPhone(phone);
        if (u == null) throw err("10", "该手机号未注册");
        if (!s.takeCaptcha(phone, c.str("captcha"))) throw err("13", "验证码错误");
        u.password = pwd;
        u.sessionCid = c.device();
        return data("uid", u.uid, "description", "密码已重置");
    }

    JSONObject logout(Call c) {
        c.requireMe().sessionCid = null;
        return null;
    }

    // ---------------------------------------------------------------- profile and info

    /** Exactly one of avatar_url, username, user_age, location (stored as user_location), gender. */
    JSONObject setUserPreference(Call c) {
        Store.User me = c.requireMe();
        String v;
        if ((v = c.str("username")) != null) {
            Store.User other = s.userByName(v);
            if (other != null && other != me) throw err("15", "该昵称已被使用");
            if (v.length() < 2 || v.length() > 14) throw err("16", "昵称长度应为2-14个字符");
            me.username = v;
        }
        if ((v = c.str("avatar_url")) != null) me.avatarUrl = v;
        if ((v = c.str("user_age")) != null) me.userAge = v;
        if ((v = c.str("location")) != null) me.userLocation = v;
        if ((v = c.str("gender")) != null) me.gender = v;
        return null;
    }

    /** {get_uid} -> {user_info}; get_uid defaults to the viewer. */
    JSONObject getUserInfo(Call c) {
        String uid = c.str("get_uid");
        if (uid == null && c.me != null) uid = c.me.uid;
        Store.User u = s.user(uid);
        if (u == null) throw err("10", "用户不存在");
        return data("user_info", c.views().user(u));
    }

    /** {searchStr}: users whose nick contains it, or whose phone is it; never the viewer. */
    JSONObject searchUser(Call c) {
        String key = c.str("searchStr");
        List<JSONObject> out = new ArrayList<>();
        if (key != null)
            for (Store.User u : s.users.values()) {
                if (c.me != null && c.me == u) continue;
                if ((u.username != null && u.username.contains(key)) || key.equals(u.phone)) out.add(c.views().user(u));
            }
        return data("user_list", out);
    }

    /**
     * Nearby users. The head's latitude/longitude (when sent) become the viewer's position. Others
     * with a known position come nearest first within 50 km (at most 50). Without any reference
     * position, every user with a known position is listed.
     */
    JSONObject getLocalUser(Call c) {
        Double lat = parse(c.headStr("latitude")), lon = parse(c.headStr("longitude"));
        if (c.me != null && lat != null && lon != null) { c.me.lat = lat; c.me.lon = lon; }
        if ((lat == null || lon == null) && c.me != null) { lat = c.me.lat; lon = c.me.lon; }
        List<Store.User> near = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u == c.me || u.lat == null || u.lon == null) continue;
            if (lat == null || lon == null || km(lat, lon, u.lat, u.lon) <= 50) near.add(u);
        }
        if (lat != null && lon != null) {
            final double la = lat, lo = lon;
            near.sort((a, b) -> Double.compare(km(la, lo, a.lat, a.lon), km(la, lo, b.lat, b.lon)));
        }
        List<JSONObject> out = new ArrayList<>();
        for (Store.User u : near.subList(0, Math.min(50, near.size()))) out.add(c.views().user(u));
        return data("user_list", out);
    }

    private static Double parse(String v) {
        try { return v == null ? null : Double.valueOf(v); } catch (NumberFormatException e) { return null; }
    }

    private static double km(double la1, double lo1, double la2, double lo2) {
        double r = Math.PI / 180, dla = (la2 - la1) * r, dlo = (lo2 - lo1) * r;
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---------------------------------------------------------------- relations

    /**
     * {user_type: all | friend_initial | friend_secondary | user_following | follower}. Each user is
     * tagged with the strongest relation (1 first-degree > 2 second-degree > 3 following > 4 follower).
     */
    JSONObject getUserList(Call c) {
        Store.User me = c.requireMe();
        String type = c.str("user_type") == null ? "all" : c.str("user_type");
        Set<String> uids = new LinkedHashSet<>();
        boolean all = "all".equals(type);
        if (all || "friend_initial".equals(type)) uids.addAll(s.initialFriends(me.uid));
        if (all || "friend_secondary".equals(type)) uids.addAll(s.secondaryFriends(me.uid));
        if (all || "user_following".equals(type)) if (s.follows.get(me.uid) != null) uids.addAll(s.follows.get(me.uid));
        if (all || "follower".equals(type)) for (String f : s.follows.keySet()) if (s.follows(f, me.uid)) uids.add(f);
        uids.remove(me.uid);
        List<JSONObject> out = new ArrayList<>();
        for (String uid : uids) if (s.user(uid) != null) out.add(c.views().user(s.user(uid)));
        return data("user_list", out);
    }

    /** {action: add (default) | delete | replace, numbers: [..]}: the phone book behind the friend relations. */
    JSONObject postUserTel(Call c) {
        Store.User me = c.requireMe();
        String action = c.str("action") == null ? "add" : c.str("action");
        if ("replace".equals(action)) me.phoneBook.clear();
        for (String n : c.list("numbers")) {
            String p = Store.normPhone(n);
            if (p.isEmpty()) continue;
            if ("delete".equals(action) || "del".equals(action)) me.phoneBook.remove(p);
            else me.phoneBook.add(p);
        }
        return null;
    }

    /** {follow_uid} -> {is_invoke: "1" following now | "0"}. */
    JSONObject followUser(Call c) {
        Store.User me = c.requireMe();
        String uid = c.need("follow_uid", "用户");
        if (uid.equals(me.uid)) throw err("50", "不能关注自己");
        if (s.user(uid) == null) throw err("51", "用户不存在");
        return data("is_invoke", s.toggleFollow(me.uid, uid) ? "1" : "0");
    }

    /** {report_uid} or {report_nid}. */
    JSONObject report(Call c) {
        Store.User me = c.requireMe();
        String uid = c.str("report_uid"), nid = c.str("report_nid");
        if (uid == null && nid == null) throw err("60", "举报对象为空");
        if (uid != null && s.user(uid) == null) throw err("60", "用户不存在");
        if (nid != null && s.notices.get(nid) == null) throw err("60", "动态不存在");
        s.reports.add(data("reporter", me.uid, "report_uid", uid, "report_nid", nid, "time", Views.fullTime(System.currentTimeMillis())));
        return data("description", "举报成功");
    }

    // ---------------------------------------------------------------- wish list, owner check, catalogue

    /** Stores the wish list and answers {notice_num}: the live car notices that match it. */
    JSONObject setWishlist(Call c) {
        Store.User me = c.requireMe();
        JSONObject w = new JSONObject(true);
        for (String k : new String[] {"car_type_list", "brand_id_list", "series_id_list"}) w.put(k, c.list(k));
        for (String k : new String[] {"price_region", "mileage_region", "age_region"}) w.put(k, c.str(k));
        me.wishlist = w;
        int n = 0;
        for (Store.Ntc x : s.liveOfTypes(Store.CAR)) if (NoticeApi.matchesWish(s, x, w)) n++;
        return data("notice_num", String.valueOf(n));
    }

    /**
     * Owner check {car_number, model_id, authenticate_car, license_img, frame_number}: stored on the
     * user; user_car becomes the series name (or authenticate_car) and brand_logo the brand's logo.
     */
    JSONObject authenticate(Call c) {
        Store.User me = c.requireMe();
        String carNumber = c.need("car_number", "车牌号");
        JSONObject m = s.model(c.str("model_id"));
        if (m == null && c.str("authenticate_car") == null) throw err("85", "请选择车型");
        JSONObject auth = data("car_number", carNumber, "model_id", c.str("model_id"), "authenticate_car", c.str("authenticate_car"),
                "license_img", c.str("license_img"), "frame_number", c.str("frame_number"));
        me.ownerAuth = auth;
        JSONObject se = m == null ? null : s.series(m.getString("series_id"));
        me.userCar = se != null ? se.getString("series_name") : c.str("authenticate_car");
        if (se != null) me.brandLogo = s.brandLogoUrl(se.getString("brand_id"));
        return data("description", "认证信息已提交");
    }

    /** {series_id} -> {series_detail: [{model_id, model_name}]} from the seed. */
    JSONObject carModels(Call c) {
        String sid = c.str("series_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.models.values())
            if (m.getString("series_id").equals(sid)) out.add(data("model_id", m.getString("model_id"), "model_name", m.getString("model_name")));
        return data("series_detail", out);
    }
}
