// Stand-in for the app's backend (stubs/server/backend): the state that requests change.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Accounts, classes, tasks, challenges and the question index, as the server keeps them in memory. */
final class Model {

    private Model() {
    }

    static final class Account {
        String uId, phone, name, password, campus, className, email, pId, cId, dId, level, refNo, referrer, avatar;
        int accType, ccAmount, power, days;
        boolean trial;
        List<String> fromTypes = new ArrayList<>();
        LocalDate planStart, planEnd, lastSign;
        /** End of a membership bought apart from the plan; null when it ends with the plan. */
        LocalDate vipEnd;
        LocalDateTime lastLogin;
        /** qId → when it was last answered wrong (ms), oldest first. */
        final Map<String, Long> wrong = new LinkedHashMap<>();
        /** kId → {answered, answered wrong}. */
        final Map<String, int[]> stats = new HashMap<>();
        /** Result key ("k:kId", "p:paperId") → best score. */
        final Map<String, Integer> best = new HashMap<>();
        final Set<String> answered = new HashSet<>(), viewed = new HashSet<>(), paidVideos = new HashSet<>();

        boolean hasPlan(LocalDate today) {
            return level != null && !level.isEmpty() && planEnd != null && !planEnd.isBefore(today);
        }

        /** 1 = valid membership, 2 = expired, 0 = never had one. */
        int vipStatus(LocalDate today) {
            if (vipEnd != null) {
                return vipEnd.isBefore(today) ? 2 : 1;
            }
            return hasPlan(today) ? 1 : planEnd != null ? 2 : 0;
        }
    }

    /** A class ("班级"); classNum is the code students search for. */
    static final class Room {
        String classId, classNum, className, classMode, teacher, teacherName, teacherMobile, startWeekId;
        LocalDate startDate;
        /** phone → when the student joined. */
        final Map<String, LocalDateTime> members = new LinkedHashMap<>();
        final List<Task> tasks = new ArrayList<>();
    }

    static final class Task {
        String taskId, classId, taskName, taskContent, questionIds, ccvideoId, ccvideoCoverUrl;
        int taskType;
        LocalDateTime time;
        /** phone → the student's result. */
        final Map<String, Done> done = new HashMap<>();
    }

    static final class Done {
        final int score;
        final LocalDateTime time;

        Done(int score, LocalDateTime time) {
            this.score = score;
            this.time = time;
        }
    }

    static final class Challenge {
        String chaId, from, to, chaName, chaContent, questionIds, gaveUp;
        int chaType;
        LocalDateTime time;
        Integer fromScore, toScore;

        boolean over() {
            return gaveUp != null || fromScore != null && toScore != null;
        }
    }

    /** One gradable question: a DXT/TKT on its own, or a child of a group (reading, listening, ETC line …). */
    static final class Leaf {
        final JSONObject q, item;
        /** "DXT", "TKT" or "ETC": how it is graded. */
        final String kind, kId;
        /** WrongQuestion.qType: 0 DXT, 1 TKT, 2 YDLJT, 3 TLT, 4 RWYDT, 5 WXTKT, 6 TDWXT, 7 TDYDT, 8 ETC. */
        final int qType;

        Leaf(JSONObject q, JSONObject item, String kind, String kId, int qType) {
            this.q = q;
            this.item = item;
            this.kind = kind;
            this.kId = kId;
            this.qType = qType;
        }
    }

    /** A graded answer: isRight 1 = right, 0 = wrong, 2 = not answered. */
    static final class Mark {
        final Leaf leaf;
        final int isRight;

        Mark(Leaf leaf, int isRight) {
            this.leaf = leaf;
            this.isRight = isRight;
        }
    }
}
