/*
 * Builds and sends the student-side network calls: joined classes, class search, joining and
 * quitting a class, class tasks, task completion, partners, current and past challenges, and
 * starting or giving up a challenge. Each public method fills a fresh parameter map with the
 * current user's token and the fixed fromType, then adds its own arguments. It wraps the map in an
 * InfoResultRequest with a resource id, a Constants value and a parser, and hands that request to
 * the inherited sendRequest under the same id. The class holds no fields of its own, so its
 * methods can be called in any order.
 */
package com.garrenex.mrobot.logic.my.student.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.logic.parser.SimpleJsonParser;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.my.student.parser.ChallengeInfoParser;
import com.garrenex.mrobot.logic.my.student.parser.GetClassInfoListForStuParser;
import com.garrenex.mrobot.logic.my.student.parser.HistoryChallengeInfoParser;
import com.garrenex.mrobot.logic.my.student.parser.MyPartnersParser;
import com.garrenex.mrobot.logic.my.student.parser.StartChallengeParser;
import com.garrenex.mrobot.logic.my.student.parser.TaskDetailsParser;
import com.garrenex.mrobot.logic.my.student.parser.TasksForStuParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class StudentLogic extends BaseLogic {

    /**
     * Passes who straight to BaseLogic; this class adds no setup of its own.
     */
    public StudentLogic(Object who) {
        super(who);
    }

    /**
     * 获取学生有加入的班级信息列表
     */
    public void getClassInfoListForStu() {
        // A new map is made for every call, so one request's parameters never carry over into
        // another.
        Map<String, Object> params = new HashMap<>();
        // The token is read when the call is made, so user info must already be set: if
        // getUserInfo() returns null, this line throws a NullPointerException before any request
        // is built.
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);

        // The resource id given to the request must match the one passed to sendRequest below,
        // since both name the same call; keep them in step when adding a method.
        InfoResultRequest request = new InfoResultRequest(R.id.getClassInfoListForStu, Constants.GET_CLASS_INFO_LIST_FORSTU, params, new GetClassInfoListForStuParser(), this);
        sendRequest(request, R.id.getClassInfoListForStu);
    }

    /**
     * 搜索班级信息列表
     */
    public void searchClassInfoByCode(String scode) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        // scode is sent exactly as given, with no trimming or empty check here.
        params.put("scode", scode);

        // Reuses GetClassInfoListForStuParser from getClassInfoListForStu, so a search result is
        // parsed into the same type as the joined-class list.
        InfoResultRequest request = new InfoResultRequest(R.id.searchClassInfoByCode, Constants.SEARCH_CLASS_INFO_BYCODE, params, new GetClassInfoListForStuParser(), this);
        sendRequest(request, R.id.searchClassInfoByCode);
    }

    /**
     * 加入某个班级
     */
    public void joinTheClass(String classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);

        // Join, quit and give-up replies go through the generic SimpleJsonParser instead of one of
        // this package's model parsers.
        InfoResultRequest request = new InfoResultRequest(R.id.joinTheClass, Constants.JOINTHECLASS, params, new SimpleJsonParser(), this);
        sendRequest(request, R.id.joinTheClass);
    }

    /**
     * 退出班级
     */
    public void quitTheClass(String classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);

        InfoResultRequest request = new InfoResultRequest(R.id.quitTheClass, Constants.QUITTHECLASS, params, new SimpleJsonParser(), this);
        sendRequest(request, R.id.quitTheClass);
    }

    /**
     * 获取班级的作业列表（学生端）
     */
    public void getClassTasksForStu(String classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);

        InfoResultRequest request = new InfoResultRequest(R.id.getClassTasksForStu, Constants.GET_CLASS_TASKS_FORTEACHER, params, new TasksForStuParser(), this);
        sendRequest(request, R.id.getClassTasksForStu);
    }

    /**
     * 查看作业完成情况
     */
    public void getTaskCompleteInfo(String taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("taskId", taskId);

        InfoResultRequest request = new InfoResultRequest(R.id.getTaskCompleteInfo, Constants.GETTASKCOMPLETEINFO, params, new TaskDetailsParser(), this);
        sendRequest(request, R.id.getTaskCompleteInfo);
    }

    /**
     * 我的伙伴
     */
    public void getMyPartners(String classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);

        InfoResultRequest request = new InfoResultRequest(R.id.getMyPartners, Constants.GETMYPARTNERS, params, new MyPartnersParser(), this);
        sendRequest(request, R.id.getMyPartners);
    }

    /**
     * 获取挑战信息
     */
    public void getMyChallengeInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);

        InfoResultRequest request = new InfoResultRequest(R.id.getMyChallengeInfo, Constants.GETMYCHALLENGEINFO, params, new ChallengeInfoParser(), this);
        sendRequest(request, R.id.getMyChallengeInfo);
    }

    /**
     * 获取历史挑战列表
     */
    public void getHistoryChallengeInfo() {
        // Like getMyChallengeInfo, this call takes no arguments, so the token is the only
        // parameter that says whose challenges are asked for.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);

        InfoResultRequest request = new InfoResultRequest(R.id.getHistoryChallengeInfo, Constants.GETHISTORYCHALLENGEINFO, params, new HistoryChallengeInfoParser(), this);
        sendRequest(request, R.id.getHistoryChallengeInfo);
    }

    /**
     * 发起挑战请求
     */
    public void startChallenge(String chaStuName, String chaToStuName, String chaToStuId, int chaType, String chaContent, String questionIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        // The names, target id, content and question ids are stored as given; a null argument is
        // kept in the HashMap as a null value rather than dropped.
        params.put("chaStuName", chaStuName);
        params.put("chaToStuName", chaToStuName);
        params.put("chaToStuId", chaToStuId);
        // chaType is the only int argument, and String.valueOf stores it as text, so 2 is sent as
        // "2".
        params.put("chaType", String.valueOf(chaType));
        params.put("chaContent", chaContent);
        // questionIds is one String, so a caller with several ids must join them before calling.
        params.put("questionIds", questionIds);

        InfoResultRequest request = new InfoResultRequest(R.id.startChallenge, Constants.STARTCHALLENGE, params, new StartChallengeParser(), this);
        sendRequest(request, R.id.startChallenge);
    }

    /**
     * 放弃挑战
     */
    public void giveupChallenge(String challengeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("challengeId", challengeId);

        InfoResultRequest request = new InfoResultRequest(R.id.giveupChallenge, Constants.GIVEUPCHALLENGE, params, new SimpleJsonParser(), this);
        sendRequest(request, R.id.giveupChallenge);
    }
}
