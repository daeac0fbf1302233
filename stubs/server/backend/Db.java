// Stand-in for the app's backend (stubs/server/backend): its data (from data.json) and in-memory state.
package backend;

import backend.Call.Fail;
import backend.Model.Account;
import backend.Model.Challenge;
import backend.Model.Done;
import backend.Model.Leaf;
import backend.Model.Room;
import backend.Model.Task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the server knows. Content (weeks, knowledge, questions, papers …) stays as the JSON of
 * data.json; accounts, classes, tasks and challenges become {@link Model} objects that requests change.
 * Nothing is written back: a new Db starts from data.json again.
 */
final class Db {

    /** isErr codes; "0" is success. */
    static final String TOKEN = "30001", BAD = "30002", LOGIN = "30006", TAKEN = "30007", DENIED = "30008",
            NO_PLAN = "30017", NO_COINS = "30019";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final List<String> Q_TYPES = List.of("DXT", "TKT", "YDLJT", "TLT", "RWYDT", "WXTKT", "TDWXT", "TDYDT", "ETC");

    final JSONObject data, rules;
    /** URL prefix of uploaded avatars. */
    final String uploadBase;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    final List<JSONObject> weeks = new ArrayList<>();
    final Map<String, JSONObject> knowledge = new LinkedHashMap<>(), skills = new HashMap<>(), types = new HashMap<>(),
            items = new HashMap<>(), papers = new LinkedHashMap<>();
    final Map<String, Leaf> leaves = new HashMap<>();
    final Set<String> videoIds = new HashSet<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Task> tasks = new HashMap<>();
    final Map<String, Challenge> challenges = new LinkedHashMap<>();
    final List<JSONObject> opinions = new ArrayList<>();
    private int serial = 1000;

    Db(JSONObject data, String uploadBase) {
        this.data = data;
        this.rules = data.getJSONObject("rules");
        this.uploadBase = uploadBase;
        LocalDateTime now = LocalDateTime.now();
        list(data, "weeks").forEach(weeks::add);
        list(data, "knowledge").forEach(k -> knowledge.put(k.getString("kId"), k));
        list(data, "skills").forEach(s -> skills.put(s.getString("sId"), s));
        list(data, "questionTypes").forEach(g -> list(g, "childType").forEach(t -> types.put(t.getString("tId"), t)));
        list(data, "papers").forEach(p -> papers.put(p.getString("paperId"), p));
        for (JSONObject q : list(data, "questions")) {
            String type = q.getString("type");
            items.put(q.getString("qId"), q);
            if (type.equals("DXT") || type.equals("TKT")) {
                leaves.put(q.getString("qId"), new Leaf(q, q, type, q.getString("kId"), Q_TYPES.indexOf(type)));
            } else {
                for (JSONObject c : list(q, "children")) {
                    String kId = c.containsKey("kId") ? c.getString("kId") : q.getString("kId");
                    String kind = type.equals("ETC") ? "ETC" : c.getString("type");
                    leaves.put(c.getString("qId"), new Leaf(c, q, kind, kId, Q_TYPES.indexOf(type)));
                }
            }
        }
        collectVideoIds(data);
        for (JSONObject o : list(data, "accounts")) {
            Account a = new Account();
            a.uId = o.getString("uId");
            a.phone = o.getString("phone");
            a.name = o.getString("name");
            a.password = o.getString("password");
            a.accType = o.getIntValue("accType");
            a.fromTypes = o.getJSONArray("fromTypes").toJavaList(String.class);
            a.trial = o.getBooleanValue("trial");
            a.campus = o.getString("campus");
            a.className = o.getString("className");
            a.email = o.getString("email");
            a.pId = o.getString("pId");
            a.cId = o.getString("cId");
            a.dId = o.getString("dId");
            a.level = o.getString("level");
            a.refNo = o.getString("refNo");
            a.referrer = o.containsKey("referrer") ? o.getString("referrer") : "";
            a.avatar = o.getString("avatar");
            a.ccAmount = o.getIntValue("ccAmount");
            a.power = o.getIntValue("power");
            a.days = o.getIntValue("days");
            a.planStart = daysAgo(o, "planStartDaysAgo");
            a.planEnd = o.containsKey("planEndDaysAhead") ? today().plusDays(o.getIntValue("planEndDaysAhead")) : null;
            a.vipEnd = o.containsKey("vipEndDaysAhead") ? today().plusDays(o.getIntValue("vipEndDaysAhead")) : null;
            a.lastSign = daysAgo(o, "lastSignDaysAgo");
            a.lastLogin = now.minusDays(o.getIntValue("lastLoginDaysAgo"));
            for (JSONObject w : list(o, "wrong")) {
                Leaf leaf = leaves.get(w.getString("qId"));
                a.wrong.put(w.getString("qId"), millis(now.minusDays(w.getIntValue("daysAgo"))));
                a.answered.add(w.getString("qId"));
                a.stats.computeIfAbsent(leaf.kId, k -> new int[2])[0]++;
                a.stats.get(leaf.kId)[1]++;
            }
            accounts.put(a.phone, a);
        }
        for (JSONObject o : list(data, "classes")) {
            Room r = new Room();
            r.classId = o.getString("classId");
            r.classNum = o.getString("classNum");
            r.className = o.getString("className");
            r.classMode = o.getString("classMode");
            r.teacher = o.getString("teacher");
            r.teacherName = o.getString("teacherName");
            r.teacherMobile = o.getString("teacherMobile");
            r.startWeekId = o.getString("startWeekId");
            r.startDate = daysAgo(o, "startDaysAgo");
            list(o, "members").forEach(m -> r.members.put(m.getString("phone"), now.minusDays(m.getIntValue("daysAgo"))));
            for (JSONObject t : list(o, "tasks")) {
                Task task = newTask(r, t.getIntValue("taskType"), t.getString("taskContent"), t.getString("questionIds"), t.getString("ccvideoId"));
                task.taskId = t.getString("taskId");
                task.time = now.minusDays(t.getIntValue("daysAgo"));
                list(t, "done").forEach(d -> task.done.put(d.getString("phone"), new Done(d.getIntValue("score"), now.minusDays(d.getIntValue("daysAgo")))));
                tasks.put(task.taskId, task);
            }
            rooms.put(r.classId, r);
        }
        for (JSONObject o : list(data, "challenges")) {
            Challenge ch = newChallenge(o.getString("from"), o.getString("to"), o.getIntValue("chaType"), o.getString("chaContent"), o.getString("questionIds"));
            ch.chaId = o.getString("chaId");
            ch.time = now.minusDays(o.getIntValue("daysAgo"));
            ch.fromScore = o.getInteger("fromScore");
            ch.toScore = o.getInteger("toScore");
            challenges.put(ch.chaId, ch);
        }
    }

