// Stand-in for the app's backend (stubs/server/backend): question lists, answer grading, the wrong-question book.
package backend;

import backend.Call.Fail;
import backend.Model.Account;
import backend.Model.Leaf;
import backend.Model.Mark;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Papers for every practice mode, the Submit* calls, and the wrong-question book built from graded answers. */
final class QuestionApi {

    private QuestionApi() {
    }

    static void routes(Map<String, Function<Call, Object>> r) {
        r.put("/QuestionList", QuestionApi::weekQuestions);
        r.put("/SkillQuestionList", QuestionApi::skillQuestions);
        r.put("/KnowledgeQuestionList", QuestionApi::knowledgeQuestions);
        r.put("/QuestionInfo", QuestionApi::questionInfo);
        r.put("/SimulationPaperList", QuestionApi::paperList);
        r.put("/QuestionListByPaper", QuestionApi::paperQuestions);
        r.put("/MonthWrongQuestionList", QuestionApi::monthWrongQuestions);
        r.put("/KnowledgeWrongQuestionList", QuestionApi::knowledgeWrongQuestions);
        r.put("/SubmitAnswerBySkill", QuestionApi::submitBySkill);
        r.put("/SubmitAnswerByWeek", QuestionApi::submitByWeek);
        r.put("/KSubmitAnswer", QuestionApi::submitByKnowledge);
        r.put("/SubmitAnswerByPaper", QuestionApi::submitByPaper);
        r.put("/SubmitAnswerByQType", QuestionApi::submitByType);
        r.put("/KSubmitAnswerByType", QuestionApi::submitTaskByKnowledge);
        r.put("/SubmitAnswerByQTypeTc", QuestionApi::submitTaskByType);
        r.put("/WrongLibrary", QuestionApi::wrongLibrary);
        r.put("/MonthWrongLibrary", QuestionApi::monthWrongLibrary);
        r.put("/WrongKnowledgeList", QuestionApi::wrongKnowledge);
    }

    // ---- papers ----

    static Object weekQuestions(Call c) {
        c.planUser();
        return Papers.of(c.db, c.db.week(c.need("weekId")).getJSONArray("items").toJavaList(String.class), 0);
    }

    /** sType 0/1: a skill's "important" / "other" practice; sType 2: sId is a question type's tId. */
    static Object skillQuestions(Call c) {
        c.planUser();
        int sType = c.num("sType", 0);
        JSONArray items = sType == 2 ? c.db.type(c.need("sId")).getJSONArray("practice")
                : c.db.skill(c.need("sId")).getJSONObject("practice").getJSONArray(String.valueOf(sType));
        if (items == null) {
            throw new Fail(Db.BAD, "暂无题目");
        }
        if (items.isEmpty()) {
            // a type with no practice questions yet: an empty paper, which the app reports itself
            JSONObject empty = new JSONObject(true);
            empty.put("qAmount", 0);
            empty.put("totalTime", 0);
            return empty;
        }
        return Papers.of(c.db, items.toJavaList(String.class), 0);
    }

    /** Every question on the knowledge point or below it. */
    static Object knowledgeQuestions(Call c) {
        c.planUser();
        Set<String> sub = c.db.subtree(c.db.node(c.need("kId")).getString("kId"));
        List<String> ids = c.db.leaves.values().stream().filter(l -> sub.contains(l.kId))
                .map(l -> l.item.getString("qId")).distinct().sorted(byNumber()).collect(Collectors.toList());
        return Papers.of(c.db, ids, 0);
    }

    /** One question or group, or several ids separated by commas (a task's questionIds). */
    static Object questionInfo(Call c) {
        c.planUser();
        return Papers.of(c.db, Arrays.asList(c.need("qId").split("\\s*,\\s*")), 0);
    }

