// Stand-in for the app's backend (stubs/server/backend): plans, weeks, knowledge, videos, skills, question types.
package backend;

import backend.Call.Fail;
import backend.Model.Account;
import backend.Model.Room;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The study content of data.json: week plans, course content, the knowledge tree, videos, skills, question types. */
final class StudyApi {

    private StudyApi() {
    }

    static void routes(Map<String, Function<Call, Object>> r) {
        r.put("/GetScheduleList", StudyApi::schedules);
        r.put("/ExamProgressList", StudyApi::progress);
        r.put("/ClassExamProgressList", StudyApi::classProgress);
        r.put("/ProgressStatistics", StudyApi::progressStatistics);
        r.put("/CourseContent", StudyApi::courseContent);
        r.put("/KpParseWithVideoInfo", StudyApi::weekKnowledge);
        r.put("/KnowledgeAnalysisList", StudyApi::weekKnowledge);
        r.put("/KnowledgeVideoList", StudyApi::knowledgeVideos);
        r.put("/WeekVideoList", StudyApi::weekVideos);
        r.put("/CommonSkillList", StudyApi::commonSkills);
        r.put("/SkillList", StudyApi::skillList);
        r.put("/SkillInfo", StudyApi::skillInfo);
        r.put("/ImportantAnalysi", StudyApi::important);
        r.put("/TopLevelKnowledge", StudyApi::topKnowledge);
        r.put("/ChildLevelKnowledge", StudyApi::childKnowledge);
        r.put("/ModuleStatistics", StudyApi::moduleStatistics);
        r.put("/TopQTypeList", StudyApi::topTypes);
        r.put("/TypeQuestionList", StudyApi::typeQuestions);
        r.put("/moreQTypeQuestionList", StudyApi::moreTypeVideos);
    }

    /** {key: list}, the shape nearly every list reply has. */
    static JSONObject wrap(String key, Object list) {
        JSONObject o = new JSONObject();
        o.put(key, list);
        return o;
    }

