/*
 * Stand-in for the school's server: the answers to the app's API paths, worked out from the data
 * in Store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToIntFunction;

/**
 * One method per path. Replies carry "ret": 1 success, 2 a wrong request (bad code, password,
 * parameter), 3 nothing there or not allowed, 4 the uid/token pair is no longer valid (the account
 * signed in elsewhere); a failure carries its text under "msg".
 */
class Api {

    interface Route {
        JsonObject answer(Store.User user, Map<String, String> p);
    }

    final Store store;
    private final String base;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    /** Paths answered without a signed-in user. */
    private final Set<String> open = new HashSet<String>(Arrays.asList("/user/login", "/user/get_register_smscode",
            "/user/register", "/user/get_auth_smscode", "/user/modify_password_bysms", "/app/version",
            "/attendance/get_protocol"));
    private final SecureRandom random = new SecureRandom();

    Api(Store store, String base) {
        this.store = store;
        this.base = base;
        routes.put("/user/login", this::login);
        routes.put("/user/get_register_smscode", this::registerCode);
        routes.put("/user/register", this::register);
        routes.put("/user/get_auth_smscode", this::authCode);
        routes.put("/user/modify_password_bysms", this::resetPassword);
        routes.put("/user/modify_nickname", this::modifyNickname);
        routes.put("/user/modify_password", this::modifyPassword);
        routes.put("/user/modify_profile_image", this::modifyProfileImage);
        routes.put("/app/version", this::version);
        routes.put("/app/cid", this::cid);
        routes.put("/app/feedback", this::feedback);
        routes.put("/index/teacher", this::home);
        routes.put("/index/get_weather", this::weather);
        routes.put("/attendance/get_protocol", this::protocol);
        routes.put("/attendance/teacher_add_attendance", this::addAttendance);
        routes.put("/attendance/child_cancel", this::cancelAttendance);
        routes.put("/attendance/teacher_batch_attendance", this::batchAttendance);
        routes.put("/attendance/class_count", this::classCount);
        routes.put("/attendance/child_today", this::childToday);
        routes.put("/attendance/child_dateWindow", this::childDateWindow);
        routes.put("/class/childs", this::childs);
        routes.put("/class/parents", this::parents);
        routes.put("/class/teachers", this::teachers);
        routes.put("/class/child_info", this::childInfo);
        routes.put("/class/add_child", this::addChild);
        routes.put("/class/modify_child", this::modifyChild);
        routes.put("/class/child_set_parents", this::setParents);
        routes.put("/class/course", this::course);
        routes.put("/class/list_album", this::listAlbum);
        routes.put("/class/create_album", this::createAlbum);
        routes.put("/class/modify_album", this::modifyAlbum);
        routes.put("/class/del_album", this::deleteAlbum);
        routes.put("/class/get_album", this::getAlbum);
        routes.put("/class/add_album_img", this::addAlbumImage);
        routes.put("/class/del_album_img", this::deleteAlbumImages);
        routes.put("/community/list", this::communityList);
        routes.put("/community/send_simple_mess", this::sendSimple);
        routes.put("/community/send_image_mess", this::sendImages);
        routes.put("/community/send_video_mess", this::sendVideo);
        routes.put("/community/comment", this::comment);
        routes.put("/community/like", this::like);
        routes.put("/community/like_cancel", this::likeCancel);
        routes.put("/community/delete_message", this::deleteMessage);
        routes.put("/notification/send", this::sendNotice);
        routes.put("/notification/list", this::noticeList);
        routes.put("/notification/view", this::viewNotice);
        routes.put("/notification/delete", this::deleteNotice);
        routes.put("/notification/modify", this::modifyNotice);
        routes.put("/notification/get_analysis", this::noticeAnalysis);
        routes.put("/message/get_bypage_sysNotice", this::schoolNotices);
        routes.put("/school/info", this::schoolInfo);
        routes.put("/school/dynamic", this::schoolDynamic);
        routes.put("/school/food", this::food);
        routes.put("/jifen/topics", this::pointTopics);
        routes.put("/jifen/mall_goods", this::mallGoods);
        routes.put("/jifen/convert", this::convert);
        routes.put("/video/cameras", this::cameras);
        routes.put("/video/living_plan", this::livingPlan);
        routes.put("/video/living_vod", this::livingVod);
        routes.put("/video/living", this::living);
        routes.put("/book/get_labels", this::labels);
        routes.put("/book/add_book", this::addBook);
        routes.put("/book/add_dialogue", this::addDialogue);
        routes.put("/book/list", this::bookList);
    }

    /** The reply to a path, or null for a path the server does not have. */
    JsonObject handle(String path, Map<String, String> p) {
        Route route = routes.get(path);
        if (route == null) {
            return null;
        }
        Store.User user = store.users.get(p.get("uid"));
        if (user == null || user.token == null || !user.token.equals(p.get("token"))) {
            if (!open.contains(path)) {
                return fail(4, "登录已失效，请重新登录");
            }
            user = null;
        }
        return route.answer(user, p);
    }

    // ---- accounts

    private JsonObject login(Store.User none, Map<String, String> p) {
        Store.User u = store.userByPhone(str(p, "uname"), num(p, "role", 0));
        if (u == null) return fail(2, "账号不存在");
        if (u.password == null) return fail(2, "该账号尚未注册");
        if (!u.password.equals(str(p, "passwd"))) return fail(2, "密码错误");
        // A new token makes the one handed out before invalid.
        u.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject school = store.school();
        JsonObject cls = store.classInfo(u.classId);
        JsonObject r = ok();
        r.addProperty("uid", u.uid);
        r.addProperty("token", u.token);
        r.addProperty("type", u.type);
        r.addProperty("unitId", school.get("unitId").getAsString());
        r.addProperty("schoolName", school.get("name").getAsString());
        r.addProperty("classId", u.classId);
        r.addProperty("className", cls == null ? "" : cls.get("name").getAsString());
        r.addProperty("termCode", cls == null ? "" : cls.get("termCode").getAsString());
        r.addProperty("phone", u.phone);
        r.addProperty("nickName", u.nickName);
        r.addProperty("realName", u.realName);
        r.addProperty("headUri", url(u.headUri));
        r.addProperty("locationId", school.get("locationId").getAsString());
        return r;
    }

    /** Registration is open to the phones the school has entered and that have no password yet. */
    private JsonObject registerCode(Store.User none, Map<String, String> p) {
        String phone = str(p, "phone");
        boolean known = false, unregistered = false;
        for (Store.User u : store.users.values()) {
            if (u.phone.equals(phone)) {
                known = true;
                unregistered |= u.password == null;
            }
        }
        if (!known) return fail(3, "该手机号未被学校登记");
        if (!unregistered) return fail(2, "该手机号已注册");
        return sendSms("register", phone);
    }

