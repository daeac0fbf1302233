/*
 * Builds and sends the server requests for this area: the wrong-question library, feedback,
 * error-prone knowledge points, mock exams, study level, referrer, avatar and teacher class work.
 * Each request method fills a new parameter map, usually with the current user's token and
 * Constants.FROM_TYPE. It then wraps the map in an InfoResultRequest together with an R.id request
 * id, an endpoint constant, a parser for the reply and this object as listener, and passes the
 * request to the inherited sendRequest under the same id. No fields are kept here, so the methods
 * can be called in any order. uploadFile is the one path that starts a background task instead.
 */
package com.garrenex.mrobot.logic.my.logic;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.asyncquery.TaskExecutor;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.logic.parser.SimpleJsonParser;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.my.parser.ClassMemberCheckParser;
import com.garrenex.mrobot.logic.my.parser.ClassMemberParser;
import com.garrenex.mrobot.logic.my.parser.ClassTaskParser;
import com.garrenex.mrobot.logic.my.parser.FalliblePointsParser;
import com.garrenex.mrobot.logic.my.parser.FeedBackParser;
import com.garrenex.mrobot.logic.my.parser.MonthWrongInfoParser;
import com.garrenex.mrobot.logic.my.parser.ReferrerParser;
import com.garrenex.mrobot.logic.my.parser.SimulationExamParser;
import com.garrenex.mrobot.logic.my.parser.WrongQuestionListParser;
import com.garrenex.mrobot.logic.my.service.UploadFileOnlyPathTask;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的的业务类
 */
public class MyLogic extends BaseLogic {

    /**
     * The callback is handed to BaseLogic unchanged; this class declares no fields of its own.
     */
    public MyLogic(Object callback) {
        super(callback);
    }

    /**
     * 获得错题库文件夹
     */
    public void getWrongLibrary() {
        // No paging values are sent here, unlike getWrongLibraryByMonth, and MonthWrongInfoParser
        // reads the reply.
        Map<String, Object> params = new HashMap<>();
        // The token is read again on every call, so a request sent after the user info changes
        // carries the newer token.
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        InfoResultRequest request = new InfoResultRequest(R.id.getWrongLibrary, Constants.WRONG_LIBRARY, params, new MonthWrongInfoParser(), this);
        // Every method passes the same R.id to the constructor and to sendRequest; keep the two
        // equal when adding a method.
        sendRequest(request, R.id.getWrongLibrary);
    }

    /**
     * 按月获得错题库
     *
     * @param monthTimeStamp 月时间戳
     * @param pageIndex      页数
     * @param pageSize       每页数量
     */
    public void getWrongLibraryByMonth(long monthTimeStamp, int pageIndex, int pageSize) {
        // The arguments are boxed into the map with no range check, so a zero or negative page
        // index or size goes out as given.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("monthTimeStamp", monthTimeStamp);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("fromType", Constants.FROM_TYPE);
        // This reply is read with WrongQuestionListParser, not the MonthWrongInfoParser used by
        // getWrongLibrary.
        InfoResultRequest request = new InfoResultRequest(R.id.getWrongLibraryByMonth, Constants.MONTH_WRONG_LIBRARY, params, new WrongQuestionListParser(), this);
        sendRequest(request, R.id.getWrongLibraryByMonth);
    }