    /**
     * The papers of the account's plan level, in the order of data.json; thisWeek = 1 marks the paper
     * of the account's current week.
     */
    static Object paperList(Call c) {
        Account a = c.planUser();
        int index = c.num("pageIndex", 0), size = c.num("pageSize", 10);
        int week = c.db.planWeek(a) + 1;
        JSONArray list = new JSONArray();
        c.db.papers.values().stream().filter(p -> a.level.equals(p.getString("level")))
                .skip((long) index * size).limit(size).forEach(p -> {
            JSONObject o = StudyApi.pick(p, "paperId", "paperName");
            o.put("thisWeek", p.getIntValue("week") == week ? 1 : 0);
            list.add(o);
        });
        return StudyApi.wrap("SimulationPaperList", list);
    }

    static Object paperQuestions(Call c) {
        c.planUser();
        JSONObject p = c.db.paperDef(c.need("paperId"));
        return Papers.of(c.db, p.getJSONArray("items").toJavaList(String.class), p.getIntValue("totalTime"));
    }

    static Object monthWrongQuestions(Call c) {
        Account a = c.planUser();
        List<String> ids = wrongOfMonth(a, c.lng("monthTimeStamp", 0));
        if (ids.isEmpty()) {
            throw new Fail(Db.BAD, "这个月没有错题");
        }
        return Papers.ofLeaves(c.db, ids);
    }

    static Object knowledgeWrongQuestions(Call c) {
        Account a = c.planUser();
        Set<String> sub = c.db.subtree(c.db.node(c.need("kId")).getString("kId"));
        List<String> ids = newestFirst(a).stream().filter(id -> sub.contains(c.db.leaves.get(id).kId)).collect(Collectors.toList());
        if (ids.isEmpty()) {
            throw new Fail(Db.BAD, "该知识点没有错题");
        }
        return Papers.ofLeaves(c.db, ids);
    }

    /** "q2" before "q10", "g…" groups after the single questions. */
    private static Comparator<String> byNumber() {
        return Comparator.comparing((String id) -> id.charAt(0), Comparator.reverseOrder())
                .thenComparingInt(id -> Integer.parseInt(id.substring(1)));
    }

    // ---- submitting ----

    static Object submitBySkill(Call c) {
        Account a = c.planUser();
        String sId = c.need("sId");
        // after the skill study of a question type (sType 2) sId is the type's tId
        if (!c.db.types.containsKey(sId)) {
            c.db.skill(sId);
        }
        List<Mark> marks = Papers.grade(c);
        Papers.record(a, marks, c.num("power", 0));
        c.message = "提交成功";
        return Papers.skillResult(c.db, marks);
    }

    static Object submitByWeek(Call c) {
        Account a = c.planUser();
        c.db.week(c.need("weekId"));
        List<Mark> marks = Papers.grade(c);
        Papers.record(a, marks, c.num("power", 0));
        c.message = "提交成功";
        return Papers.weekResult(c.db, marks);
    }

    static Object submitByKnowledge(Call c) {
        Account a = c.planUser();
        String kId = c.db.node(c.need("kId")).getString("kId");
        List<Mark> marks = Papers.grade(c);
        int power = c.num("power", 0);
        Papers.record(a, marks, power);
        c.message = "提交成功";
        return Papers.answerResult(c.db, a, marks, "k:" + kId, power);
    }

    /**
     * The exam sends no power: it earns questionPower for each right answer. A blank counts right
     * only with the plain key that the paper served, as the app's exam result screen grades it.
     */
    static Object submitByPaper(Call c) {
        Account a = c.planUser();
        String paperId = c.db.paperDef(c.need("paperId")).getString("paperId");
        List<Mark> marks = Papers.grade(c, false);
        int power = Papers.rightCount(marks) * c.db.rules.getIntValue("questionPower");
        Papers.record(a, marks, power);
        c.message = "交卷成功";
        return Papers.answerResult(c.db, a, marks, "p:" + paperId, power);
    }

    static Object submitByType(Call c) {
        Account a = c.planUser();
        c.db.type(c.need("tId"));
        List<Mark> marks = Papers.grade(c);
        Papers.record(a, marks, c.num("power", 0));
        c.message = "提交成功";
        return Papers.skillResult(c.db, marks);
    }

