/*
 * Stand-in for the app's backend, used by the tests and the start command (not the real service).
 * Notice endpoints: reserve and edit every type, details, the lists (home feed, wish list, circle,
 * timeline, tag, collection, search), delete, praise / worth / worthless, follow, vote, join,
 * comments, answers, image upload, news and tags.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Call.data;
import static stubserver.Call.err;

final class NoticeApi {
    private final Store s;
    static final int[] CIRCLE = {Store.NORMAL, Store.SHARE, Store.VOTE, Store.ASK, Store.ANSWER, Store.ACTIVITY};
    static final int[] POSTS = {Store.NORMAL, Store.CAR, Store.SHARE, Store.VOTE, Store.ASK, Store.ANSWER, Store.ACTIVITY};

    NoticeApi(Store s) { this.s = s; }

    private Store.Ntc liveOr40(String nid) {
        Store.Ntc n = s.live(nid);
        if (n == null) throw err("40", "该动态已删除");
        return n;
    }

    // ---------------------------------------------------------------- publish

    /** {is_del:"1"} -> {nid}: a hidden, empty notice of the user, to be filled by an edit call. */
    JSONObject publishEmptyNotice(Call c) {
        Store.Ntc n = s.addNotice(c.requireMe().uid, 0);
        n.deleted = true;
        return data("nid", n.nid);
    }

    /**
     * edit*Notice: fills the reserved stub (or an own notice) named by nid, or a new notice when nid
     * is absent, with the path's type, and makes it visible unless the body says is_del "1".
     */
    JSONObject edit(Call c, int type) {
        Store.User me = c.requireMe();
        String nid = c.str("nid");
        Store.Ntc n = nid == null ? null : s.notices.get(nid);
        if (nid != null && n == null) throw err("40", "动态不存在");
        if (n != null && !me.uid.equals(n.uid)) throw err("30", "无权编辑");
        if (n != null && n.type != 0 && n.type != type) throw err("41", "动态类型不符");
        List<String> options = new ArrayList<>();
        for (String o : c.list("option_content")) if (!o.trim().isEmpty()) options.add(o.trim());
        if (type == Store.VOTE && options.size() < 2) throw err("32", "投票至少需要两个选项");
        if (type == Store.CAR && c.obj("car_info") == null) throw err("32", "缺少车辆信息");
        if (type != Store.CAR && c.str("content") == null && c.list("img_list").isEmpty() && c.list("imgPaths").isEmpty())
            throw err("33", "内容不能为空");
        if (n == null) n = s.addNotice(me.uid, type);
        if (n.type == 0) n.created = System.currentTimeMillis();
        n.type = type;
        n.content = c.str("content");
        n.title = c.str("title");
        n.imgList = c.list("img_list");
        n.tagList = new ArrayList<>();
        for (String t : c.list("tag_list")) if (!t.replace("#", "").trim().isEmpty()) n.tagList.add(t.replace("#", "").trim());
        n.location = c.obj("location_package");
        if (type == Store.CAR) n.carInfo = c.obj("car_info");
        if (type == Store.VOTE) n.options = options;
        if (type == Store.ACTIVITY) { n.beginTime = c.str("begin_time"); n.actLocation = c.obj("activity_location_package"); }
        if (type == Store.ASK) n.cityId = c.str("city_id");
        n.deleted = "1".equals(c.str("is_del"));
        return data("nid", n.nid, "description", "发布成功");
    }

    /** {p_nid, content}: a comment (type 6) on a notice, or a reply to a comment (same thread, to its author). */
    JSONObject publishComment(Call c) {
        Store.User me = c.requireMe();
        Store.Ntc parent = liveOr40(c.str("p_nid"));
        String content = c.str("content");
        if (content == null) throw err("33", "评论内容不能为空");
        Store.Ntc cm = s.addNotice(me.uid, Store.COMMENT);
        cm.content = content;
        cm.parentNid = parent.nid;
        if (parent.type == Store.COMMENT) {
            cm.rootNid = parent.rootNid;
            cm.toUid = parent.uid;
        } else {
            cm.rootNid = parent.nid;
        }
        return data("nid", cm.nid, "description", "评论成功");
    }

    /** {ask_nid, content} -> {nid} of the new answer (type 9). */
    JSONObject publishAnswer(Call c) {
        Store.User me = c.requireMe();
        Store.Ntc ask = liveOr40(c.str("ask_nid"));
        if (ask.type != Store.ASK) throw err("41", "该动态不是提问");
        String content = c.str("content");
        if (content == null) throw err("33", "回答内容不能为空");
        Store.Ntc a = s.addNotice(me.uid, Store.ANSWER);
        a.content = content;
        a.askNid = ask.nid;
        return data("nid", a.nid, "description", "回答成功");
    }

    /** multipart part file_image -> {url} on this server, ending in the image's extension. */
    JSONObject postImage(Call c) {
        c.requireMe();
        String part = c.str("fileName") == null ? "file_image" : c.str("fileName");
        byte[] img = c.files.get(part);
        if (img == null && !c.files.isEmpty()) img = c.files.values().iterator().next();
        if (img == null || img.length == 0) throw err("20", "没有收到图片");
        String ext = Images.sniff(img);
        if (ext == null) throw err("20", "图片格式不正确");
        return data("url", s.putImage(img, ext));
    }

    // ---------------------------------------------------------------- actions

    /** {nid}: the owner's notice, comment or answer becomes is_del "1". */
    JSONObject delete(Call c) {
        Store.User me = c.requireMe();
        Store.Ntc n = liveOr40(c.str("nid"));
        if (!me.uid.equals(n.uid)) throw err("30", "无权删除");
        n.deleted = true;
        return data("description", "删除成功");
    }

    /**
     * {nid, do_type}. praise toggles: is_invoke "1" praised now, "0" not. worth / worthless:
     * "0" removed, "1" set, "2" switched from the opposite.
     */
    JSONObject praise(Call c) {
        Store.User me = c.requireMe();
        Store.Ntc n = liveOr40(c.str("nid"));
        String t = c.str("do_type") == null ? "praise" : c.str("do_type");
        switch (t) {
            case "praise":
                if (n.praise.remove(me.uid)) return data("is_invoke", "0");
                n.praise.add(me.uid);
                return data("is_invoke", "1");
            case "worth":
                return data("is_invoke", judge(n.worth, n.worthless, me.uid));
            case "worthless":
                return data("is_invoke", judge(n.worthless, n.worth, me.uid));
            default:
                throw err("42", "不支持的操作");
        }
    }

    private static String judge(Set<String> mine, Set<String> opposite, String uid) {
        if (mine.remove(uid)) return "0";
        mine.add(uid);
        return opposite.remove(uid) ? "2" : "1";
    }

    /** {nid} -> {is_invoke}: follow state after toggling. */
    JSONObject followNotice(Call c) {
        Store.User me = c.requireMe();
        Store.Ntc n = liveOr40(c.str("nid"));
        if (n.followers.remove(me.uid) != null) return data("is_invoke", "0");
        n.followers.put(me.uid, System.currentTimeMillis());
        return data("is_invoke", "1");
    }

    /** {nid, num: 1-based option}: one vote per user. */
    JSONObject vote(Call c) {
        Store.User me = c.requireMe();
        Store.Ntc n = liveOr40(c.str("nid"));
        if (n.type != Store.VOTE) throw err("70", "该动态不是投票");
        if (n.votes.containsKey(me.uid)) throw err("71", "你已经投过票了");
        int i = c.num("num", 0) - 1;
        if (i < 0 || i >= n.options.size()) throw err("72", "投票选项不存在");
        n.votes.put(me.uid, i);
        return data("description", "投票成功");
    }

    /** {nid, name, phone}: joins an activity once. */
    JSONObject joinActivity(Call c) {
        Store.User me = c.requireMe();
        Store.Ntc n = liveOr40(c.str("nid"));
        if (n.type != Store.ACTIVITY) throw err("80", "该动态不是活动");
        for (JSONObject m : n.members) if (me.uid.equals(m.getString("uid"))) throw err("81", "你已经报名了");
        n.members.add(data("uid", me.uid, "name", c.str("name"), "phone", c.str("phone")));
        return data("description", "报名成功");
    }

    // ---------------------------------------------------------------- details

    /** Car notice detail {nid} -> {notice_detail}. */
    JSONObject carDetail(Call c) {
        Store.Ntc n = liveOr40(c.str("nid"));
        if (n.type != Store.CAR) throw err("41", "该动态不是车源");
        return data("notice_detail", c.views().detail(n));
    }

    /**
     * Circle detail {nid} -> {notice_detail: CircleBox}. The ask, vote and activity paths want that
     * exact type. The normal path serves any circle post in the normal_notice slot, because the
     * timeline opens every non-car post (vote, ask, answer, activity) through it.
     */
    JSONObject circleDetail(Call c, int type) {
        Store.Ntc n = liveOr40(c.str("nid"));
        if (type == Store.NORMAL && isCircle(n)) {
            JSONObject box = data("notice_type", "1", "normal_notice", c.views().circle(n));
            return data("notice_detail", box);
        }
        if (n.type != type) throw err("41", "动态类型不符");
        return data("notice_detail", c.views().box(n));
    }

    private static boolean isCircle(Store.Ntc n) {
        for (int t : CIRCLE) if (n.type == t) return true;
        return false;
    }

    /** {r_nid, pageNumber, numberPerPage} -> {comment_list newest first, hot_comment (most praised, if any praise)}. */
    JSONObject commentList(Call c) {
        Store.Ntc n = liveOr40(c.str("r_nid"));
        List<Store.Ntc> all = s.comments(n.nid);
        Store.Ntc hot = null;
        for (Store.Ntc x : all) if (!x.praise.isEmpty() && (hot == null || x.praise.size() > hot.praise.size())) hot = x;
        List<Store.Ntc> newest = new ArrayList<>(all);
        newest.sort(Comparator.comparingInt(Store.Ntc::seq).reversed());
        List<JSONObject> out = new ArrayList<>();
        Views v = c.views();
        for (Store.Ntc x : Call.page(newest, c.num("pageNumber", 1), c.num("numberPerPage", 50))) out.add(v.comment(x));
        JSONObject d = data("comment_list", out);
        if (hot != null) d.put("hot_comment", v.comment(hot));
        return d;
    }

    /** {nid} of an ask -> {answer_list}, oldest first. */
    JSONObject answerList(Call c) {
        Store.Ntc ask = liveOr40(c.str("nid"));
        List<JSONObject> out = new ArrayList<>();
        for (Store.Ntc a : s.answers(ask.nid)) out.add(c.views().notice(a));
        return data("answer_list", out);
    }

    // ---------------------------------------------------------------- lists

    /**
     * Paging of the home and wish-list feeds over a newest-first list: without key_nid (or without
     * direction) the newest 10; "older" the 10 published before key_nid; "newer" all published
     * after it, newest first. total_row is the size of the whole list.
     */
    private JSONObject feed(Call c, List<Store.Ntc> all) {
        int key = -1;
        try { key = c.str("key_nid") == null ? -1 : Integer.parseInt(c.str("key_nid")); } catch (NumberFormatException ignored) { }
        String dir = c.str("direction");
        List<Store.Ntc> sel = new ArrayList<>();
        for (Store.Ntc n : all) {
            if (key < 0 || dir == null) { if (sel.size() < 10) sel.add(n); }
            else if ("older".equals(dir)) { if (n.seq() < key && sel.size() < 10) sel.add(n); }
            else if (n.seq() > key) sel.add(n);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Store.Ntc n : sel) out.add(c.views().notice(n));
        return data("notice_list", out, "total_row", all.size());
    }

    JSONObject mainpage(Call c) { return feed(c, s.liveOfTypes(Store.CAR)); }

    JSONObject wishFeed(Call c) {
        Store.User me = c.requireMe();
        List<Store.Ntc> all = new ArrayList<>();
        for (Store.Ntc n : s.liveOfTypes(Store.CAR)) if (matchesWish(s, n, me.wishlist)) all.add(n);
        return feed(c, all);
    }

    /**
     * A car notice matches a wish list: its series' car type (the tile's position on the type grid)
     * picked (when any is), brand or series picked (when any is), and price / age / mileage in their regions.
     */
    static boolean matchesWish(Store s, Store.Ntc n, JSONObject w) {
        if (w == null) return true;
        JSONObject d = s.carDerived(n);
        List<String> types = ids(w, "car_type_list");
        JSONObject se = s.series(d.getString("car_series_id"));
        if (!types.isEmpty() && (se == null || !types.contains(se.getString("car_type")))) return false;
        List<String> brands = ids(w, "brand_id_list");
        List<String> series = ids(w, "series_id_list");
        if ((!brands.isEmpty() || !series.isEmpty())
                && !brands.contains(d.getString("brand_id")) && !series.contains(d.getString("car_series_id"))) return false;
        return inRegion(d.getString("price"), w.getString("price_region"), 800)
                && inRegion(d.getString("car_age"), w.getString("age_region"), 10)
                && inRegion(d.getString("mileage"), w.getString("mileage_region"), 10);
    }

    /** The wish list's ids under key; none when it has no such list. */
    private static List<String> ids(JSONObject w, String key) {
        JSONArray a = w.getJSONArray(key);
        return a == null ? List.of() : a.toJavaList(String.class);
    }

    /** Slider region "a-b": a is the lower bound; b of 0 or above the scale's cap means no upper bound. */
    static boolean inRegion(String value, String region, double cap) {
        double[] r = range(region);
        if (r == null) return true;
        double v = Double.parseDouble(Store.numText(value));
        double hi = r[1] <= 0 || r[1] > cap ? Double.MAX_VALUE : r[1];
        return v >= r[0] && v <= hi;
    }

    static double[] range(String region) {
        if (region == null) return null;
        String[] p = region.trim().split("-");
        try {
            return new double[] {Double.parseDouble(p[0]), p.length > 1 ? Double.parseDouble(p[1]) : Double.MAX_VALUE};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JSONObject boxes(Call c, List<Store.Ntc> all) {
        List<JSONObject> out = new ArrayList<>();
        for (Store.Ntc n : Call.page(all, c.num("pageNumber", 1), c.num("numberPerPage", 10))) out.add(c.views().box(n));
        return data("notice_list", out, "total_row", all.size());
    }

    /** Circle feed {pageNumber, numberPerPage}: every live post of types 1, 3, 7, 8, 9, 10, newest first. */
    JSONObject friendPage(Call c) { return boxes(c, s.liveOfTypes(CIRCLE)); }

    /** {tag_name, pageNumber, numberPerPage}: circle posts carrying the tag. */
    JSONObject byTag(Call c) {
        String tag = c.str("tag_name") == null ? "" : c.str("tag_name").replace("#", "").trim();
        List<Store.Ntc> all = new ArrayList<>();
        for (Store.Ntc n : s.liveOfTypes(CIRCLE)) if (n.tagList.contains(tag)) all.add(n);
        return boxes(c, all);
    }

    /** {get_uid, pageNumber, numberPerPage}: the user's posts (comments excluded), newest first. */
    JSONObject timeline(Call c) {
        String uid = c.str("get_uid") != null ? c.str("get_uid") : c.me != null ? c.me.uid : null;
        List<Store.Ntc> all = new ArrayList<>();
        for (Store.Ntc n : s.liveOfTypes(POSTS)) if (n.uid != null && n.uid.equals(uid)) all.add(n);
        List<JSONObject> out = new ArrayList<>();
        for (Store.Ntc n : Call.page(all, c.num("pageNumber", 1), c.num("numberPerPage", 10))) out.add(c.views().timeline(n));
        return data("notice_list", out, "total_row", all.size());
    }

    /** {pageNumber, numberPerPage}: notices the viewer follows, latest follow first. */
    JSONObject collection(Call c) {
        Store.User me = c.requireMe();
        List<Store.Ntc> all = new ArrayList<>();
        for (Store.Ntc n : s.notices.values()) if (!n.deleted && n.followers.containsKey(me.uid)) all.add(n);
        all.sort((a, b) -> Long.compare(b.followers.get(me.uid), a.followers.get(me.uid)));
        List<JSONObject> out = new ArrayList<>();
        for (Store.Ntc n : Call.page(all, c.num("pageNumber", 1), c.num("numberPerPage", 10))) out.add(c.views().notice(n));
        return data("notice_list", out, "total_row", all.size());
    }

    /**
     * Car search {pageNumber, numberPerPage, searchStr?, location?, zone_id?, filterValue?{price, age,
     * mileage, brand_id, series_id}, sortValue? (price | mileage | age | time), sortOrder? (asc | desc)}.
     * Ranges are "a-b", inclusive.
     */
    JSONObject search(Call c) {
        String key = c.str("searchStr"), loc = c.str("location"), zone = c.str("zone_id");
        JSONObject f = c.obj("filterValue") == null ? new JSONObject() : c.obj("filterValue");
        List<Store.Ntc> all = new ArrayList<>();
        Map<Store.Ntc, JSONObject> derived = new LinkedHashMap<>();
        for (Store.Ntc n : s.liveOfTypes(Store.CAR)) {
            JSONObject d = s.carDerived(n);
            if (key != null && !contains(key, n.title, n.content, d.getString("car_series_name"), d.getString("brand_name"),
                    d.getString("model_name"), d.getString("car_location"))) continue;
            if (loc != null && !loc.equals(d.getString("car_location"))) continue;
            if (zone != null && (n.carInfo == null || !zone.equals(n.carInfo.getString("city_id")))) continue;
            if (!within(d.getString("price"), f.getString("price")) || !within(d.getString("car_age"), f.getString("age"))
                    || !within(d.getString("mileage"), f.getString("mileage"))) continue;
            if (f.getString("brand_id") != null && !f.getString("brand_id").equals(d.getString("brand_id"))) continue;
            if (f.getString("series_id") != null && !f.getString("series_id").equals(d.getString("car_series_id"))) continue;
            all.add(n);
            derived.put(n, d);
        }
        String sort = c.str("sortValue");
        if (sort != null && !"time".equals(sort)) {
            String k = "age".equals(sort) ? "car_age" : sort;
            Comparator<Store.Ntc> cmp = Comparator.comparingDouble(n -> Double.parseDouble(Store.numText(derived.get(n).getString(k))));
            all.sort("desc".equalsIgnoreCase(c.str("sortOrder")) ? cmp.reversed() : cmp);
        } else if ("asc".equalsIgnoreCase(c.str("sortOrder"))) {
            all.sort(Comparator.comparingInt(Store.Ntc::seq));
        }
        List<JSONObject> out = new ArrayList<>();
        for (Store.Ntc n : Call.page(all, c.num("pageNumber", 1), c.num("numberPerPage", 10))) out.add(c.views().notice(n));
        return data("notice_list", out, "total_row", all.size());
    }

    private static boolean contains(String key, String... texts) {
        for (String t : texts) if (t != null && t.contains(key)) return true;
        return false;
    }

    private static boolean within(String value, String range) {
        double[] r = range(range);
        if (r == null) return true;
        double v = Double.parseDouble(Store.numText(value));
        return v >= r[0] && v <= r[1];
    }

    // ---------------------------------------------------------------- seed lists

    /** Seeded news, newest first, with image (none for news without a colour) and page URLs on this server. */
    JSONObject news(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : s.news) {
            String id = n.getString("news_id");
            out.add(data("news_id", id, "author_uid", n.getString("author_uid"), "title", n.getString("title"),
                    "content", n.getString("content"), "image", n.getString("color") == null ? null : s.imageUrl("news_" + id + ".png"),
                    "url", s.baseUrl + "/news/" + id + ".html", "time", n.getString("time")));
        }
        out.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return data("news_list", out);
    }

    /** Seeded tags plus tags used in live posts, with the users who used them. */
    JSONObject tags(Call c) {
        Map<String, String> ids = new LinkedHashMap<>();
        for (JSONObject t : s.tags) ids.put(t.getString("tag_name"), t.getString("tag_id"));
        Map<String, Set<String>> users = new LinkedHashMap<>();
        for (Store.Ntc n : s.liveOfTypes(POSTS))
            for (String t : n.tagList) {
                ids.putIfAbsent(t, "u" + (ids.size() + 1));
                users.computeIfAbsent(t, k -> new LinkedHashSet<>()).add(n.uid);
            }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, String> e : ids.entrySet()) {
            Set<String> us = users.getOrDefault(e.getKey(), Set.of());
            List<JSONObject> ul = new ArrayList<>();
            for (String uid : us) if (ul.size() < 5 && s.user(uid) != null) ul.add(c.views().user(s.user(uid)));
            out.add(data("tag_id", e.getValue(), "tag_name", e.getKey(), "tag_user_ref_num", us.size(), "tag_user_ref_list", ul));
        }
        return data("tag_list", out);
    }
}
