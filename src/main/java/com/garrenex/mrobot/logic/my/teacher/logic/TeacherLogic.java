/*
 * Builds and sends the teacher-side class requests: listing classes, creating a class, fetching a
 * class number, setting a start week, listing week plans and dismissing a class. Each method fills
 * a new map with the current user's token and Constants.FROM_TYPE plus its own arguments. It then
 * wraps the map in an InfoResultRequest with an R.id value, the endpoint constant, a parser for
 * that reply and this object as callback. The same R.id is passed again to sendRequest. The token
 * is read from AppDroid's user info at each call rather than stored.
 */
package com.garrenex.mrobot.logic.my.teacher.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.logic.parser.SimpleJsonParser;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.my.teacher.parser.ClassNumPaser;
import com.garrenex.mrobot.logic.my.teacher.parser.CreateClassParser;
import com.garrenex.mrobot.logic.my.teacher.parser.TeacherGetClassParser;
import com.garrenex.mrobot.logic.my.teacher.parser.WeekPlanListPaser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：老师模块逻辑类
 */
public class TeacherLogic extends BaseLogic {

    /**
     * The listener goes to BaseLogic; the requests below pass this logic object, not the listener,
     * as their callback target.
     */
    public TeacherLogic(Object listener) {
        super(listener);
    }

    /**
     * 获取班级列表
     */
    public void getClassInfoListForTeacher() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        // The id given here and the one given to sendRequest must stay the same;
        // TeacherGetClassParser decides what the result carries.
        InfoResultRequest request = new InfoResultRequest(R.id.getClassInfoListForTeacher,
                Constants.GET_CLASS_FOR_TEACHER,
                params,
                new TeacherGetClassParser(),
                this);
        sendRequest(request, R.id.getClassInfoListForTeacher);
    }

    /**
     * 创建新的班级
     */
    public void createNewClass(String className, String classNum, String teacherName,
                               String mobile, String classMode) {
        // The five arguments are put in unchecked; HashMap accepts null, so a null argument is
        // sent in the map as is.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classNum", classNum);
        params.put("className", className);
        params.put("teacherName", teacherName);
        params.put("mobile", mobile);
        params.put("classMode", classMode);

        InfoResultRequest request = new InfoResultRequest(R.id.createNewClass,
                Constants.CREATE_NEW_CLASS,
                params,
                new CreateClassParser(),
                this);
        sendRequest(request, R.id.createNewClass);
    }

    /**
     * 获取班级编号
     */
    public void getClassNum() {
        // Takes no arguments beyond the shared token and source type; ClassNumPaser handles the
        // reply.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        InfoResultRequest request = new InfoResultRequest(R.id.getClassNum,
                Constants.Get_CLASSNUM,
                params,
                new ClassNumPaser(),
                this);
        sendRequest(request, R.id.getClassNum);
    }

    /**
     * 设置班级开课周
     */
    public void setClassStartWeek(String classId, String stWeekId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);
        // The key is spelled stweekId, unlike the parameter stWeekId; keep the key's spelling when
        // renaming the parameter.
        params.put("stweekId", stWeekId);

        // Uses the generic SimpleJsonParser instead of a dedicated one, as dismissClass does.
        InfoResultRequest request = new InfoResultRequest(R.id.setClassStartWeek,
                Constants.SET_CLASS_STARTWEEK,
                params,
                new SimpleJsonParser(),
                this);
        sendRequest(request, R.id.setClassStartWeek);
    }

    /**
     * 获取周计划列表
     */
    public void getWeekPlanContentList(String classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        // Week plans are requested per class id, and WeekPlanListPaser reads the reply.
        params.put("classId", classId);

        InfoResultRequest request = new InfoResultRequest(R.id.getWeekPlanContentList,
                Constants.Get_WEEK_PLAN_LIST,
                params,
                new WeekPlanListPaser(),
                this);
        sendRequest(request, R.id.getWeekPlanContentList);
    }

    /**
     * 解散班级接口
     */
    public void dismissClass(String classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("classId", classId);

        // Shares its map layout with getWeekPlanContentList but targets DISMISS_CLASS and reads
        // the reply with SimpleJsonParser.
        InfoResultRequest request = new InfoResultRequest(R.id.dismissClass,
                Constants.DISMISS_CLASS,
                params,
                new SimpleJsonParser(),
                this);
        sendRequest(request, R.id.dismissClass);
    }
}