    private JsonObject register(Store.User none, Map<String, String> p) {
        String phone = str(p, "phone");
        String passwd = str(p, "passwd");
        if (!goodPassword(passwd)) return fail(2, "密码须为6到16位数字或字母");
        if (!checkSms("register", phone, str(p, "code"))) return fail(2, "验证码错误");
        for (Store.User u : store.users.values()) {
            if (u.phone.equals(phone) && u.password == null) {
                u.password = passwd;
            }
        }
        return ok();
    }

    private JsonObject authCode(Store.User none, Map<String, String> p) {
        String role = str(p, "role");
        Store.User u = store.userByPhone(str(p, "phone"), num(p, "role", 0));
        if (u == null || u.password == null) return fail(3, "账号不存在");
        return sendSms("auth" + role, u.phone);
    }

    private JsonObject resetPassword(Store.User none, Map<String, String> p) {
        Store.User u = store.userByPhone(str(p, "phone"), num(p, "role", 0));
        if (u == null || u.password == null) return fail(3, "账号不存在");
        if (!goodPassword(str(p, "passwd"))) return fail(2, "密码须为6到16位数字或字母");
        if (!checkSms("auth" + str(p, "role"), u.phone, str(p, "code"))) return fail(2, "验证码错误");
        u.password = str(p, "passwd");
        return ok();
    }

    /** Stands in for the SMS gateway: the code goes to the server's log. */
    private JsonObject sendSms(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(purpose + ":" + phone, code);
        System.out.println("[SMS] to " + phone + ": 验证码 " + code);
        return ok();
    }

    private boolean checkSms(String purpose, String phone, String code) {
        String sent = store.smsCodes.get(purpose + ":" + phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        store.smsCodes.remove(purpose + ":" + phone);
        return true;
    }

    private static boolean goodPassword(String passwd) {
        return passwd.matches("[A-Za-z0-9]{6,16}");
    }

    private JsonObject modifyNickname(Store.User u, Map<String, String> p) {
        String name = str(p, "nickName").trim();
        if (name.isEmpty()) return fail(2, "昵称不能为空");
        u.nickName = name;
        return ok();
    }

    private JsonObject modifyPassword(Store.User u, Map<String, String> p) {
        if (!str(p, "oldPasswd").equals(u.password)) return fail(2, "原密码错误");
        String passwd = str(p, "newPasswd");
        if (!goodPassword(passwd)) return fail(2, "密码须为6到16位数字或字母");
        u.password = passwd;
        return ok();
    }

    private JsonObject modifyProfileImage(Store.User u, Map<String, String> p) {
        Store.Upload up = store.uploads.get(num(p, "imageId", -1));
        if (up == null) return fail(3, "图片不存在");
        u.headUri = up.path;
        JsonObject r = ok();
        r.addProperty("headUri", url(up.path));
        return r;
    }

    // ---- app

    private JsonObject version(Store.User none, Map<String, String> p) {
        JsonObject latest = store.seed.getAsJsonObject("version");
        boolean newer = compareVersions(latest.get("version").getAsString(), str(p, "appVersion")) > 0;
        JsonObject r = ok();
        r.addProperty("isLast", newer ? 1 : 0);
        r.addProperty("currentApiState", newer && latest.get("forced").getAsBoolean() ? "1" : "0");
        r.addProperty("version", latest.get("version").getAsString());
        r.addProperty("versionDesc", latest.get("versionDesc").getAsString());
        r.addProperty("versionTime", latest.get("versionTime").getAsString());
        r.addProperty("versionUri", url(latest.get("apk").getAsString()));
        return r;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i] : "0", 0) - toInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private JsonObject cid(Store.User u, Map<String, String> p) {
        u.cid = str(p, "cid");
        return ok();
    }

    private JsonObject feedback(Store.User u, Map<String, String> p) {
        String content = str(p, "content").trim();
        if (content.isEmpty()) return fail(2, "内容不能为空");
        JsonObject f = new JsonObject();
        f.addProperty("uid", u.uid);
        f.addProperty("content", content);
        f.addProperty("phoneType", str(p, "phoneType"));
        f.addProperty("version", str(p, "version"));
        f.addProperty("time", now("yyyy-MM-dd HH:mm"));
        store.feedback.add(f);
        System.out.println("[server] feedback " + f);
        return ok();
    }

    // ---- home

    private JsonObject home(Store.User u, Map<String, String> p) {
        int total = 0, arrive = 0, absent = 0, book = 0, community = 0;
        for (Store.Child c : store.children) {
            if (!c.classId.equals(u.classId)) continue;
            total++;
            Store.Day d = store.day(today(), c.id, false);
            if (d != null && d.in != null) arrive++;
            if (d != null && d.absent) absent++;
            if (unread(u, c)) book++;
        }
        Integer seen = store.lastSeen.get(u.uid);
        for (Store.Moment m : store.moments) {
            if (m.classId.equals(u.classId) && m.id > (seen == null ? 0 : seen) && !m.senderUid.equals(u.uid)) {
                community++;
            }
        }
        JsonObject attendance = new JsonObject();
        attendance.addProperty("total", total);
        attendance.addProperty("arrive", arrive);
        attendance.addProperty("absent", absent);
        JsonObject r = ok();
        r.add("attendance", attendance);
        r.addProperty("book", book);
        r.addProperty("community", community);
        return r;
    }

