// Stand-in for the app's backend (stubs/server/backend): classes, class tasks and challenges.
package backend;

import backend.Call.Fail;
import backend.Model.Account;
import backend.Model.Challenge;
import backend.Model.Done;
import backend.Model.Room;
import backend.Model.Task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Teachers create classes and assign tasks; students join by class code, do tasks and challenge classmates. */
final class ClassApi {

    private ClassApi() {
    }

    static void routes(Map<String, Function<Call, Object>> r) {
        r.put("/GetClassInfoListForTeacher", ClassApi::teacherClasses);
        r.put("/GetClassNum", ClassApi::nextClassNum);
        r.put("/CreateNewClass", ClassApi::createClass);
        r.put("/GetWeekPlanContentList", ClassApi::weekPlan);
        r.put("/SetClassStartWeek", ClassApi::setStartWeek);
        r.put("/DismissClass", ClassApi::dismiss);
        r.put("/GetClassMatesList", ClassApi::members);
        r.put("/RemoveClassMate", ClassApi::removeMember);
        r.put("/AssignClassTask", ClassApi::assignTask);
        r.put("/GetClassTasksForTeacher", ClassApi::teacherTasks);
        r.put("/GetTaskCompleteInfo", ClassApi::taskCompletion);
        r.put("/GetClassInfoListForStu", ClassApi::studentClasses);
        r.put("/SearchClassInfoByCode", ClassApi::search);
        r.put("/JoinTheClass", ClassApi::join);
        r.put("/QuitTheClass", ClassApi::quit);
        r.put("/GetMyPartners", ClassApi::partners);
        r.put("/GetClassTasksForStu", ClassApi::studentTasks);
        r.put("/StartChallenge", ClassApi::startChallenge);
        r.put("/GetMyChallengeInfo", ClassApi::openChallenges);
        r.put("/GetHistoryChallengeInfo", ClassApi::pastChallenges);
        r.put("/GiveupChallenge", ClassApi::giveUp);
    }

    private static Room ownRoom(Call c, Account teacher) {
        Room r = c.db.room(c.need("classId"));
        if (!r.teacher.equals(teacher.phone)) {
            throw new Fail(Db.DENIED, "您不是该班级的老师");
        }
        return r;
    }

    private static Room memberRoom(Call c, Account a) {
        Room r = c.db.room(c.need("classId"));
        if (!r.members.containsKey(a.phone)) {
            throw new Fail(Db.DENIED, "您不在该班级");
        }
        return r;
    }

    /** ClassInfo / TeacherClass. */
    private static JSONObject classInfo(Room r, Account viewer) {
        JSONObject o = new JSONObject(true);
        o.put("classId", r.classId);
        o.put("classTdCode", r.classNum);
        o.put("classNum", r.classNum);
        o.put("className", r.className);
        o.put("classTeacher", r.teacherName);
        o.put("teacherMobile", r.teacherMobile);
        o.put("classMode", r.classMode);
        o.put("isCurStuIn", r.members.containsKey(viewer.phone) ? "1" : "0");
        return o;
    }

    private static JSONObject student(Account s) {
        JSONObject o = new JSONObject(true);
        o.put("studentId", s.uId);
        o.put("studentName", s.name);
        o.put("stuAvatar", s.avatar);
        o.put("stuMobile", s.phone);
        o.put("lastLoginTime", s.lastLogin.format(Db.TIME));
        return o;
    }

    // ---- teacher ----

    static Object teacherClasses(Call c) {
        Account t = c.teacher();
        JSONArray list = new JSONArray();
        c.db.rooms.values().stream().filter(r -> r.teacher.equals(t.phone)).forEach(r -> list.add(classInfo(r, t)));
        return StudyApi.wrap("classInfoList", list);
    }

    /** The class code a new class gets: one more than the highest in use. */
    static Object nextClassNum(Call c) {
        c.teacher();
        return String.valueOf(c.db.rooms.values().stream().mapToInt(r -> Integer.parseInt(r.classNum)).max().orElse(100000) + 1);
    }

    /** Returns the new classId (data is that string). */
    static Object createClass(Call c) {
        Account t = c.teacher();
        String name = c.str("className");
        if (name == null || name.trim().isEmpty()) {
            throw new Fail(Db.BAD, "请填写班级名称");
        }
        String num = c.need("classNum");
        if (c.db.rooms.values().stream().anyMatch(r -> r.classNum.equals(num))) {
            throw new Fail(Db.TAKEN, "班级号已被使用，请重新获取");
        }
        Room r = new Room();
        r.classId = c.db.nextId("c");
        r.classNum = num;
        r.className = name.trim();
        r.classMode = "1".equals(c.str("classMode")) ? "1" : "0";
        r.teacher = t.phone;
        r.teacherName = c.str("teacherName") == null ? t.name : c.str("teacherName");
        r.teacherMobile = c.str("mobile") == null ? t.phone : c.str("mobile");
        c.db.rooms.put(r.classId, r);
        c.message = "班级创建成功";
        return r.classId;
    }

