// Stand-in for the app's backend (stubs/server/backend): question papers and the grading of answers.
package backend;

import backend.Call.Fail;
import backend.Model.Account;
import backend.Model.Leaf;
import backend.Model.Mark;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the PaperInfo that QuestionListParser reads and grades the answerResult that
 * the Submit* calls send against the keys in data.json.
 */
final class Papers {

    private static final List<String> SECTIONS = List.of("DXT", "TKT", "YDLJT", "RWYDT", "WXTKT", "TDWXT", "TDYDT", "TLT", "ETC");

    private Papers() {
    }

    /** A paper of whole items (questions or groups) from data.json. */
    static JSONObject of(Db db, List<String> itemIds, int totalTime) {
        Map<String, Set<String>> items = new LinkedHashMap<>();
        itemIds.forEach(id -> items.put(id, null));
        return of(db, items, totalTime);
    }

    /** A paper of only the given leaf questions, each inside its group when it has one. */
    static JSONObject ofLeaves(Db db, List<String> leafIds) {
        Map<String, Set<String>> items = new LinkedHashMap<>();
        for (String id : leafIds) {
            Leaf leaf = db.leaves.get(id);
            items.computeIfAbsent(leaf.item.getString("qId"), k -> new HashSet<>()).add(id);
        }
        return of(db, items, 0);
    }