    /**
     * The weather of today and the next three days from the seeded table (by location and
     * weekday), in the shape of the weather service the home screen reads: no "ret", the current
     * day's date carries "实时" with a temperature that follows the hour between the day's low and
     * high.
     */
    private JsonObject weather(Store.User u, Map<String, String> p) {
        String location = str(p, "locationId");
        JsonObject table = store.seed.getAsJsonObject("weather").getAsJsonObject(location);
        if (table == null) return fail(3, "没有该地区的天气");
        Calendar day = Calendar.getInstance();
        int hour = day.get(Calendar.HOUR_OF_DAY);
        JsonArray data = new JsonArray();
        for (int i = 0; i < 4; i++) {
            int weekday = day.get(Calendar.DAY_OF_WEEK); // 1 Sunday .. 7 Saturday
            JsonObject w = table.getAsJsonArray("days").get((weekday + 5) % 7).getAsJsonObject();
            int high = w.get("high").getAsInt(), low = w.get("low").getAsInt();
            String name = "周" + "日一二三四五六".charAt(weekday - 1);
            JsonObject d = new JsonObject();
            if (i == 0) {
                double warmth = Math.max(0, 1 - Math.abs(hour - 14) / 9.0);
                name += new SimpleDateFormat(" MM月dd日").format(day.getTime())
                        + " (实时：" + Math.round(low + (high - low) * warmth) + "℃)";
            }
            d.addProperty("date", name);
            d.addProperty("weather", w.get("weather").getAsString());
            d.addProperty("wind", w.get("wind").getAsString());
            d.addProperty("temperature", high + " ~ " + low + "℃");
            data.add(d);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject result = new JsonObject();
        result.addProperty("currentCity", table.get("city").getAsString());
        result.add("weather_data", data);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject r = new JsonObject();
        r.addProperty("error", 0);
        r.addProperty("status", "success");
        r.addProperty("date", today());
        r.add("results", results);
        return r;
    }

    // ---- attendance

    private JsonObject protocol(Store.User none, Map<String, String> p) {
        JsonObject school = store.school();
        if (!school.get("unitId").getAsString().equals(str(p, "unitId"))) return fail(3, "没有该学校");
        JsonObject r = ok();
        r.addProperty("protocol", school.get("protocol").getAsString());
        return r;
    }

    /** type 1 arrival, 2 leaving, both today at the current time; the first arrival counts. */
    private JsonObject addAttendance(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        int type = num(p, "type", 0);
        if (type != 1 && type != 2) return fail(2, "参数错误");
        Store.Day d = store.day(today(), c.id, true);
        if (type == 2 && d.in == null) return fail(3, "该学生今天尚未入园");
        mark(d, type, null);
        return ok();
    }

    private void mark(Store.Day d, int type, String remark) {
        if (type == 1 && d.in == null) {
            d.in = now("HH:mm");
            d.absent = false;
            d.remark = null;
        } else if (type == 2 && d.in != null) {
            d.out = now("HH:mm");
        } else if (type == 3) {
            d.absent = true;
            d.remark = remark;
        }
    }

    /** type 1 undoes the arrival, 2 the leaving, 3 the absence. */
    private JsonObject cancelAttendance(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        int type = num(p, "type", 0);
        Store.Day d = store.day(today(), c.id, false);
        if (d != null && type == 1) {
            d.in = null;
        } else if (d != null && type == 2) {
            d.out = null;
        } else if (d != null && type == 3) {
            d.absent = false;
            d.remark = null;
        } else if (type < 1 || type > 3) {
            return fail(2, "参数错误");
        }
        return ok();
    }

    /** childId "a,b,..." with type 1 arrival, 2 leaving (of those arrived), 3 absence with remark. */
    private JsonObject batchAttendance(Store.User u, Map<String, String> p) {
        int type = num(p, "type", 0);
        if (type < 1 || type > 3) return fail(2, "参数错误");
        List<Store.Child> kids = new ArrayList<Store.Child>();
        for (String id : str(p, "childId").split(",")) {
            Store.Child c = classChild(u, id.trim());
            if (c == null) return fail(3, "没有该学生");
            kids.add(c);
        }
        String remark = str(p, "remark");
        for (Store.Child c : kids) {
            mark(store.day(today(), c.id, true), type, remark);
        }
        return ok();
    }

    private JsonObject classCount(Store.User u, Map<String, String> p) {
        String date = str(p, "date").isEmpty() ? today() : str(p, "date");
        if (parseDate(date) == null) return fail(2, "日期有误");
        int total = 0, arrive = 0, absent = 0, leaveout = 0;
        JsonArray list = new JsonArray();
        for (Store.Child c : store.children) {
            if (!c.classId.equals(u.classId)) continue;
            Store.Day d = store.day(date, c.id, false);
            boolean in = d != null && d.in != null, out = d != null && d.out != null, off = d != null && d.absent;
            total++;
            arrive += in ? 1 : 0;
            leaveout += out ? 1 : 0;
            absent += off ? 1 : 0;
            JsonObject o = new JsonObject();
            o.addProperty("childId", String.valueOf(c.id));
            o.addProperty("childName", c.name);
            o.addProperty("arriveState", in ? 1 : 0);
            o.addProperty("leaveState", out ? 1 : 0);
            o.addProperty("abbsentState", off ? 1 : 0);
            o.addProperty("remark", off && d.remark != null ? d.remark : "");
            list.add(o);
        }
        JsonObject r = ok();
        r.addProperty("total", total);
        r.addProperty("arrive", arrive);
        r.addProperty("absent", absent);
        r.addProperty("leaveout", leaveout);
        r.add("list", list);
        return r;
    }

    private JsonObject childToday(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        JsonArray list = new JsonArray();
        entries(today(), store.day(today(), c.id, false), list);
        return list(list);
    }

    private JsonObject childDateWindow(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        Date start = parseDate(str(p, "startDate")), end = parseDate(str(p, "endDate"));
        if (start == null || end == null) return fail(2, "日期有误");
        List<String> dates = new ArrayList<String>(store.attendance.keySet());
        Collections.sort(dates);
        JsonArray list = new JsonArray();
        for (String date : dates) {
            if (date.compareTo(str(p, "startDate")) >= 0 && date.compareTo(str(p, "endDate")) <= 0) {
                entries(date, store.day(date, c.id, false), list);
            }
        }
        return list(list);
    }

    /** A day's arrival (type 1) and leaving (type 2) as the app's entrance records. */
    private static void entries(String date, Store.Day d, JsonArray list) {
        String[] times = {d == null ? null : d.in, d == null ? null : d.out};
        for (int i = 0; i < 2; i++) {
            if (times[i] != null) {
                JsonObject o = new JsonObject();
                o.addProperty("type", i + 1);
                o.addProperty("sendDate", date);
                o.addProperty("sendTime", times[i]);
                list.add(o);
            }
        }
    }

    // ---- class: children, parents, teachers, courses

    private JsonObject childs(Store.User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Store.Child c : store.children) {
            if (!c.classId.equals(u.classId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("childId", String.valueOf(c.id));
            o.addProperty("childName", c.name);
            o.addProperty("gender", String.valueOf(c.gender));
            o.addProperty("headUrl", "");
            o.addProperty("type", 3);
            o.addProperty("bookState", bookToday(c) ? 1 : 0);
            o.addProperty("unRead", unread(u, c) ? 1 : 0);
            list.add(o);
        }
        return list(list);
    }

    private JsonObject parents(Store.User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Store.Child c : store.children) {
            if (!c.classId.equals(u.classId)) continue;
            for (Store.ParentLink link : c.parents) {
                JsonObject o = contact(store.users.get(link.uid), 1);
                o.addProperty("childId", String.valueOf(c.id));
                o.addProperty("childName", c.name);
                list.add(o);
            }
        }
        return list(list);
    }

    private JsonObject teachers(Store.User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Store.User t : store.users.values()) {
            if (t.type == 2 && t.classId.equals(u.classId)) {
                list.add(contact(t, 2));
            }
        }
        return list(list);
    }

