/*
 * Stand-in for the app's backend, used by the tests and the start command (not the real service).
 * Turns stored users and notices into the JSON objects the client's beans read (UserInfo, Notice,
 * NoticeDetail, Comment, CircleBox with its Circle* payloads, NoticeTL), with the counters and the
 * viewer's flags worked out from the stored state.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class Views {
    private final Store s;
    /** The viewer, or null when anonymous. */
    private final Store.User me;

    Views(Store s, Store.User me) {
        this.s = s;
        this.me = me;
    }

    private String myUid() { return me == null ? null : me.uid; }

    private static String flag(boolean b) { return b ? "1" : "0"; }

    static String fullTime(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(Store.FULL);
    }

    /** Display text: 刚刚 / N分钟前 / N小时前 / yyyy-MM-dd. */
    static String timeStr(long ms) {
        long min = (System.currentTimeMillis() - ms) / 60_000L;
        if (min < 1) return "刚刚";
        if (min < 60) return min + "分钟前";
        if (min < 24 * 60) return (min / 60) + "小时前";
        return fullTime(ms).substring(0, 10);
    }

    // ---------------------------------------------------------------- users

    JSONObject user(Store.User u) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.uid);
        o.put("username", u.username);
        o.put("gender", u.gender);
        o.put("avatar_url", u.avatarUrl);
        o.put("user_location", u.userLocation);
        o.put("user_age", u.userAge);
        o.put("user_car", u.userCar);
        o.put("brand_logo", u.brandLogo);
        o.put("phone", u.phone);
        o.put("credit", u.credit);
        o.put("follow_notice_num", String.valueOf(s.followNoticeCount(u.uid)));
        o.put("publish_num", String.valueOf(s.publishCount(u.uid)));
        int followers = 0;
        for (String f : s.follows.keySet()) if (s.follows(f, u.uid)) followers++;
        Set<String> following = s.follows.get(u.uid);
        o.put("follower_num", String.valueOf(followers));
        o.put("user_follow_num", String.valueOf(following == null ? 0 : following.size()));
        o.put("initial_friend_num", String.valueOf(s.initialFriends(u.uid).size()));
        o.put("secondary_friend_num", String.valueOf(s.secondaryFriends(u.uid).size()));
        o.put("unread_message_num", "0");
        o.put("is_followed", flag(me != null && s.follows(me.uid, u.uid)));
        o.put("user_relation", String.valueOf(s.relation(myUid(), u.uid)));
        return o;
    }

    // ---------------------------------------------------------------- notices

    /** The Notice bean: author, texts, images, car fields (type 2), counters and viewer flags. */
    JSONObject notice(Store.Ntc n) {
        JSONObject o = new JSONObject(true);
        Store.User a = s.user(n.uid);
        o.put("nid", n.nid);
        o.put("id", n.nid);
        o.put("notice_type", String.valueOf(n.type));
        o.put("uid", n.uid);
        if (a != null) {
            o.put("username", a.username);
            o.put("avatar_url", a.avatarUrl);
            o.put("brand_logo", a.brandLogo);
            o.put("user_car", a.userCar);
        }
        o.put("user_relation", String.valueOf(s.relation(myUid(), n.uid)));
        o.put("time_str", timeStr(n.created));
        o.put("title", n.title);
        o.put("content", n.content);
        o.put("img_list", new ArrayList<>(n.imgList));
        if (!n.tagList.isEmpty()) o.put("tag", n.tagList.get(0));
        o.put("notice_link", s.baseUrl + "/share/" + n.nid + ".html");
        if (n.type == Store.CAR) carFields(o, n);
        String me = myUid();
        boolean commented = false;
        if (me != null) for (Store.Ntc c : s.comments(n.nid)) if (me.equals(c.uid)) commented = true;
        o.put("is_praised", flag(me != null && n.praise.contains(me)));
        o.put("is_followed", flag(me != null && n.followers.containsKey(me)));
        o.put("is_worth", flag(me != null && n.worth.contains(me)));
        o.put("is_worthless", flag(me != null && n.worthless.contains(me)));
        o.put("is_commented", flag(commented));
        o.put("is_shared", "0");
        o.put("counter_praise", String.valueOf(n.praise.size()));
        o.put("counter_follow", n.followers.size());
        o.put("counter_worth", n.worth.size());
        o.put("counter_worthless", n.worthless.size());
        o.put("counter_comment", s.comments(n.nid).size());
        return o;
    }

    private void carFields(JSONObject o, Store.Ntc n) {
        JSONObject d = s.carDerived(n);
        JSONObject ci = n.carInfo == null ? new JSONObject() : n.carInfo;
        for (String k : new String[] {"car_series_id", "car_series_name", "car_brand_logo", "car_location", "price", "market_price", "car_age", "mileage"})
            o.put(k, d.get(k));
        for (String k : new String[] {"registration_time", "valid_date", "insurance_date", "commerce_insurance_date", "exchange_time"})
            o.put(k, ci.getString(k));
        o.put("sell_state", "0");
        String days = ci.getString("remaining_time");
        if (days != null && days.trim().matches("\\d+"))
            o.put("sell_end_time", fullTime(n.created + Long.parseLong(days.trim()) * 86_400_000L).substring(0, 10));
    }

    /** NoticeDetail: Notice plus brand, model_id, city_id, car_color, car_configuration. */
    JSONObject detail(Store.Ntc n) {
        JSONObject o = notice(n);
        JSONObject ci = n.carInfo == null ? new JSONObject() : n.carInfo;
        o.put("brand", s.carDerived(n).getString("brand"));
        o.put("model_id", ci.getString("model_id"));
        o.put("city_id", ci.getString("city_id"));
        o.put("car_color", ci.getString("car_color"));
        o.put("car_configuration", ci.getJSONArray("car_configuration") == null ? new ArrayList<>() : new ArrayList<>(ci.getJSONArray("car_configuration")));
        return o;
    }

    /** Comment: Notice plus to_uid / to_username (empty when it answers the notice itself). */
    JSONObject comment(Store.Ntc c) {
        JSONObject o = notice(c);
        Store.User to = s.user(c.toUid);
        o.put("to_uid", to == null ? "" : to.uid);
        o.put("to_username", to == null ? "" : to.username);
        return o;
    }

    // ---------------------------------------------------------------- circle

    /** The Circle* payload for notice types 1, 3, 7, 8, 9, 10. */
    JSONObject circle(Store.Ntc n) {
        JSONObject o = notice(n);
        if (n.location != null) {
            o.put("location_package", new JSONObject(new java.util.LinkedHashMap<>(n.location)));
            o.put("notice_city_name", n.location.getString("city"));
            String place = n.location.getString("name");
            o.put("notice_location_name", place != null ? place : n.location.getString("address"));
        }
        o.put("tag_list", new ArrayList<>(n.tagList));
        List<Store.Ntc> cmts = s.comments(n.nid);
        List<JSONObject> cl = new ArrayList<>();
        for (Store.Ntc c : cmts.subList(Math.max(0, cmts.size() - 10), cmts.size())) cl.add(comment(c));
        o.put("comment_list", cl);
        if (me != null && s.relation(me.uid, n.uid) == 2) {
            List<String> ids = new ArrayList<>(s.commonFriends(me.uid, n.uid));
            o.put("common_friend_num", String.valueOf(ids.size()));
            if (!ids.isEmpty()) {
                o.put("common_friend_id", ids.get(0));
                o.put("common_friend_name", s.user(ids.get(0)).username);
            }
        }
        switch (n.type) {
            case Store.NORMAL:
                o.put("is_hot_comment", "0");
                break;
            case Store.SHARE: {
                o.put("share_title", n.shareTitle);
                o.put("source_nid", n.sourceNid);
                Store.Ntc src = s.notices.get(n.sourceNid);
                if (src != null) {
                    JSONObject d = s.carDerived(src);
                    o.put("title", src.title);
                    o.put("price", d.get("price"));
                    o.put("market_price", d.get("market_price"));
                    o.put("img_list", new ArrayList<>(src.imgList));
                }
                break;
            }
            case Store.VOTE: {
                Store.User a = s.user(n.uid);
                o.put("user_location", a == null ? null : a.userLocation);
                o.put("counter_member", String.valueOf(n.votes.size()));
                List<String> names = new ArrayList<>();
                for (String uid : n.votes.keySet()) if (s.user(uid) != null) names.add(s.user(uid).username);
                o.put("member_list", String.join("、", names));
                List<JSONObject> opts = new ArrayList<>();
                for (int i = 0; i < n.options.size(); i++) {
                    List<String> uids = new ArrayList<>();
                    for (java.util.Map.Entry<String, Integer> e : n.votes.entrySet()) if (e.getValue() == i) uids.add(e.getKey());
                    JSONObject op = new JSONObject(true);
                    op.put("option_id", String.valueOf(i + 1));
                    op.put("option_content", n.options.get(i));
                    op.put("vote_num", String.valueOf(uids.size()));
                    op.put("vote_percent", String.valueOf(n.votes.isEmpty() ? 0 : Math.round(uids.size() * 100f / n.votes.size())));
                    op.put("vote_uid_list", uids);
                    opts.add(op);
                }
                o.put("option_list", opts);
                break;
            }
            case Store.ASK: {
                Store.Ntc hot = s.hotAnswer(n.nid);
                if (hot != null) o.put("hot_answer", notice(hot));
                break;
            }
            case Store.ANSWER: {
                Store.Ntc ask = s.notices.get(n.askNid);
                o.put("ask_nid", n.askNid);
                o.put("ask_is_del", flag(ask == null || ask.deleted));
                if (ask != null) {
                    Store.User au = s.user(ask.uid);
                    o.put("ask_content", ask.content);
                    o.put("ask_img_list", new ArrayList<>(ask.imgList));
                    o.put("ask_uid", ask.uid);
                    o.put("ask_username", au == null ? null : au.username);
                    o.put("ask_avatar_url", au == null ? null : au.avatarUrl);
                }
                break;
            }
            case Store.ACTIVITY: {
                o.put("begin_time", n.beginTime);
                if (n.actLocation != null) o.put("activity_location_package", new JSONObject(new java.util.LinkedHashMap<>(n.actLocation)));
                o.put("counter_member", String.valueOf(n.members.size()));
                boolean joined = false;
                List<String> avatars = new ArrayList<>();
                for (JSONObject m : n.members) {
                    if (me != null && me.uid.equals(m.getString("uid"))) joined = true;
                    Store.User mu = s.user(m.getString("uid"));
                    if (mu != null && mu.avatarUrl != null) avatars.add(mu.avatarUrl);
                }
                o.put("is_join", flag(joined));
                o.put("member_avatar_list", avatars);
                break;
            }
            default:
                break;
        }
        return o;
    }

    static String slot(int type) {
        switch (type) {
            case Store.NORMAL: return "normal_notice";
            case Store.SHARE: return "share_notice";
            case Store.VOTE: return "vote_notice";
            case Store.ASK: return "ask_notice";
            case Store.ANSWER: return "answer_notice";
            case Store.ACTIVITY: return "activity_notice";
            default: return null;
        }
    }

    /** CircleBox: notice_type plus the one payload key of that type. */
    JSONObject box(Store.Ntc n) {
        JSONObject o = new JSONObject(true);
        o.put("notice_type", String.valueOf(n.type));
        o.put(slot(n.type), circle(n));
        return o;
    }

    /** NoticeTL: timeline_type 2 car, 3 share, 1 every other post. */
    JSONObject timeline(Store.Ntc n) {
        JSONObject o = new JSONObject(true);
        int tl = n.type == Store.CAR ? 2 : n.type == Store.SHARE ? 3 : 1;
        o.put("timeline_type", String.valueOf(tl));
        o.put("nid", n.nid);
        o.put("key_nid", n.type == Store.SHARE ? n.sourceNid : n.nid);
        o.put("time", fullTime(n.created));
        o.put("time_str", timeStr(n.created));
        o.put("content", n.content);
        o.put("title", n.title);
        o.put("img_list", new ArrayList<>(n.imgList));
        Store.Ntc car = n.type == Store.CAR ? n : n.type == Store.SHARE ? s.notices.get(n.sourceNid) : null;
        if (n.type == Store.SHARE) o.put("share_title", n.shareTitle);
        if (car != null) {
            JSONObject d = s.carDerived(car);
            JSONObject ci = car.carInfo == null ? new JSONObject() : car.carInfo;
            if (n.type == Store.SHARE) {
                o.put("title", car.title);
                o.put("img_list", new ArrayList<>(car.imgList));
            }
            o.put("price", d.get("price"));
            o.put("market_price", d.get("market_price"));
            o.put("mileage", d.get("mileage"));
            o.put("car_location", d.get("car_location"));
            o.put("registration_time", ci.getString("registration_time"));
            o.put("model_id", ci.getString("model_id"));
        }
        return o;
    }
}