    /** A class task (theType 0, theId = taskId) or a challenge (theType 1, theId = chaId) on a knowledge point. */
    static Object submitTaskByKnowledge(Call c) {
        Account a = c.planUser();
        String kId = c.db.node(c.need("kId")).getString("kId");
        Object target = ClassApi.target(c, a);
        List<Mark> marks = Papers.grade(c);
        int power = c.num("power", 0);
        Papers.record(a, marks, power);
        ClassApi.finish(target, a, Papers.score(marks));
        c.message = "提交成功";
        return Papers.answerResult(c.db, a, marks, "k:" + kId, power);
    }

    /** As submitTaskByKnowledge, for a task or challenge on a question type's questions. */
    static Object submitTaskByType(Call c) {
        Account a = c.planUser();
        c.db.type(c.need("tId"));
        Object target = ClassApi.target(c, a);
        List<Mark> marks = Papers.grade(c);
        Papers.record(a, marks, c.num("power", 0));
        ClassApi.finish(target, a, Papers.score(marks));
        c.message = "提交成功";
        return Papers.skillResult(c.db, marks);
    }

    // ---- the wrong-question book ----

    private static List<String> newestFirst(Account a) {
        List<String> ids = new ArrayList<>(a.wrong.keySet());
        ids.sort(Comparator.comparing(a.wrong::get, Comparator.reverseOrder()));
        return ids;
    }

    private static List<String> wrongOfMonth(Account a, long monthTimeStamp) {
        return newestFirst(a).stream().filter(id -> Db.monthStart(a.wrong.get(id)) == monthTimeStamp).collect(Collectors.toList());
    }

    private static JSONArray wrongQuestions(Db db, List<String> ids) {
        JSONArray list = new JSONArray();
        for (String id : ids) {
            Leaf leaf = db.leaves.get(id);
            JSONObject o = StudyApi.pick(leaf.q, "qId", "qContent", "qContentPicUrl");
            o.put("qType", leaf.qType);
            list.add(o);
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, Call c) {
        int index = c.num("pageIndex", 0), size = c.num("pageSize", 10);
        return all.stream().skip((long) index * size).limit(size).collect(Collectors.toList());
    }

    /** Wrong questions by month, newest first, each month with its first 5 (the app pages the rest in tens). */
    static Object wrongLibrary(Call c) {
        Account a = c.planUser();
        Map<Long, List<String>> months = new LinkedHashMap<>();
        newestFirst(a).forEach(id -> months.computeIfAbsent(Db.monthStart(a.wrong.get(id)), k -> new ArrayList<>()).add(id));
        JSONArray list = new JSONArray();
        months.forEach((month, ids) -> {
            JSONObject o = new JSONObject(true);
            o.put("monthTimeStamp", month);
            o.put("wrongAmount", ids.size());
            o.put("questionList", wrongQuestions(c.db, ids.subList(0, Math.min(5, ids.size()))));
            list.add(o);
        });
        return StudyApi.wrap("DateList", list);
    }

    static Object monthWrongLibrary(Call c) {
        Account a = c.planUser();
        return StudyApi.wrap("questionList", wrongQuestions(c.db, page(wrongOfMonth(a, c.lng("monthTimeStamp", 0)), c)));
    }

    /** Knowledge points with wrong questions, most wrong first; wrongPercent = wrong answers / answers on it. */
    static Object wrongKnowledge(Call c) {
        Account a = c.planUser();
        Map<String, Long> count = a.wrong.keySet().stream()
                .collect(Collectors.groupingBy(id -> c.db.leaves.get(id).kId, LinkedHashMap::new, Collectors.counting()));
        List<String> kIds = new ArrayList<>(count.keySet());
        kIds.sort(Comparator.comparing(count::get, Comparator.reverseOrder()));
        JSONArray list = new JSONArray();
        for (String kId : page(kIds, c)) {
            JSONObject o = StudyApi.pick(c.db.node(kId), "kId", "kName", "kContent");
            int[] stats = a.stats.getOrDefault(kId, new int[]{1, 1});
            o.put("wrongPercent", Math.round(stats[1] * 100f / Math.max(1, stats[0])) + "%");
            list.add(o);
        }
        return StudyApi.wrap("WrongKnowledgeList", list);
    }
}