    private JsonObject contact(Store.User user, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("nickname", user.nickName);
        o.addProperty("realname", user.realName);
        o.addProperty("phone", user.phone);
        o.addProperty("headUrl", url(user.headUri));
        o.addProperty("type", type);
        return o;
    }

    private JsonObject childInfo(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        JsonArray parents = new JsonArray();
        for (Store.ParentLink link : c.parents) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(link.uid));
            o.addProperty("role", link.role);
            o.addProperty("phone", store.users.get(link.uid).phone);
            parents.add(o);
        }
        JsonObject r = ok();
        r.addProperty("id", c.id);
        r.addProperty("name", c.name);
        r.addProperty("gender", c.gender);
        r.addProperty("birth", c.birth == null ? "" : c.birth);
        r.addProperty("cardNum", c.cardNum);
        r.add("parents", parents);
        return r;
    }

    private JsonObject addChild(Store.User u, Map<String, String> p) {
        String name = str(p, "name").trim();
        if (name.isEmpty()) return fail(2, "请输入孩子姓名");
        Store.Child c = new Store.Child();
        c.id = store.next("child");
        c.classId = u.classId;
        c.name = name;
        c.gender = num(p, "gender", 0) == 1 ? 1 : 0;
        c.birth = "";
        store.children.add(c);
        JsonObject r = ok();
        r.addProperty("id", c.id);
        return r;
    }

    private JsonObject modifyChild(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        String name = str(p, "name").trim();
        String birth = str(p, "birth");
        if (name.isEmpty()) return fail(2, "请输入孩子姓名");
        if (!birth.isEmpty() && parseDate(birth) == null) return fail(2, "生日有误");
        c.name = name;
        c.gender = num(p, "gender", c.gender) == 1 ? 1 : 0;
        c.birth = birth;
        return ok();
    }

    /**
     * parents is a JSON array of {id, role, phone}: id "0" adds a parent, phone "0" removes the
     * parent with that id, otherwise the parent's role (and phone) are changed. A phone takes the
     * parent account with that phone, or makes one (without a password: it is registered by SMS).
     */
    private JsonObject setParents(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        JsonArray entries;
        try {
            entries = JsonParser.parseString(str(p, "parents")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(2, "参数错误");
        }
        for (JsonElement e : entries) {
            String phone = e.getAsJsonObject().has("phone") ? e.getAsJsonObject().get("phone").getAsString() : "";
            if (!phone.equals("0") && !phone.matches("1\\d{10}")) return fail(2, "手机号码有误");
        }
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            String id = o.has("id") ? o.get("id").getAsString() : "0";
            String phone = o.get("phone").getAsString();
            String role = o.has("role") ? o.get("role").getAsString() : "亲人";
            Store.ParentLink link = null;
            for (Store.ParentLink l : c.parents) {
                if (l.uid.equals(id)) link = l;
            }
            if (phone.equals("0")) {
                c.parents.remove(link);
                continue;
            }
            if (link == null) {
                link = new Store.ParentLink();
                c.parents.add(link);
            }
            link.uid = parentAccount(phone, c, role).uid;
            link.role = role;
        }
        return ok();
    }

    private Store.User parentAccount(String phone, Store.Child c, String role) {
        Store.User parent = store.userByPhone(phone, 1);
        if (parent == null) {
            parent = new Store.User();
            parent.uid = String.valueOf(store.next("user"));
            parent.phone = phone;
            parent.type = 1;
            parent.classId = c.classId;
            parent.nickName = c.name + role;
            parent.realName = "";
            parent.headUri = "";
            store.users.put(parent.uid, parent);
        }
        return parent;
    }

    private JsonObject course(Store.User u, Map<String, String> p) {
        JsonObject cls = store.classInfo(u.classId);
        if (cls == null) return fail(3, "没有该班级");
        JsonObject r = ok();
        r.add("list", cls.get("courses"));
        return r;
    }

    // ---- class albums

    private JsonObject listAlbum(Store.User u, Map<String, String> p) {
        List<Store.Album> albums = new ArrayList<Store.Album>();
        // "time" is the last album's update time with its space as "%20", encoded once more.
        String time = str(p, "time");
        for (Store.Album a : store.albums) {
            if (a.classId.equals(u.classId) && (time.isEmpty() || a.updateTime.compareTo(time) < 0)) {
                albums.add(a);
            }
        }
        Collections.sort(albums, (a, b) -> a.updateTime.equals(b.updateTime) ? b.id - a.id : b.updateTime.compareTo(a.updateTime));
        JsonArray list = new JsonArray();
        for (Store.Album a : albums.subList(0, Math.min(albums.size(), limit(p)))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("name", a.name);
            o.addProperty("preImg", a.images.isEmpty() ? "" : url(a.images.get(a.images.size() - 1).path));
            o.addProperty("totalNum", a.images.size());
            o.addProperty("createTime", a.createTime);
            o.addProperty("updateTime", a.updateTime);
            list.add(o);
        }
        return list(list);
    }

    private JsonObject createAlbum(Store.User u, Map<String, String> p) {
        String name = str(p, "name").trim();
        if (name.isEmpty()) return fail(2, "请输入相册名字");
        Store.Album a = new Store.Album();
        a.id = store.next("album");
        a.classId = u.classId;
        a.name = name;
        a.createTime = now("yyyy-MM-dd HH:mm:ss");
        a.updateTime = a.createTime;
        store.albums.add(a);
        JsonObject r = ok();
        r.addProperty("id", String.valueOf(a.id));
        return r;
    }

    private JsonObject modifyAlbum(Store.User u, Map<String, String> p) {
        Store.Album a = classAlbum(u, p);
        if (a == null) return fail(3, "相册不存在");
        String name = str(p, "name").trim();
        if (name.isEmpty()) return fail(2, "请输入相册名字");
        a.name = name;
        return ok();
    }

    private JsonObject deleteAlbum(Store.User u, Map<String, String> p) {
        Store.Album a = classAlbum(u, p);
        if (a == null) return fail(3, "相册不存在");
        store.albums.remove(a);
        return ok();
    }

    private JsonObject getAlbum(Store.User u, Map<String, String> p) {
        Store.Album a = classAlbum(u, p);
        if (a == null) return fail(3, "相册不存在");
        JsonArray list = new JsonArray();
        for (int i = a.images.size() - 1; i >= 0; i--) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.images.get(i).id);
            o.addProperty("pic_url", url(a.images.get(i).path));
            o.addProperty("bigImageUrl", url(a.images.get(i).path));
            list.add(o);
        }
        return list(list);
    }

    /** Adds an uploaded image (imgId is its upload id) to the album. */
    private JsonObject addAlbumImage(Store.User u, Map<String, String> p) {
        Store.Album a = classAlbum(u, p);
        if (a == null) return fail(3, "相册不存在");
        Store.Upload up = store.uploads.get(num(p, "imgId", -1));
        if (up == null) return fail(3, "图片不存在");
        Store.AlbumImage image = new Store.AlbumImage();
        image.id = store.next("albumImage");
        image.path = up.path;
        a.images.add(image);
        a.updateTime = now("yyyy-MM-dd HH:mm:ss");
        JsonObject r = ok();
        r.addProperty("id", image.id);
        return r;
    }

    /** imgId: the album image ids to delete, comma-separated. */
    private JsonObject deleteAlbumImages(Store.User u, Map<String, String> p) {
        Store.Album a = classAlbum(u, p);
        if (a == null) return fail(3, "相册不存在");
        Set<String> ids = new HashSet<String>(Arrays.asList(str(p, "imgId").split(",")));
        for (Iterator<Store.AlbumImage> it = a.images.iterator(); it.hasNext(); ) {
            if (ids.contains(String.valueOf(it.next().id))) it.remove();
        }
        return ok();
    }

    private Store.Album classAlbum(Store.User u, Map<String, String> p) {
        Store.Album a = store.album(num(p, "id", -1));
        return a != null && a.classId.equals(u.classId) ? a : null;
    }

    // ---- class community

    /** Newest first; id is the last id the app has (0 for the first page), limit the page size. */
    private JsonObject communityList(Store.User u, Map<String, String> p) {
        List<Store.Moment> moments = new ArrayList<Store.Moment>();
        for (Store.Moment m : store.moments) {
            if (m.classId.equals(u.classId)) moments.add(m);
        }
        int cursor = num(p, "id", 0);
        if (cursor <= 0 && !moments.isEmpty()) {
            int top = 0;
            for (Store.Moment m : moments) top = Math.max(top, m.id);
            store.lastSeen.put(u.uid, top);
        }
        JsonArray list = new JsonArray();
        for (Store.Moment m : page(moments, m -> m.id, cursor, limit(p))) {
            list.add(moment(m, u));
        }
        return list(list);
    }

    private JsonObject moment(Store.Moment m, Store.User u) {
        Store.User sender = store.users.get(m.senderUid);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("type", m.type);
        o.addProperty("senderUid", m.senderUid);
        o.addProperty("senderName", name(sender));
        o.addProperty("headUri", sender == null ? "" : url(sender.headUri));
        o.addProperty("content", m.content);
        o.addProperty("sendTime", m.sendTime);
        o.addProperty("video", url(m.video));
        JsonArray images = new JsonArray();
        for (String path : m.images) {
            JsonObject i = new JsonObject();
            i.addProperty("pic_url", url(path));
            images.add(i);
        }
        o.add("imageList", images);
        JsonArray likers = new JsonArray();
        for (String uid : m.likers) {
            JsonObject l = new JsonObject();
            l.addProperty("uid", uid);
            l.addProperty("nickName", name(store.users.get(uid)));
            likers.add(l);
        }
        o.add("likerList", likers);
        o.addProperty("likerNum", m.likers.size());
        o.addProperty("isLiker", m.likers.contains(u.uid) ? 1 : 0);
        JsonArray comments = new JsonArray();
        for (Store.Comment c : m.comments) {
            JsonObject commentJson = new JsonObject();
            commentJson.addProperty("type", c.type);
            commentJson.addProperty("senderUid", c.senderUid);
            commentJson.addProperty("senderName", name(store.users.get(c.senderUid)));
            commentJson.addProperty("receiver_name", c.receiverUid == null ? "" : name(store.users.get(c.receiverUid)));
            commentJson.addProperty("content", c.content);
            comments.add(commentJson);
        }
        o.add("comment", comments);
        o.addProperty("commentNum", m.comments.size());
        return o;
    }

    private JsonObject post(Store.User u, int type, String content, List<String> images, String video) {
        Store.Moment m = new Store.Moment();
        m.id = store.next("moment");
        m.classId = u.classId;
        m.type = type;
        m.senderUid = u.uid;
        m.content = content;
        m.sendTime = now("yyyy-MM-dd HH:mm");
        m.images = images;
        m.video = video;
        store.moments.add(m);
        JsonObject r = ok();
        r.addProperty("id", m.id);
        return r;
    }

    private JsonObject sendSimple(Store.User u, Map<String, String> p) {
        String content = str(p, "content");
        if (content.trim().isEmpty()) return fail(2, "内容不能为空");
        return post(u, 3, content, new ArrayList<String>(), "");
    }

    /** images: the upload ids of the pictures, comma-separated. */
    private JsonObject sendImages(Store.User u, Map<String, String> p) {
        List<String> images = new ArrayList<String>();
        for (String id : str(p, "images").split(",")) {
            Store.Upload up = store.uploads.get(toInt(id.trim(), -1));
            if (up != null) images.add(up.path);
        }
        String content = str(p, "content");
        if (images.isEmpty() && content.trim().isEmpty()) return fail(2, "内容不能为空");
        return post(u, images.isEmpty() ? 3 : 2, content, images, "");
    }

    /** video: the vid of the uploaded video. */
    private JsonObject sendVideo(Store.User u, Map<String, String> p) {
        Store.Upload up = store.uploads.get(num(p, "video", -1));
        if (up == null || !up.path.endsWith(".m3u8")) return fail(3, "视频不存在");
        return post(u, 1, str(p, "content"), new ArrayList<String>(), up.path);
    }

    private JsonObject comment(Store.User u, Map<String, String> p) {
        Store.Moment m = classMoment(u, p);
        if (m == null) return fail(3, "该消息已删除");
        String content = str(p, "content");
        if (content.trim().isEmpty()) return fail(2, "内容不能为空");
        Store.Comment c = new Store.Comment();
        c.type = 1;
        c.senderUid = u.uid;
        c.content = content;
        m.comments.add(c);
        return ok();
    }

    private JsonObject like(Store.User u, Map<String, String> p) {
        Store.Moment m = classMoment(u, p);
        if (m == null) return fail(3, "该消息已删除");
        if (!m.likers.contains(u.uid)) m.likers.add(u.uid);
        return ok();
    }

    private JsonObject likeCancel(Store.User u, Map<String, String> p) {
        Store.Moment m = classMoment(u, p);
        if (m == null) return fail(3, "该消息已删除");
        m.likers.remove(u.uid);
        return ok();
    }

    /** The sender and the class's teachers may delete a message. */
    private JsonObject deleteMessage(Store.User u, Map<String, String> p) {
        Store.Moment m = classMoment(u, p);
        if (m == null) return fail(3, "该消息已删除");
        if (!m.senderUid.equals(u.uid) && u.type != 2) return fail(3, "只能删除自己发布的消息");
        store.moments.remove(m);
        return ok();
    }

    private Store.Moment classMoment(Store.User u, Map<String, String> p) {
        Store.Moment m = store.moment(num(p, "mid", -1));
        return m != null && m.classId.equals(u.classId) ? m : null;
    }

    // ---- notifications (type 1 class, type 2 school)

    private JsonObject sendNotice(Store.User u, Map<String, String> p) {
        String title = str(p, "title").trim(), content = str(p, "content");
        if (title.isEmpty() || content.trim().isEmpty()) return fail(2, "标题和内容不能为空");
        Store.Notice n = new Store.Notice();
        n.id = store.next("notice");
        n.type = 1;
        n.unitId = store.school().get("unitId").getAsString();
        n.classId = u.classId;
        n.senderUid = u.uid;
        n.title = title;
        n.content = content;
        n.time = now("yyyy-MM-dd HH:mm");
        attach(n, num(p, "imgId", 0));
        store.notices.add(n);
        JsonObject r = ok();
        r.addProperty("id", n.id);
        return r;
    }

    /** imgId 0 leaves the notification without a picture; otherwise it is an upload id. */
    private void attach(Store.Notice n, int imgId) {
        Store.Upload up = store.uploads.get(imgId);
        if (imgId == 0 || up != null) {
            n.imgId = imgId;
            n.img = up == null ? "" : up.path;
        }
    }

    /** The class's and the school's notifications, newest first, paged by the last id the app has. */
    private JsonObject noticeList(Store.User u, Map<String, String> p) {
        List<Store.Notice> notices = new ArrayList<Store.Notice>();
        for (Store.Notice n : store.notices) {
            if (visible(u, n)) notices.add(n);
        }
        JsonArray list = new JsonArray();
        for (Store.Notice n : page(notices, n -> n.id, num(p, "id", 0), limit(p))) {
            JsonObject o = notice(n, u);
            // This list's readState is the reverse of my messages': 1 unread, 0 read.
            o.addProperty("readState", n.readers.contains(u.uid) ? 0 : 1);
            list.add(o);
        }
        return list(list);
    }

    private JsonObject notice(Store.Notice n, Store.User u) {
        int readNum = 0;
        for (String uid : n.readers) {
            Store.User reader = store.users.get(uid);
            if (reader != null && reader.type == 1) readNum++;
        }
        String text = n.content.replaceAll("<[^>]*>", "").trim();
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("type", n.type);
        o.addProperty("title", n.title);
        o.addProperty("content", n.content);
        o.addProperty("preContent", text.length() > 50 ? text.substring(0, 50) + "…" : text);
        o.addProperty("img", url(n.img));
        o.addProperty("imgId", n.imgId);
        o.addProperty("time", n.time);
        o.addProperty("readState", n.readers.contains(u.uid) ? 1 : 0);
        o.addProperty("readNum", readNum);
        return o;
    }

    private JsonObject viewNotice(Store.User u, Map<String, String> p) {
        Store.Notice n = store.notice(num(p, "mid", -1));
        if (n == null || !visible(u, n)) return fail(3, "通知不存在");
        n.readers.add(u.uid);
        return ok();
    }

    private JsonObject deleteNotice(Store.User u, Map<String, String> p) {
        Store.Notice n = store.notice(num(p, "mid", -1));
        if (n == null || !visible(u, n)) return fail(3, "通知不存在");
        if (!u.uid.equals(n.senderUid)) return fail(3, "只能删除自己发布的通知");
        store.notices.remove(n);
        return ok();
    }

    private JsonObject modifyNotice(Store.User u, Map<String, String> p) {
        Store.Notice n = store.notice(num(p, "id", -1));
        if (n == null || !visible(u, n)) return fail(3, "通知不存在");
        if (!u.uid.equals(n.senderUid)) return fail(3, "只能修改自己发布的通知");
        String title = str(p, "title").trim(), content = str(p, "content");
        if (title.isEmpty() || content.trim().isEmpty()) return fail(2, "标题和内容不能为空");
        n.title = title;
        n.content = content;
        attach(n, num(p, "imgId", 0));
        return ok();
    }

    /** Per child of the class: its parents and whether each has read the notification. */
    private JsonObject noticeAnalysis(Store.User u, Map<String, String> p) {
        Store.Notice n = store.notice(num(p, "mid", -1));
        if (n == null || !visible(u, n)) return fail(3, "通知不存在");
        JsonArray list = new JsonArray();
        for (Store.Child c : store.children) {
            if (!c.classId.equals(u.classId)) continue;
            JsonArray parents = new JsonArray();
            for (Store.ParentLink link : c.parents) {
                JsonObject o = new JsonObject();
                o.addProperty("role", link.role);
                o.addProperty("phone", store.users.get(link.uid).phone);
                o.addProperty("readState", n.readers.contains(link.uid) ? 1 : 0);
                parents.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.add("parents", parents);
            list.add(o);
        }
        return list(list);
    }

    /** The school's notifications by page (from 1); "pagesize" is the number of pages. */
    private JsonObject schoolNotices(Store.User u, Map<String, String> p) {
        List<Store.Notice> notices = new ArrayList<Store.Notice>();
        for (Store.Notice n : store.notices) {
            if (n.type == 2 && visible(u, n)) notices.add(n);
        }
        Collections.sort(notices, (a, b) -> b.id - a.id);
        int limit = limit(p), page = Math.max(1, num(p, "page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(notices.size(), page * limit); i++) {
            list.add(notice(notices.get(i), u));
        }
        JsonObject r = list(list);
        r.addProperty("pagesize", (notices.size() + limit - 1) / limit);
        return r;
    }

    private boolean visible(Store.User u, Store.Notice n) {
        return n.type == 2 ? n.unitId.equals(store.school().get("unitId").getAsString()) : u.classId.equals(n.classId);
    }

    // ---- school

    private JsonObject schoolInfo(Store.User u, Map<String, String> p) {
        JsonObject s = store.school();
        JsonObject r = ok();
        for (String key : new String[] {"name", "connect", "address", "baseInfo", "advInfo"}) {
            r.addProperty(key, s.get(key).getAsString());
        }
        r.addProperty("icon", url(s.get("icon").getAsString()));
        JsonArray photos = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("photos")) {
            JsonObject o = new JsonObject();
            o.addProperty("pic_url", url(e.getAsString()));
            photos.add(o);
        }
        r.add("schoolPhotos", photos);
        return r;
    }

    private JsonObject schoolDynamic(Store.User u, Map<String, String> p) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : store.seed.getAsJsonArray("dynamics")) {
            items.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject d : page(items, d -> d.get("id").getAsInt(), num(p, "id", 0), limit(p))) {
            JsonObject o = d.deepCopy();
            o.addProperty("videoUrl", url(d.get("videoUrl").getAsString()));
            o.addProperty("videoPreviewUrl", url(d.get("videoPreviewUrl").getAsString()));
            JsonArray albums = new JsonArray();
            for (JsonElement a : d.getAsJsonArray("albums")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("pic_url", url(a.getAsJsonObject().get("pic_url").getAsString()));
                albums.add(pic);
            }
            o.add("albums", albums);
            o.addProperty("albumsNum", String.valueOf(albums.size()));
            list.add(o);
        }
        return list(list);
    }

    /** The menu of each school day from startDate to endDate; the week's menus are seeded Monday to Friday. */
    private JsonObject food(Store.User u, Map<String, String> p) {
        Date start = parseDate(str(p, "startDate")), end = parseDate(str(p, "endDate"));
        if (start == null || end == null) return fail(2, "日期有误");
        JsonArray menus = store.seed.getAsJsonArray("menus");
        JsonArray list = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        for (int i = 0; i < 366 && !day.getTime().after(end); i++) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday >= Calendar.MONDAY && weekday <= Calendar.FRIDAY) {
                JsonObject o = menus.get(weekday - Calendar.MONDAY).getAsJsonObject().deepCopy();
                for (Map.Entry<String, JsonElement> meal : o.entrySet()) {
                    JsonObject m = meal.getValue().getAsJsonObject();
                    m.addProperty("pic_url", url(m.get("pic_url").getAsString()));
                }
                o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
                list.add(o);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list(list);
    }

    // ---- points

    private JsonObject pointTopics(Store.User u, Map<String, String> p) {
        JsonObject r = ok();
        r.addProperty("score", u.score);
        r.add("list", store.seed.get("topics"));
        return r;
    }

    private JsonObject mallGoods(Store.User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("img", url(o.get("img").getAsString()));
            list.add(o);
        }
        return list(list);
    }

    /** Trades the good's price in points for the good. */
    private JsonObject convert(Store.User u, Map<String, String> p) {
        JsonObject good = Store.find(store.seed.getAsJsonArray("goods"), "id", str(p, "goodId"));
        if (good == null) return fail(3, "商品不存在");
        int price = good.get("price").getAsInt();
        if (u.score < price) return fail(2, "积分不足");
        u.score -= price;
        JsonObject c = new JsonObject();
        c.addProperty("uid", u.uid);
        c.addProperty("goodId", good.get("id").getAsInt());
        c.addProperty("time", now("yyyy-MM-dd HH:mm"));
        store.conversions.add(c);
        JsonObject r = ok();
        r.addProperty("msg", "兑换成功，剩余积分" + u.score);
        r.addProperty("score", u.score);
        return r;
    }

    // ---- cameras

    private JsonObject cameras(Store.User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("cameras")) {
            JsonObject cam = e.getAsJsonObject();
            if (!cam.get("classId").getAsString().equals(u.classId)) continue;
            JsonObject o = new JsonObject();
            for (String key : new String[] {"cameraId", "name", "type"}) {
                o.addProperty(key, cam.get(key).getAsString());
            }
            list.add(o);
        }
        return list(list);
    }

    /** Today's live plan of the camera; the state follows the current time. */
    private JsonObject livingPlan(Store.User u, Map<String, String> p) {
        JsonObject cam = classCamera(u, str(p, "cameraId"));
        if (cam == null) return fail(3, "没有该摄像头");
        JsonArray list = new JsonArray();
        for (JsonElement e : cam.getAsJsonArray("plans")) {
            list.add(plan(cam, e.getAsJsonObject()));
        }
        return list(list);
    }

    private JsonObject plan(JsonObject cam, JsonObject plan) {
        String time = now("HH:mm");
        String start = plan.get("startTime").getAsString(), end = plan.get("endTime").getAsString();
        int state = time.compareTo(start) < 0 ? 0 : time.compareTo(end) < 0 ? 1 : 2;
        JsonObject o = plan.deepCopy();
        o.addProperty("date", today());
        o.addProperty("uri", url(cam.get("liveUri").getAsString()));
        o.addProperty("state", state);
        o.addProperty("stateMsg", state == 0 ? "直播尚未开始" : state == 1 ? "正在直播" : "今天的直播已结束");
        return o;
    }

    /** The camera's recordings, newest first, paged by the last id the app has. */
    private JsonObject livingVod(Store.User u, Map<String, String> p) {
        JsonObject cam = classCamera(u, str(p, "cameraId"));
        if (cam == null) return fail(3, "没有该摄像头");
        List<JsonObject> recordings = new ArrayList<JsonObject>();
        for (JsonElement e : cam.getAsJsonArray("recordings")) {
            recordings.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject rec : page(recordings, r -> r.get("id").getAsInt(), num(p, "id", 0), limit(p))) {
            JsonObject o = rec.deepCopy();
            o.addProperty("uri", url(rec.get("uri").getAsString()));
            o.addProperty("state", 2);
            o.addProperty("stateMsg", "录像");
            list.add(o);
        }
        return list(list);
    }

    /** The stream address of the plan livingId, or without one of the class's plan that is live now. */
    private JsonObject living(Store.User u, Map<String, String> p) {
        String livingId = str(p, "livingId");
        for (JsonElement e : store.seed.getAsJsonArray("cameras")) {
            JsonObject cam = e.getAsJsonObject();
            if (!cam.get("classId").getAsString().equals(u.classId)) continue;
            for (JsonElement pe : cam.getAsJsonArray("plans")) {
                JsonObject plan = plan(cam, pe.getAsJsonObject());
                boolean asked = livingId.isEmpty() || livingId.equals(plan.get("id").getAsString());
                if (asked && plan.get("state").getAsInt() == 1) {
                    JsonObject r = ok();
                    r.addProperty("uri", plan.get("uri").getAsString());
                    return r;
                }
                if (asked && !livingId.isEmpty()) return fail(3, plan.get("stateMsg").getAsString());
            }
        }
        return fail(3, "当前没有直播");
    }

    private JsonObject classCamera(Store.User u, String cameraId) {
        JsonObject cam = Store.find(store.seed.getAsJsonArray("cameras"), "cameraId", cameraId);
        return cam != null && cam.get("classId").getAsString().equals(u.classId) ? cam : null;
    }

    // ---- book (the teacher's notes on a child and the talk with its parents)

    /** flag 1 the big marks, 2 the small ones. */
    private JsonObject labels(Store.User u, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("labels")) {
            if (e.getAsJsonObject().get("flag").getAsString().equals(str(p, "flag"))) {
                list.add(label(e.getAsJsonObject()));
            }
        }
        return list(list);
    }

    private JsonObject label(JsonObject l) {
        JsonObject o = new JsonObject();
        o.addProperty("bid", l.get("bid").getAsInt());
        o.addProperty("markName", l.get("markName").getAsString());
        o.addProperty("picUri", url(l.get("picUri").getAsString()));
        return o;
    }

    /** A book entry: the teacher's text with one big mark and up to four small ones (bids, comma-separated). */
    private JsonObject addBook(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        JsonObject big = Store.find(store.seed.getAsJsonArray("labels"), "bid", str(p, "bigMark"));
        if (big == null || big.get("flag").getAsInt() != 1) return fail(2, "请选择评价");
        String content = str(p, "content");
        if (content.isEmpty()) return fail(2, "请输入老师评语");
        Store.Dialogue d = dialogue(u, c, 1, content);
        d.bookId = store.next("book");
        d.bigMark = big.get("bid").getAsInt();
        for (String bid : str(p, "smallMark").split(",")) {
            JsonObject small = Store.find(store.seed.getAsJsonArray("labels"), "bid", bid.trim());
            if (small != null && small.get("flag").getAsInt() == 2 && d.smallMarks.size() < 4) {
                d.smallMarks.add(small.get("bid").getAsInt());
            }
        }
        JsonObject r = ok();
        r.addProperty("id", d.id);
        return r;
    }

    private JsonObject addDialogue(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        String content = str(p, "content");
        if (content.isEmpty()) return fail(2, "不能发送空消息");
        JsonObject r = ok();
        r.addProperty("id", dialogue(u, c, 2, content).id);
        return r;
    }

    private Store.Dialogue dialogue(Store.User u, Store.Child c, int type, String content) {
        Store.Dialogue d = new Store.Dialogue();
        d.id = store.next("dialogue");
        d.childId = c.id;
        d.type = type;
        d.authorUid = u.uid;
        d.content = content;
        d.sendTime = now("yyyy-MM-dd HH:mm:ss");
        store.dialogues.add(d);
        return d;
    }

    /** The child's book entries and messages, newest first, paged by the last id the app has; marks them read. */
    private JsonObject bookList(Store.User u, Map<String, String> p) {
        Store.Child c = classChild(u, str(p, "childId"));
        if (c == null) return fail(3, "没有该学生");
        List<Store.Dialogue> dialogues = new ArrayList<Store.Dialogue>();
        int top = 0;
        for (Store.Dialogue d : store.dialogues) {
            if (d.childId == c.id) {
                dialogues.add(d);
                top = Math.max(top, d.id);
            }
        }
        Integer read = store.lastRead.get(u.uid + ":" + c.id);
        store.lastRead.put(u.uid + ":" + c.id, Math.max(top, read == null ? 0 : read));
        JsonArray list = new JsonArray();
        JsonArray labels = store.seed.getAsJsonArray("labels");
        for (Store.Dialogue d : page(dialogues, d -> d.id, num(p, "id", 0), limit(p))) {
            Store.User author = store.users.get(d.authorUid);
            JsonObject o = new JsonObject();
            o.addProperty("dialogueId", String.valueOf(d.id));
            o.addProperty("bookId", d.bookId);
            if (d.bookId != 0) {
                JsonObject book = new JsonObject();
                book.add("bigMarks", label(Store.find(labels, "bid", String.valueOf(d.bigMark))));
                JsonArray small = new JsonArray();
                for (int bid : d.smallMarks) {
                    small.add(label(Store.find(labels, "bid", String.valueOf(bid))));
                }
                book.add("smallMarks", small);
                o.add("book", book);
            }
            o.addProperty("authorRole", author == null ? 0 : author.type);
            o.addProperty("type", d.type);
            o.addProperty("nickName", name(author));
            o.addProperty("headUri", author == null ? "" : url(author.headUri));
            o.addProperty("content", d.content);
            o.addProperty("sendTime", d.sendTime);
            list.add(o);
        }
        return list(list);
    }

    /** Whether parents wrote about the child after the user last listed its book. */
    private boolean unread(Store.User u, Store.Child c) {
        Integer read = store.lastRead.get(u.uid + ":" + c.id);
        for (Store.Dialogue d : store.dialogues) {
            Store.User author = store.users.get(d.authorUid);
            if (d.childId == c.id && author != null && author.type == 1 && d.id > (read == null ? 0 : read)) {
                return true;
            }
        }
        return false;
    }

    private boolean bookToday(Store.Child c) {
        for (Store.Dialogue d : store.dialogues) {
            if (d.childId == c.id && d.bookId != 0 && d.sendTime.startsWith(today())) return true;
        }
        return false;
    }

    // ---- helpers

    private Store.Child classChild(Store.User u, String childId) {
        Store.Child c = store.child(toInt(childId, -1));
        return c != null && c.classId.equals(u.classId) ? c : null;
    }

    /** Items newer than the cursor id (all when it is 0), newest first, at most limit of them. */
    private static <T> List<T> page(List<T> items, ToIntFunction<T> id, int cursor, int limit) {
        List<T> sorted = new ArrayList<T>(items);
        Collections.sort(sorted, (a, b) -> id.applyAsInt(b) - id.applyAsInt(a));
        List<T> result = new ArrayList<T>();
        for (T item : sorted) {
            if ((cursor <= 0 || id.applyAsInt(item) < cursor) && result.size() < limit) result.add(item);
        }
        return result;
    }

    private static int limit(Map<String, String> p) {
        int limit = num(p, "limit", 10);
        return limit > 0 ? limit : 10;
    }

    private String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return base + path;
    }

    private static String name(Store.User u) {
        if (u == null) return "";
        return u.nickName != null && !u.nickName.isEmpty() ? u.nickName : u.realName;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("ret", 1);
        return r;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject r = ok();
        r.add("list", list);
        return r;
    }

    private static JsonObject fail(int ret, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", ret);
        r.addProperty("msg", msg);
        return r;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        return toInt(p.get(key), fallback);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Date parseDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(s) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String today() {
        return now("yyyy-MM-dd");
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

}