    /** A copy of the given fields of o. */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) {
            out.put(k, o.get(k));
        }
        return out;
    }

    /** The student's plans: the own plan (isdefault 1) and one per class joined (isdefault 0). */
    static Object schedules(Call c) {
        Account a = c.planUser();
        JSONArray list = new JSONArray();
        JSONObject own = new JSONObject(true);
        own.put("classId", "");
        own.put("className", "我的学习计划");
        own.put("classMode", Integer.parseInt(a.level));
        own.put("teacherName", "");
        own.put("isdefault", 1);
        list.add(own);
        for (Room r : c.db.rooms.values()) {
            if (r.members.containsKey(a.phone)) {
                JSONObject o = new JSONObject(true);
                o.put("classId", r.classId);
                o.put("className", r.className);
                o.put("classMode", Integer.parseInt(r.classMode));
                o.put("teacherName", r.teacherName);
                o.put("isdefault", 0);
                list.add(o);
            }
        }
        return wrap("scheduleInfoList", list);
    }

    private static JSONObject weeks(Db db, int current, String catagory) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < db.weeks.size(); i++) {
            JSONObject o = pick(db.weeks.get(i), "weekId", "weekDesc", "teachContent", "hasBookLearn", "hasTrain");
            o.put("thisWeek", i == current ? 1 : 0);
            o.put("classCatagory", catagory);
            list.add(o);
        }
        return wrap("ExamProgressList", list);
    }

    /** The weeks of the own plan; the current one is a week more for every 7 days since the plan started. */
    static Object progress(Call c) {
        Account a = c.planUser();
        return weeks(c.db, c.db.planWeek(a), a.level);
    }

    /** The weeks of a class's plan, counted from the start week its teacher set. */
    static Object classProgress(Call c) {
        Account a = c.planUser();
        Room r = c.db.room(c.need("classId"));
        if (!r.members.containsKey(a.phone) && !r.teacher.equals(a.phone)) {
            throw new Fail(Db.DENIED, "您不在该班级");
        }
        return weeks(c.db, c.db.classWeek(r), r.classMode);
    }

    /** Opens a week's module: weeks after the current one are not open yet. */
    static Object progressStatistics(Call c) {
        c.planUser();
        c.db.week(c.need("weekId"));
        if (c.num("weekIndex", 1) > c.num("thisWeekIndex", 1)) {
            throw new Fail(Db.DENIED, "该周内容尚未开放，请按学习计划学习");
        }
        return new JSONObject();
    }

    /** cType 0 = textbook content, 1 = training content. */
    static Object courseContent(Call c) {
        c.planUser();
        JSONObject course = c.db.week(c.need("weekId")).getJSONObject("course").getJSONObject(String.valueOf(c.num("cType", 0)));
        if (course == null) {
            throw new Fail(Db.BAD, "本周暂无该课程内容");
        }
        return wrap("CourseContent", course);
    }

    private static JSONArray videos(JSONObject node) {
        return node.containsKey("videos") ? node.getJSONArray("videos") : new JSONArray();
    }

    static Object weekKnowledge(Call c) {
        c.planUser();
        JSONArray list = new JSONArray();
        for (Object kId : c.db.week(c.need("weekId")).getJSONArray("knowledge")) {
            JSONObject o = pick(c.db.node((String) kId), "kId", "kName", "kContent");
            o.put("kpParseVideoList", videos(c.db.node((String) kId)));
            list.add(o);
        }
        return wrap("KpParseWithVideoLst", list);
    }

    static Object knowledgeVideos(Call c) {
        c.planUser();
        return wrap("resultArray", videos(c.db.node(c.need("kId"))));
    }

    private static JSONArray skillVideos(Db db, JSONArray sIds) {
        JSONArray list = new JSONArray();
        for (Object sId : sIds) {
            JSONObject s = db.skill((String) sId);
            JSONObject o = pick(s, "sId", "sName");
            o.put("sVideoCCId", s.get("videoCCId"));
            o.put("sVideoCoverUrl", s.get("videoCoverUrl"));
            o.put("sVideoUrl", s.get("videoUrl"));
            list.add(o);
        }
        return list;
    }

    private static JSONObject mainVideo(JSONObject s) {
        JSONObject o = pick(s, "sId", "sName");
        o.put("mainVideoCCId", s.get("videoCCId"));
        o.put("mainVideoCoverUrl", s.get("videoCoverUrl"));
        o.put("mainVideoUrl", s.get("videoUrl"));
        return o;
    }

    /** The week's explanation videos: common skills, and each knowledge point's videos. */
    static Object weekVideos(Call c) {
        c.planUser();
        JSONObject week = c.db.week(c.need("weekId"));
        JSONArray kVideos = new JSONArray();
        for (Object kId : week.getJSONArray("knowledge")) {
            JSONObject o = pick(c.db.node((String) kId), "kName");
            o.put("videoList", videos(c.db.node((String) kId)));
            kVideos.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("SVideoList", skillVideos(c.db, week.getJSONArray("commonSkills")));
        o.put("KVideoList", kVideos);
        return o;
    }

    static Object commonSkills(Call c) {
        c.planUser();
        return wrap("CommonSkillList", skillVideos(c.db, c.db.week(c.need("weekId")).getJSONArray("commonSkills")));
    }

    static Object skillList(Call c) {
        c.planUser();
        JSONArray list = new JSONArray();
        c.db.week(c.need("weekId")).getJSONArray("skills").forEach(sId -> list.add(mainVideo(c.db.skill((String) sId))));
        return wrap("SkillList", list);
    }

    static Object skillInfo(Call c) {
        c.planUser();
        return mainVideo(c.db.skill(c.need("sId")));
    }

    static Object important(Call c) {
        c.planUser();
        return wrap("SkillList", c.db.week(c.need("weekId")).getJSONArray("important"));
    }

    static Object topKnowledge(Call c) {
        c.planUser();
        JSONArray list = new JSONArray();
        c.db.knowledge.values().stream().filter(k -> k.getString("parent") == null)
                .forEach(k -> list.add(pick(k, "kId", "kName", "kContent")));
        return wrap("result", list);
    }

    /** Children of a point; hasViewed = opened through /ModuleStatistics, remainAmount = questions not answered yet. */
    static Object childKnowledge(Call c) {
        Account a = c.planUser();
        String parent = c.db.node(c.need("kId")).getString("kId");
        JSONArray list = new JSONArray();
        for (JSONObject k : c.db.knowledge.values()) {
            if (!parent.equals(k.getString("parent"))) {
                continue;
            }
            JSONObject o = pick(k, "kId", "kName", "kContent");
            List<String> sub = List.copyOf(c.db.subtree(k.getString("kId")));
            o.put("hasViewed", a.viewed.contains(k.getString("kId")) ? 1 : 0);
            o.put("remainAmount", c.db.leaves.entrySet().stream()
                    .filter(e -> sub.contains(e.getValue().kId) && !a.answered.contains(e.getKey())).count());
            list.add(o);
        }
        return wrap("result", list);
    }

    /** Opening a knowledge point's analysis or practice: records that the account viewed it. */
    static Object moduleStatistics(Call c) {
        Account a = c.planUser();
        a.viewed.add(c.db.node(c.need("mId")).getString("kId"));
        return new JSONObject();
    }

    static Object topTypes(Call c) {
        c.planUser();
        JSONArray list = new JSONArray();
        for (JSONObject g : Db.list(c.db.data, "questionTypes")) {
            JSONObject o = pick(g, "tId", "tName");
            JSONArray children = new JSONArray();
            Db.list(g, "childType").forEach(t -> children.add(pick(t, "tId", "tName")));
            o.put("childType", children);
            list.add(o);
        }
        return wrap("result", list);
    }

    /** A type's first video, its number of videos and its example questions. */
    static Object typeQuestions(Call c) {
        c.planUser();
        JSONObject t = c.db.type(c.need("tId"));
        JSONArray videos = t.getJSONArray("videos");
        JSONObject o = pick(videos.getJSONObject(0), "tVideoName", "tVideoUrl", "tVideoCCId", "tVideoCoverUrl");
        o.put("hasMoreVideo", videos.size());
        o.put("questionList", t.getJSONArray("examples"));
        return o;
    }

    static Object moreTypeVideos(Call c) {
        c.planUser();
        JSONArray videos = c.db.type(c.need("tId")).getJSONArray("videos");
        JSONArray list = new JSONArray();
        for (int i = 0; i < videos.size(); i++) {
            JSONObject o = pick(videos.getJSONObject(i), "tVideoName", "tVideoUrl", "tVideoCCId", "tVideoCoverUrl");
            o.put("hasMoreVideo", videos.size());
            o.put("questionList", new JSONArray());
            list.add(o);
        }
        return wrap("result", list);
    }
}