    static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? List.of() : a.toJavaList(JSONObject.class);
    }

    private void collectVideoIds(Object o) {
        if (o instanceof JSONObject) {
            ((JSONObject) o).forEach((k, v) -> {
                if (k.endsWith("CCId")) {
                    videoIds.add(String.valueOf(v));
                }
                collectVideoIds(v);
            });
        } else if (o instanceof JSONArray) {
            ((JSONArray) o).forEach(this::collectVideoIds);
        }
    }

    // ---- time ----

    LocalDate today() {
        return LocalDate.now();
    }

    private LocalDate daysAgo(JSONObject o, String key) {
        return o.containsKey(key) ? today().minusDays(o.getIntValue(key)) : null;
    }

    static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The first instant (ms) of the month that ms falls in. */
    static long monthStart(long ms) {
        LocalDate d = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
        return millis(d.withDayOfMonth(1).atStartOfDay());
    }

    String nextId(String prefix) {
        return prefix + (++serial);
    }

    // ---- accounts ----

    String issueToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.phone);
        return token;
    }

    Account byToken(String token) {
        return token == null ? null : accounts.get(tokens.get(token));
    }

    Account byUid(String uId) {
        return accounts.values().stream().filter(a -> a.uId.equals(uId)).findFirst()
                .orElseThrow(() -> new Fail(BAD, "用户不存在"));
    }

    Account byRefNo(String refNo) {
        return accounts.values().stream().filter(a -> a.refNo.equalsIgnoreCase(refNo)).findFirst().orElse(null);
    }

    /** The UserInfo of an account, as login and registration return it. */
    JSONObject userInfo(Account a, String token) {
        LocalDate today = today();
        JSONObject province = list(data, "provinces").stream().filter(p -> p.getString("pId").equals(a.pId)).findFirst().orElse(new JSONObject());
        JSONObject o = new JSONObject(true);
        o.put("loginUserType", String.valueOf(a.accType));
        o.put("sTime", System.currentTimeMillis());
        o.put("uId", a.uId);
        o.put("uName", a.name);
        o.put("uCampus", a.campus);
        o.put("uClass", a.className);
        o.put("uAvatar", a.avatar);
        o.put("token", token);
        o.put("expiresIn", "604800");
        o.put("ccAmount", a.ccAmount);
        o.put("aCCNum", a.paidVideos.size());
        o.put("vipStatus", a.vipStatus(today));
        LocalDate vipEnd = a.vipEnd != null ? a.vipEnd : a.planEnd;
        o.put("vipEndDate", vipEnd == null ? "" : vipEnd.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        o.put("level", a.level);
        o.put("power", a.power);
        o.put("isSign", today.equals(a.lastSign) ? 1 : 0);
        o.put("signInPower", rules.getIntValue("signInPower"));
        o.put("days", a.days);
        o.put("shortProvince", province.getString("short"));
        o.put("questionPower", rules.getIntValue("questionPower"));
        o.put("firstPowerCount", 0);
        o.put("firstLoginPower", "");
        o.put("myRefNo", a.refNo);
        // The points page that the app's points label opens.
        o.put("htmlUrl", data.getString("powerPage"));
        return o;
    }

    // ---- content lookups (a missing id is refused with a Message) ----

    JSONObject week(String weekId) {
        return weeks.stream().filter(w -> w.getString("weekId").equals(weekId)).findFirst()
                .orElseThrow(() -> new Fail(BAD, "该周计划不存在"));
    }

    JSONObject node(String kId) {
        return found(knowledge.get(kId), "知识点不存在");
    }

    JSONObject skill(String sId) {
        return found(skills.get(sId), "技巧不存在");
    }

    JSONObject type(String tId) {
        return found(types.get(tId), "题型不存在");
    }

    JSONObject paperDef(String paperId) {
        return found(papers.get(paperId), "试卷不存在");
    }

    Room room(String classId) {
        return found(rooms.get(classId), "班级不存在");
    }

    private static <T> T found(T o, String message) {
        if (o == null) {
            throw new Fail(BAD, message);
        }
        return o;
    }

    /** kId and every knowledge point below it. */
    Set<String> subtree(String kId) {
        Set<String> ids = new HashSet<>(Set.of(kId));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject k : knowledge.values()) {
                grew |= k.getString("parent") != null && ids.contains(k.getString("parent")) && ids.add(k.getString("kId"));
            }
        }
        return ids;
    }

    /** Index of the current week of an account's own plan: one more every 7 days since the plan started. */
    int planWeek(Account a) {
        long days = a.planStart == null ? 0 : ChronoUnit.DAYS.between(a.planStart, today());
        return (int) Math.min(weeks.size() - 1, Math.max(0, days / 7));
    }

    /** Index of a class's current week: its start week, one more every 7 days since it was set. */
    int classWeek(Room r) {
        if (r.startWeekId == null) {
            return 0;
        }
        long days = ChronoUnit.DAYS.between(r.startDate, today());
        return (int) Math.min(weeks.size() - 1, weeks.indexOf(week(r.startWeekId)) + Math.max(0, days / 7));
    }

    /** Name of a task's or challenge's content: a knowledge point (type 0) or a question type (type 1). */
    String contentName(int type, String content) {
        return type == 0 ? node(content).getString("kName") : type(content).getString("tName");
    }

    Task newTask(Room r, int taskType, String content, String questionIds, String ccvideoId) {
        Task t = new Task();
        t.taskId = nextId("task");
        t.classId = r.classId;
        t.taskType = taskType;
        t.taskContent = content;
        t.questionIds = questionIds == null ? "" : questionIds;
        t.ccvideoId = ccvideoId == null ? "" : ccvideoId;
        t.ccvideoCoverUrl = "";
        if (taskType == 0) {
            t.taskName = "知识点练习：" + contentName(0, content);
        } else {
            t.taskName = contentName(1, content) + "：例题练习";
            list(type(content), "examples").stream().filter(e -> e.getString("qId").equals(t.questionIds))
                    .findFirst().ifPresent(e -> t.ccvideoCoverUrl = e.getString("qVideoCoverUrl"));
        }
        t.time = LocalDateTime.now();
        r.tasks.add(t);
        return t;
    }

    Challenge newChallenge(String from, String to, int chaType, String content, String questionIds) {
        Challenge ch = new Challenge();
        ch.chaId = nextId("ch");
        ch.from = from;
        ch.to = to;
        ch.chaType = chaType;
        ch.chaContent = content;
        ch.chaName = contentName(chaType, content);
        ch.questionIds = questionIds == null ? "" : questionIds;
        ch.time = LocalDateTime.now();
        return ch;
    }
}
