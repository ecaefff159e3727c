/*
 * Stand-in for the school's server (its database): the accounts, children and everything posted,
 * kept in memory and seeded from server/seed.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's data. Read-only parts (school, classes, labels, menus, ...) stay as the seed's JSON;
 * what the app changes is held in the classes below. Ids go on from the highest seeded one.
 */
class Store {

    static class User {
        String uid, phone, password, classId, nickName, realName, headUri, token, cid;
        int type, score;
    }

    static class ParentLink {
        String uid, role;
    }

    static class Child {
        int id, gender;
        String classId, name, birth;
        long cardNum;
        List<ParentLink> parents = new ArrayList<ParentLink>();
    }

    static class Notice {
        int id, type, imgId;
        String unitId, classId, senderUid, title, content, img, time;
        Set<String> readers = new LinkedHashSet<String>();
    }

    static class Comment {
        int type;
        String senderUid, receiverUid, content;
    }

    static class Moment {
        int id, type;
        String classId, senderUid, content, sendTime, video;
        List<String> images = new ArrayList<String>();
        List<String> likers = new ArrayList<String>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    static class AlbumImage {
        int id;
        String path;
    }

    static class Album {
        int id;
        String classId, name, createTime, updateTime;
        List<AlbumImage> images = new ArrayList<AlbumImage>();
    }

    /** A note between teacher and parents about one child; bookId not 0 makes it a book entry. */
    static class Dialogue {
        int id, childId, type, bookId, bigMark;
        String authorUid, content, sendTime;
        List<Integer> smallMarks = new ArrayList<Integer>();
    }

    /** An uploaded file: path is its address under /files/. */
    static class Upload {
        int id;
        String path, uid;
    }

    /** One child's attendance on one day: arrival and leaving times (HH:mm), or absence. */
    static class Day {
        String in, out, remark;
        boolean absent;
    }

    JsonObject seed;
    Map<String, User> users = new LinkedHashMap<String, User>();
    List<Child> children;
    List<Notice> notices;
    List<Moment> moments;
    List<Album> albums;
    List<Dialogue> dialogues;
    Map<Integer, Upload> uploads = new HashMap<Integer, Upload>();
    /** date (yyyy-MM-dd) to child id to that day's record */
    Map<String, Map<Integer, Day>> attendance = new HashMap<String, Map<Integer, Day>>();
    /** "purpose:phone" to the SMS code sent */
    Map<String, String> smsCodes = new HashMap<String, String>();
    /** "uid:childId" to the last dialogue id the user has listed */
    Map<String, Integer> lastRead = new HashMap<String, Integer>();
    /** uid to the highest community message id the user has listed */
    Map<String, Integer> lastSeen = new HashMap<String, Integer>();
    List<JsonObject> feedback = new ArrayList<JsonObject>();
    List<JsonObject> conversions = new ArrayList<JsonObject>();
    private Map<String, Integer> nextIds = new HashMap<String, Integer>();

    static Store load() {
        Store s = new Store();
        InputStream in = Store.class.getClassLoader().getResourceAsStream("server/seed.json");
        if (in == null) {
            throw new IllegalStateException("server/seed.json is not on the class path");
        }
        s.seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Gson gson = new Gson();
        List<User> users = gson.fromJson(s.seed.get("users"), new TypeToken<List<User>>() {}.getType());
        for (User u : users) {
            s.users.put(u.uid, u);
        }
        s.children = s.list(gson, "children", new TypeToken<List<Child>>() {}.getType());
        s.notices = s.list(gson, "notices", new TypeToken<List<Notice>>() {}.getType());
        s.moments = s.list(gson, "moments", new TypeToken<List<Moment>>() {}.getType());
        s.albums = s.list(gson, "albums", new TypeToken<List<Album>>() {}.getType());
        s.dialogues = s.list(gson, "dialogues", new TypeToken<List<Dialogue>>() {}.getType());
        int uid = 0;
        for (User u : users) {
            uid = Math.max(uid, Integer.parseInt(u.uid));
        }
        s.nextIds.put("user", uid + 1);
        for (Child c : s.children) s.seen("child", c.id);
        for (Notice n : s.notices) s.seen("notice", n.id);
        for (Moment m : s.moments) s.seen("moment", m.id);
        for (Album a : s.albums) {
            s.seen("album", a.id);
            for (AlbumImage i : a.images) s.seen("albumImage", i.id);
        }
        for (Dialogue d : s.dialogues) {
            s.seen("dialogue", d.id);
            s.seen("book", d.bookId);
        }
        return s;
    }

    private <T> List<T> list(Gson gson, String key, Type type) {
        List<T> l = gson.fromJson(seed.get(key), type);
        return l == null ? new ArrayList<T>() : l;
    }

    private void seen(String kind, int id) {
        Integer n = nextIds.get(kind);
        if (n == null || n <= id) {
            nextIds.put(kind, id + 1);
        }
    }

    /** The next free id of a kind ("user", "child", "notice", "moment", "album", "upload", ...). */
    int next(String kind) {
        Integer n = nextIds.get(kind);
        int id = n == null ? 1 : n;
        nextIds.put(kind, id + 1);
        return id;
    }

    JsonObject school() {
        return seed.getAsJsonObject("school");
    }

    JsonObject classInfo(String classId) {
        return find(seed.getAsJsonArray("classes"), "classId", classId);
    }

    /** The element of a seed array whose key has the given value, as text; null if none. */
    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    User userByPhone(String phone, int type) {
        for (User u : users.values()) {
            if (u.phone.equals(phone) && u.type == type) {
                return u;
            }
        }
        return null;
    }

    Child child(int id) {
        for (Child c : children) {
            if (c.id == id) return c;
        }
        return null;
    }

    Notice notice(int id) {
        for (Notice n : notices) {
            if (n.id == id) return n;
        }
        return null;
    }

    Moment moment(int id) {
        for (Moment m : moments) {
            if (m.id == id) return m;
        }
        return null;
    }

    Album album(int id) {
        for (Album a : albums) {
            if (a.id == id) return a;
        }
        return null;
    }

    /** The child's record on a date, made when create is set; null otherwise if there is none. */
    Day day(String date, int childId, boolean create) {
        Map<Integer, Day> days = attendance.get(date);
        if (days == null) {
            if (!create) return null;
            days = new HashMap<Integer, Day>();
            attendance.put(date, days);
        }
        Day d = days.get(childId);
        if (d == null && create) {
            d = new Day();
            days.put(childId, d);
        }
        return d;
    }

}