    static Object weekPlan(Call c) {
        Room r = ownRoom(c, c.teacher());
        int current = c.db.classWeek(r);
        JSONArray list = new JSONArray();
        for (int i = 0; i < c.db.weeks.size(); i++) {
            JSONObject o = StudyApi.pick(c.db.weeks.get(i), "weekId", "weekDesc", "jcqhCon", "zhxlCon");
            o.put("thisWeek", i == current ? 1 : 0);
            list.add(o);
        }
        return StudyApi.wrap("weekPlanConList", list);
    }

    /** The class is on stweekId from today on. */
    static Object setStartWeek(Call c) {
        Room r = ownRoom(c, c.teacher());
        JSONObject week = c.db.week(c.need("stweekId"));
        r.startWeekId = week.getString("weekId");
        r.startDate = c.db.today();
        c.message = "开课周已设为" + week.getString("weekDesc");
        return new JSONObject();
    }

    static Object dismiss(Call c) {
        Room r = ownRoom(c, c.teacher());
        c.db.rooms.remove(r.classId);
        r.tasks.forEach(t -> c.db.tasks.remove(t.taskId));
        c.message = "班级已解散";
        return new JSONObject();
    }

    static Object members(Call c) {
        Room r = ownRoom(c, c.teacher());
        JSONArray list = new JSONArray();
        r.members.forEach((phone, added) -> {
            JSONObject o = student(c.db.accounts.get(phone));
            o.put("addTime", added.format(Db.TIME));
            list.add(o);
        });
        return StudyApi.wrap("classMatesInfoList", list);
    }

    static Object removeMember(Call c) {
        Room r = ownRoom(c, c.teacher());
        Account s = c.db.byUid(c.need("studentId"));
        if (r.members.remove(s.phone) == null) {
            throw new Fail(Db.BAD, "该学生不在本班级");
        }
        c.message = "已将" + s.name + "移出班级";
        return new JSONObject();
    }

    /** taskType 0: taskContent is a knowledge point; 1: a question type, questionIds its example question. */
    static Object assignTask(Call c) {
        Room r = ownRoom(c, c.teacher());
        int type = c.num("taskType", 0);
        String questionIds = c.str("questionIds");
        if (type == 1) {
            if (questionIds == null || !c.db.items.containsKey(questionIds)) {
                throw new Fail(Db.BAD, "请选择题目");
            }
        } else if (type != 0) {
            throw new Fail(Db.BAD, "任务类型有误");
        }
        Task t = c.db.newTask(r, type, c.need("taskContent"), questionIds, c.str("ccvideoId"));
        c.db.tasks.put(t.taskId, t);
        c.message = "任务布置成功";
        return new JSONObject();
    }

    private static List<Task> newestFirst(Room r) {
        List<Task> list = new ArrayList<>(r.tasks);
        list.sort(Comparator.comparing((Task t) -> t.time).reversed());
        return list;
    }

    static Object teacherTasks(Call c) {
        Room r = ownRoom(c, c.teacher());
        JSONArray list = new JSONArray();
        for (Task t : newestFirst(r)) {
            JSONObject o = new JSONObject(true);
            o.put("taskId", t.taskId);
            o.put("taskName", t.taskName);
            o.put("taskTime", t.time.format(Db.TIME));
            o.put("taskType", t.taskType);
            o.put("doStuNum", r.members.keySet().stream().filter(t.done::containsKey).count());
            o.put("totalStuNum", r.members.size());
            list.add(o);
        }
        return StudyApi.wrap("classTaskInfoList", list);
    }

    /** One row per current member of the task's class: done or not, score and when. */
    static Object taskCompletion(Call c) {
        Account a = c.user();
        Task t = c.db.tasks.get(c.need("taskId"));
        if (t == null) {
            throw new Fail(Db.BAD, "任务不存在");
        }
        Room r = c.db.rooms.get(t.classId);
        if (!r.teacher.equals(a.phone) && !r.members.containsKey(a.phone)) {
            throw new Fail(Db.DENIED, "您不在该班级");
        }
        JSONArray list = new JSONArray();
        r.members.forEach((phone, added) -> {
            Done d = t.done.get(phone);
            JSONObject o = student(c.db.accounts.get(phone));
            o.put("addTime", added.format(Db.TIME));
            o.put("taskStatus", d == null ? 0 : 1);
            o.put("taskScore", d == null ? "" : String.valueOf(d.score));
            o.put("doTaskTime", d == null ? "" : d.time.format(Db.TIME));
            list.add(o);
        });
        return StudyApi.wrap("doTaskDtlList", list);
    }