    /**
     * 获取意见反馈列表
     */
    public void getFeedBack() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        InfoResultRequest request = new InfoResultRequest(R.id.getfeedback, Constants.GET_FEED_BACK, params, new FeedBackParser(), this);
        sendRequest(request, R.id.getfeedback);
    }

    /**
     * 获取易错知识点列表
     */
    public void getFalliblePoints(int pageindex, int pagesize) {
        // The lowercase pageindex and pagesize arguments are sent under the keys pageIndex and
        // pageSize, which the other paged calls also use.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("pageIndex", pageindex);
        params.put("pageSize", pagesize);
        params.put("fromType", Constants.FROM_TYPE);
        InfoResultRequest request = new InfoResultRequest(R.id.falliblepoints, Constants.GET_WRONG_KNOW_LEDGE, params, new FalliblePointsParser(), this);
        sendRequest(request, R.id.falliblepoints);
    }

    /**
     * 提交意见反馈内容
     */
    public void submitFeedBack(final Map<String, String> stringMap) {
        // The constructor gets null parameters and getParams is overridden, so the map is built
        // only when getParams is called and the token is read then, not when submitFeedBack runs.
        InfoResultRequest request = new InfoResultRequest(R.id.submitfeedback, Constants.SUBMIT_FEED_BACK, null, new SimpleJsonParser(), this) {
            @Override
            protected Map<String, Object> getParams() throws AuthFailureError {
                // stringMap is captured by the anonymous class, so changes made to it before
                // getParams runs show up in what is sent.
                Map<String, Object> map = new HashMap<>();
                map.put("token", AppDroid.getInstance().getUserInfo().getToken());
                map.put("fromType", Constants.FROM_TYPE);
                // The opinionResult value is JSON text built by hand and sent as one string
                // parameter next to token and fromType.
                StringBuilder builder = new StringBuilder();
                builder.append("{");
                builder.append("\"opinionResult\":");
                builder.append("[");
                // Only the values are written, in the map's iteration order; the keys are ignored,
                // and a HashMap passed in gives no fixed order.
                for (Map.Entry<String, String> Entry : stringMap.entrySet()) {
                    // Each value is written as a JSON string, and a null value throws
                    // NullPointerException here. An empty map produces {"opinionResult":[]}.
                    builder.append(JSON.toJSONString(Entry.getValue().toString())).append(",");

                }
                builder.append("]");
                builder.append("}");
                map.put("opinionResult", builder.toString());

                return map;
            }
        };
        // The id here matches the one given to the anonymous request above.
        sendRequest(request, R.id.submitfeedback);
    }

    /**
     * 获取模考列表
     */
    public void getSimulationExamList(int pageindex, int pagesize) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("pageIndex", pageindex);
        params.put("pageSize", pagesize);
        params.put("fromType", Constants.FROM_TYPE);
        InfoResultRequest request = new InfoResultRequest(R.id.getsimulationexamlist, Constants.GET_SIMULATION_PAPERLIST, params, new SimulationExamParser(), this);
        sendRequest(request, R.id.getsimulationexamlist);
    }

    /**
     * 修改学习计划
     */
    public void changePlan(int level) {
        // Unlike the other requests, only token and level are sent, without fromType;
        // SimpleJsonParser reads the reply.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("level", level);
        InfoResultRequest request = new InfoResultRequest(R.id.changeplan, Constants.CHANGE_LEVEL, params, new SimpleJsonParser(), this);
        sendRequest(request, R.id.changeplan);
    }

    /**
     * 获取推荐人
     */
    public void getReferrer() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        InfoResultRequest request = new InfoResultRequest(R.id.getreferrer, Constants.GET_REFERRER, params, new ReferrerParser(), this);
        sendRequest(request, R.id.getreferrer);
    }

    /**
     * 绑定推荐人
     */
    public void BindReferences(String reference) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("reference", reference);
        // Binding parses its reply with ReferrerParser as getReferrer does, so both calls return
        // results of the same shape.
        InfoResultRequest request = new InfoResultRequest(R.id.bindreferences, Constants.BIND_REFERRER, params, new ReferrerParser(), this);
        sendRequest(request, R.id.bindreferences);
    }

    /**
     * 上传文件
     */
    public UploadFileOnlyPathTask uploadFile(int reqType, String method, String param, int fileType) {
        // reqType comes from the caller rather than a fixed R.id as in the other methods, and this
        // object is given to the task along with the method, param and fileType values.
        UploadFileOnlyPathTask task = new UploadFileOnlyPathTask(reqType, this, method, param, fileType);
        // The task is started on the shared TaskExecutor and returned at once, so the caller holds
        // a reference to it while it runs.
        TaskExecutor.getInstance().execute(task);
        return task;
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(String name) {
        // Only the picture name is sent with the token and fromType; no file data goes into this
        // request.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("picName", name);
        InfoResultRequest request = new InfoResultRequest(R.id.uploadavatar, Constants.UPLOAD_AVATAR_PICTURE, params, new SimpleJsonParser(), this);
        sendRequest(request, R.id.uploadavatar);
    }

    /**
     * 查询班级作业
     */
    public void getClassTask(String classId) {
        // getClassTask and getClassMember send the same token, fromType and classId and differ
        // only in endpoint, parser and request id.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);
        InfoResultRequest request = new InfoResultRequest(R.id.getclasstask, Constants.GET_CLASS_TASK_FOR_TEACHER, params, new ClassTaskParser(), this);
        sendRequest(request, R.id.getclasstask);
    }

    /**
     * 查询班级成员列表
     */
    public void getClassMember(String classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);
        InfoResultRequest request = new InfoResultRequest(R.id.getclassmember, Constants.GET_CLASS_MEMBER_FOR_TEACHER, params, new ClassMemberParser(), this);
        sendRequest(request, R.id.getclassmember);
    }

    /**
     * 老师删除学生
     */
    public void deleteClassStu(String classId, String studentId) {
        // classId and studentId are put into the map unchecked; a null value is stored in the
        // HashMap like any other.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);
        params.put("studentId", studentId);
        InfoResultRequest request = new InfoResultRequest(R.id.deleteclassstu, Constants.GET_CLASS_DELETE_STU, params, new SimpleJsonParser(), this);
        sendRequest(request, R.id.deleteclassstu);
    }

    /**
     * 获取单个作业明细的学生做题情况
     */
    public void getTaskCheck(String taskId) {
        // ClassMemberCheckParser reads the reply for the single taskId sent.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("taskId", taskId);
        InfoResultRequest request = new InfoResultRequest(R.id.gettaskcheck, Constants.TASK_CHECK, params, new ClassMemberCheckParser(), this);
        sendRequest(request, R.id.gettaskcheck);
    }

    /**
     * 老师布置作业
     */
    public void putTask(String classId, String ccvideoId, String questionIds, int taskType, String taskContent) {
        // ccvideoId and questionIds are both sent whatever taskType is; nothing here checks which
        // of them a task type needs.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);
        params.put("questionIds", questionIds);
        params.put("taskType", taskType);
        params.put("taskContent", taskContent);
        params.put("ccvideoId", ccvideoId);
        // SimpleJsonParser reads the reply, as it does for submitFeedBack, changePlan,
        // uploadAvatar and deleteClassStu.
        InfoResultRequest request = new InfoResultRequest(R.id.puttask, Constants.PUT_TASK, params, new SimpleJsonParser(), this);
        sendRequest(request, R.id.puttask);
    }
}