    /**
     * items: item id → the children to keep (null = all). Sections come in the order the parser reads them.
     * A timed paper (totalTime > 0) is a simulation exam: its fill keys are plain, the first of their "|"
     * alternatives, as the exam grades only a key's whole text.
     */
    static JSONObject of(Db db, Map<String, Set<String>> items, int totalTime) {
        boolean plain = totalTime > 0;
        JSONObject paper = new JSONObject(true);
        int count = 0;
        for (String section : SECTIONS) {
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Set<String>> e : items.entrySet()) {
                JSONObject item = db.items.get(e.getKey());
                if (item == null) {
                    throw new Fail(Db.BAD, "试题不存在：" + e.getKey());
                }
                if (!item.getString("type").equals(section)) {
                    continue;
                }
                if (section.equals("DXT") || section.equals("TKT")) {
                    out.add(question(item, plain));
                    count++;
                    continue;
                }
                JSONObject group = new JSONObject(true);
                group.put("qTitle", item.getString("qTitle"));
                group.put("qTitlePicUrl", item.getString("qTitlePicUrl"));
                if (section.equals("TLT")) {
                    group.put("qTitleMediaUrl", item.getString("qTitleMediaUrl"));
                } else if (!section.equals("ETC")) {
                    group.put("questionType", item.getIntValue("questionType"));
                }
                JSONObject children = new JSONObject(true);
                List<JSONObject> list = Db.list(item, "children");
                for (int i = 0; i < list.size(); i++) {
                    JSONObject c = list.get(i);
                    if (e.getValue() != null && !e.getValue().contains(c.getString("qId"))) {
                        continue;
                    }
                    JSONObject q = question(c, plain);
                    String kind = section.equals("ETC") ? "Wordsetcsub" : c.getString("type");
                    if (section.equals("ETC")) {
                        q.put("isRight", c.getIntValue("isRight"));
                        q.put("orderIndex", i);
                    }
                    children.computeIfAbsent(kind, k -> new JSONArray());
                    children.getJSONArray(kind).add(q);
                    count++;
                }
                group.put("childQuestions", children);
                out.add(group);
            }
            if (!out.isEmpty()) {
                paper.put(section, out);
            }
        }
        if (count == 0) {
            throw new Fail(Db.BAD, "暂无题目");
        }
        paper.put("qAmount", count);
        paper.put("totalTime", totalTime);
        return paper;
    }

    /** A Choice/Fill/EtcInfo as the app's models read it; plain: each option without its "|" alternatives. */
    private static JSONObject question(JSONObject q, boolean plain) {
        JSONObject o = new JSONObject(true);
        o.put("qId", q.getString("qId"));
        o.put("qContent", q.getString("qContent"));
        o.put("qContentPicUrl", q.getString("qContentPicUrl"));
        o.put("answerAnalysis", q.getString("answerAnalysis"));
        o.put("answerVideoAnalysis", "");
        o.put("hasMaster", false);
        JSONArray options = new JSONArray();
        for (JSONObject opt : Db.list(q, "options")) {
            JSONObject p = new JSONObject(true);
            p.put("optionId", opt.getString("optionId"));
            p.put("optionContent", plain ? plainKey(opt.getString("optionContent")) : opt.getString("optionContent"));
            p.put("optionPicUrl", opt.getString("optionPicUrl"));
            p.put("isAnswer", opt.getIntValue("isAnswer"));
            options.add(p);
        }
        o.put("options", options);
        return o;
    }

    // ---- grading ----

    /** Grades the answerResult parameter, one Mark per known question in the order sent. */
    static List<Mark> grade(Call c) {
        return grade(c, true);
    }

    /**
     * As grade(c); alternatives says whether a fill key's "|" alternatives count each (as the
     * practice screens show a blank right), or only its plain key, the first, does (the simulation
     * exam serves that key, and its result screen grades the whole text).
     */
    static List<Mark> grade(Call c, boolean alternatives) {
        JSONArray result;
        try {
            // fastjson accepts the trailing commas the app writes ("[…,]").
            result = JSON.parseObject(c.need("answerResult")).getJSONArray("result");
        } catch (JSONException | NullPointerException e) {
            throw new Fail(Db.BAD, "答案格式有误");
        }
        List<Mark> marks = new ArrayList<>();
        for (int i = 0; result != null && i < result.size(); i++) {
            JSONObject entry = result.getJSONObject(i);
            Leaf leaf = c.db.leaves.get(entry.getString("qId"));
            if (leaf != null) {
                marks.add(new Mark(leaf, mark(leaf, entry, alternatives)));
            }
        }
        if (marks.isEmpty()) {
            throw new Fail(Db.BAD, "没有可以评分的答案");
        }
        return marks;
    }

    private static int mark(Leaf leaf, JSONObject entry, boolean alternatives) {
        JSONArray options = entry.getJSONArray("options");
        List<String> given = new ArrayList<>();
        for (int i = 0; options != null && i < options.size(); i++) {
            given.add(options.getString(i) == null ? "" : options.getString(i));
        }
        boolean blank = given.stream().allMatch(String::isEmpty);
        switch (leaf.kind) {
            case "DXT":
                if (blank) {
                    return 2;
                }
                return Db.list(leaf.q, "options").stream()
                        .anyMatch(o -> o.getIntValue("isAnswer") == 1 && o.getString("optionId").equals(given.get(0))) ? 1 : 0;
            case "TKT":
                return blank ? 2 : fills(leaf.q, given, alternatives) ? 1 : 0;
            default:
                // ETC: isRight carries the pick, 1 = "this line is right", 0 = "it is wrong" (then the fix
                // is in options), 2 = no pick. The key's isRight is 1 for a right line, 0 for a wrong one.
                String pick = entry.getString("isRight");
                if (pick == null || pick.equals("2")) {
                    return 2;
                }
                int key = leaf.q.getIntValue("isRight");
                if (pick.equals("1")) {
                    return key == 1 ? 1 : 0;
                }
                return key == 0 && fills(leaf.q, given, alternatives) ? 1 : 0;
        }
    }

    /** The first of a key's alternatives: the whole key of a simulation exam. */
    private static String plainKey(String key) {
        return key == null ? null : key.split("\\|", -1)[0];
    }

    /** Every blank matches its key exactly; a key may list alternatives separated by "|" (else only the first counts). */
    private static boolean fills(JSONObject q, List<String> given, boolean alternatives) {
        List<JSONObject> keys = Db.list(q, "options");
        for (int i = 0; i < keys.size(); i++) {
            String answer = i < given.size() ? given.get(i) : "";
            String key = keys.get(i).getString("optionContent");
            if (alternatives ? !Arrays.asList(key.split("\\|")).contains(answer) : !plainKey(key).equals(answer)) {
                return false;
            }
        }
        return true;
    }

    static int score(List<Mark> marks) {
        long right = marks.stream().filter(m -> m.isRight == 1).count();
        return Math.round(right * 100f / marks.size());
    }

    /** Books the answers on the account: answered and wrong counts per knowledge point, the wrong book, power. */
    static void record(Account a, List<Mark> marks, int power) {
        long now = Db.millis(LocalDateTime.now());
        for (Mark m : marks) {
            if (m.isRight == 2) {
                continue;
            }
            String qId = m.leaf.q.getString("qId");
            int[] stats = a.stats.computeIfAbsent(m.leaf.kId, k -> new int[2]);
            stats[0]++;
            a.answered.add(qId);
            if (m.isRight == 0) {
                stats[1]++;
                a.wrong.remove(qId);
                a.wrong.put(qId, now);
            }
        }
        a.power += power;
    }

    private static List<String> notRight(List<Mark> marks) {
        List<String> ids = new ArrayList<>();
        marks.stream().filter(m -> m.isRight != 1).forEach(m -> ids.add(m.leaf.q.getString("qId")));
        return ids;
    }

    /** One row per knowledge point met: {kId, kName, wrongQIdList}. */
    static List<JSONObject> byKnowledge(Db db, List<Mark> marks) {
        Map<String, List<Mark>> groups = new LinkedHashMap<>();
        marks.forEach(m -> groups.computeIfAbsent(m.leaf.kId, k -> new ArrayList<>()).add(m));
        List<JSONObject> rows = new ArrayList<>();
        groups.forEach((kId, list) -> {
            JSONObject row = new JSONObject(true);
            row.put("kId", kId);
            row.put("kName", db.node(kId).getString("kName"));
            row.put("wrongQIdList", notRight(list));
            rows.add(row);
        });
        return rows;
    }

    /** data of /SubmitAnswerByWeek (QuestionResultInfo). */
    static JSONObject weekResult(Db db, List<Mark> marks) {
        JSONObject o = new JSONObject(true);
        o.put("score", score(marks));
        o.put("result", byKnowledge(db, marks));
        return o;
    }

    /** data of the SkillResultParser endpoints: {result: [{qId, sName, isRight}]}. */
    static JSONObject skillResult(Db db, List<Mark> marks) {
        JSONArray rows = new JSONArray();
        for (Mark m : marks) {
            JSONObject row = new JSONObject(true);
            row.put("qId", m.leaf.q.getString("qId"));
            row.put("sName", db.node(m.leaf.kId).getString("kName"));
            row.put("isRight", m.isRight);
            rows.add(row);
        }
        JSONObject o = new JSONObject();
        o.put("result", rows);
        return o;
    }

    /**
     * data of the KnowledgeQuestionParser endpoints (AnswerResult). key names what was practised
     * ("k:kId", "p:paperId"): highestScore is the account's best on it, beatPercent the share of other
     * accounts whose best on it is lower.
     */
    static JSONObject answerResult(Db db, Account a, List<Mark> marks, String key, int powerNum) {
        int score = score(marks);
        a.best.merge(key, score, Math::max);
        long others = db.accounts.values().stream().filter(o -> o != a && o.best.containsKey(key)).count();
        long lower = db.accounts.values().stream().filter(o -> o != a && o.best.containsKey(key) && o.best.get(key) < score).count();
        List<JSONObject> rows = byKnowledge(db, marks);
        JSONObject o = new JSONObject(true);
        o.put("score", score);
        o.put("highestScore", a.best.get(key));
        o.put("beatPercent", (others == 0 ? 100 : lower * 100 / others) + "%");
        o.put("wrongQIdList", notRight(marks));
        o.put("powerNum", powerNum);
        o.put("wellList", rows.stream().filter(r -> r.getJSONArray("wrongQIdList").isEmpty()).toArray());
        o.put("badList", rows.stream().filter(r -> !r.getJSONArray("wrongQIdList").isEmpty()).toArray());
        return o;
    }

    static int rightCount(List<Mark> marks) {
        return (int) marks.stream().filter(m -> m.isRight == 1).count();
    }
}