    // ---- student ----

    static Object studentClasses(Call c) {
        Account a = c.user();
        JSONArray list = new JSONArray();
        c.db.rooms.values().stream().filter(r -> r.members.containsKey(a.phone)).forEach(r -> list.add(classInfo(r, a)));
        return StudyApi.wrap("classInfoList", list);
    }

    static Object search(Call c) {
        Account a = c.user();
        String code = c.str("scode");
        if (code == null) {
            throw new Fail(Db.BAD, "请输入班级号");
        }
        JSONArray list = new JSONArray();
        c.db.rooms.values().stream().filter(r -> r.classNum.equals(code.trim())).forEach(r -> list.add(classInfo(r, a)));
        if (list.isEmpty()) {
            throw new Fail(Db.BAD, "没有找到班级号为" + code.trim() + "的班级");
        }
        return StudyApi.wrap("classInfoList", list);
    }

    static Object join(Call c) {
        Account a = c.user();
        if (a.accType != 0) {
            throw new Fail(Db.DENIED, "只有学生可以加入班级");
        }
        Room r = c.db.room(c.need("classId"));
        if (r.members.containsKey(a.phone)) {
            throw new Fail(Db.DENIED, "您已经加入过此班级");
        }
        r.members.put(a.phone, LocalDateTime.now());
        c.message = "已加入" + r.className;
        return new JSONObject();
    }

    static Object quit(Call c) {
        Account a = c.user();
        Room r = memberRoom(c, a);
        r.members.remove(a.phone);
        c.message = "已退出" + r.className;
        return new JSONObject();
    }

    static Object partners(Call c) {
        Account a = c.user();
        Room r = memberRoom(c, a);
        JSONArray list = new JSONArray();
        r.members.keySet().stream().filter(p -> !p.equals(a.phone)).forEach(p -> list.add(student(c.db.accounts.get(p))));
        return StudyApi.wrap("classMatesInfoList", list);
    }

    static Object studentTasks(Call c) {
        Account a = c.user();
        Room r = memberRoom(c, a);
        JSONArray list = new JSONArray();
        for (Task t : newestFirst(r)) {
            Done d = t.done.get(a.phone);
            JSONObject o = new JSONObject(true);
            o.put("taskId", t.taskId);
            o.put("taskName", t.taskName);
            o.put("taskTime", t.time.format(Db.TIME));
            o.put("taskType", t.taskType);
            o.put("taskContent", t.taskContent);
            o.put("questionIds", t.questionIds);
            o.put("ccvideoId", t.ccvideoId);
            o.put("ccvideoCoverUrl", t.ccvideoCoverUrl);
            o.put("taskStatus", d == null ? "0" : "1");
            o.put("taskScore", d == null ? "" : String.valueOf(d.score));
            list.add(o);
        }
        return StudyApi.wrap("stuTaskInfoList", list);
    }

    // ---- tasks and challenges answered through KSubmitAnswerByType / SubmitAnswerByQTypeTc ----

    /** The task (theType 0) or open challenge (theType 1) that theId names, checked before grading. */
    static Object target(Call c, Account a) {
        String id = c.need("theId");
        if (c.num("theType", 0) == 0) {
            Task t = c.db.tasks.get(id);
            if (t == null) {
                throw new Fail(Db.BAD, "任务不存在");
            }
            if (!c.db.rooms.get(t.classId).members.containsKey(a.phone)) {
                throw new Fail(Db.DENIED, "您不在该班级");
            }
            return t;
        }
        Challenge ch = challenge(c, a, id);
        if (ch.over()) {
            throw new Fail(Db.DENIED, "该挑战已结束");
        }
        return ch;
    }

    static void finish(Object target, Account a, int score) {
        if (target instanceof Task) {
            ((Task) target).done.put(a.phone, new Done(score, LocalDateTime.now()));
        } else if (((Challenge) target).from.equals(a.phone)) {
            ((Challenge) target).fromScore = score;
        } else {
            ((Challenge) target).toScore = score;
        }
    }

    private static Challenge challenge(Call c, Account a, String chaId) {
        Challenge ch = c.db.challenges.get(chaId);
        if (ch == null) {
            throw new Fail(Db.BAD, "挑战不存在");
        }
        if (!ch.from.equals(a.phone) && !ch.to.equals(a.phone)) {
            throw new Fail(Db.DENIED, "这不是您的挑战");
        }
        return ch;
    }

    /** Challenges a classmate on a knowledge point (chaType 0) or question type (1); data is the new chaId. */
    static Object startChallenge(Call c) {
        Account a = c.user();
        Account to = c.db.byUid(c.need("chaToStuId"));
        if (to == a) {
            throw new Fail(Db.BAD, "不能挑战自己");
        }
        if (c.db.rooms.values().stream().noneMatch(r -> r.members.containsKey(a.phone) && r.members.containsKey(to.phone))) {
            throw new Fail(Db.DENIED, "只能挑战同班同学");
        }
        int type = c.num("chaType", 0);
        if (type != 0 && type != 1) {
            throw new Fail(Db.BAD, "挑战类型有误");
        }
        Challenge ch = c.db.newChallenge(a.phone, to.phone, type, c.need("chaContent"), c.str("questionIds"));
        c.db.challenges.put(ch.chaId, ch);
        c.message = "已向" + to.name + "发起挑战";
        return ch.chaId;
    }

    /** Open challenges of the account; chaResType "0" = it still has to answer, "1" = waiting for the other. */
    static Object openChallenges(Call c) {
        Account a = c.user();
        JSONArray list = new JSONArray();
        for (Challenge ch : c.db.challenges.values()) {
            if (ch.over() || !ch.from.equals(a.phone) && !ch.to.equals(a.phone)) {
                continue;
            }
            String fromName = c.db.accounts.get(ch.from).name, toName = c.db.accounts.get(ch.to).name;
            boolean mine = ch.from.equals(a.phone);
            JSONObject o = new JSONObject(true);
            o.put("chaId", ch.chaId);
            o.put("chaName", ch.chaName);
            o.put("chaType", ch.chaType);
            o.put("chaContent", ch.chaContent);
            o.put("questionIds", ch.questionIds);
            o.put("fromWho", fromName);
            o.put("chaTitle", fromName + " 向 " + toName + " 发起挑战：" + ch.chaName);
            o.put("chaResType", (mine ? ch.fromScore : ch.toScore) == null ? "0" : "1");
            list.add(o);
        }
        return StudyApi.wrap("myChallengeList", list);
    }

    /** Finished challenges, newest first; chaResult for the viewer: "0" draw, "1" won, "2" lost. */
    static Object pastChallenges(Call c) {
        Account a = c.user();
        List<Challenge> past = new ArrayList<>();
        c.db.challenges.values().stream().filter(ch -> ch.over() && (ch.from.equals(a.phone) || ch.to.equals(a.phone))).forEach(past::add);
        past.sort(Comparator.comparing((Challenge ch) -> ch.time).reversed());
        JSONArray list = new JSONArray();
        for (Challenge ch : past) {
            Account from = c.db.accounts.get(ch.from), to = c.db.accounts.get(ch.to);
            int fromScore = ch.fromScore == null ? 0 : ch.fromScore, toScore = ch.toScore == null ? 0 : ch.toScore;
            int mine = a == from ? fromScore : toScore, other = a == from ? toScore : fromScore;
            String result = ch.gaveUp != null ? (ch.gaveUp.equals(a.phone) ? "2" : "1") : mine == other ? "0" : mine > other ? "1" : "2";
            JSONObject o = new JSONObject(true);
            o.put("chaId", ch.chaId);
            o.put("chaName", ch.chaName);
            o.put("startStuId", from.uId);
            o.put("startStuName", from.name);
            o.put("startStuAvatar", from.avatar);
            o.put("startStuScore", String.valueOf(fromScore));
            o.put("endStuId", to.uId);
            o.put("endStuName", to.name);
            o.put("endStuAvatar", to.avatar);
            o.put("endStuScore", String.valueOf(toScore));
            o.put("chaResult", result);
            list.add(o);
        }
        return StudyApi.wrap("historyChallengeList", list);
    }

    /** The one who gives up loses; the challenge moves to the history. */
    static Object giveUp(Call c) {
        Account a = c.user();
        Challenge ch = challenge(c, a, c.need("challengeId"));
        if (ch.over()) {
            throw new Fail(Db.DENIED, "该挑战已结束");
        }
        ch.gaveUp = a.phone;
        c.message = "已放弃挑战";
        return new JSONObject();
    }
}
