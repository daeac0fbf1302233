/*
 * Exercises the teacher side of class management. It creates a class and picks its start week,
 * rejects a blank name or a taken number, assigns a question-type task and a knowledge-point task,
 * and shows who finished a task. It also removes a member and dismisses a class. Tests drive the
 * UI through openMyClasses or manageFirstClass. They then confirm backend state through api and
 * list, which reuse the token the app holds, or through studentTasks, which signs in as the
 * student. Each test relies on the fixture's two classes and three members described above.
 */
package com.garrenex.mrobot.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.my.AnalyQuestiongActivity;
import com.garrenex.mrobot.ui.my.ClassManageActivity;
import com.garrenex.mrobot.ui.my.SelectTaskTypeActivity;
import com.garrenex.mrobot.ui.my.TaskCheckActivity;
import com.garrenex.mrobot.ui.my.TypeQuestionActivity;
import com.garrenex.mrobot.ui.my.WeekChangeActivity;
import com.garrenex.mrobot.ui.my.student.SelectKnowledgeActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The teacher's classes, as 张老师, who has c1 "初三(2)班" (100123; 李明 and 王芳; task1, a
 * knowledge task on k1111 that 王芳 did with 80) and the empty c2 "初三(5)班" (100124).
 */
public class TeacherClassTest extends AppCase {

    /** Launches as 张老师, closes the day's first-login hint and shows the "me" tab: the class cards. */
    private void openMyClasses() {
        // Waits for the first-login hint, closes it with submit_btn, then waits for a class card's
        // name on the "me" tab.
        launchTeacher().until(() -> phone.visible("text_hint")).click("submit_btn");
        phone.click("me_lay").until(() -> phone.visible("tv_className"));
    }

    /** Opens the management of c1 (the first card), on its task list. */
    private void manageFirstClass() {
        openMyClasses();
        // Taps the manage button on the current card, the first one at start.
        phone.click("id_viewpager>btn_class_manage").activity(ClassManageActivity.class);
    }

    /** The data of a backend call made with the app's own sign-in. */
    private static Object api(String path, String query) throws Exception {
        // Takes the token from the app's own user info, so this works only after the app has
        // signed in. An empty query leaves a trailing "&" in the URL.
        String token = AppDroid.getInstance().getUserInfo().getToken();
        try (InputStream in = new URL("http://127.0.0.1:18090" + path + "?fromType=4&token=" + token + "&" + query).openStream()) {
            JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Fails unless isErr is "0", with the server's Message as the failure text. Otherwise
            // it returns data untyped.
            assertEquals(reply.getString("Message"), "0", reply.getString("isErr"));
            return reply.get("data");
        }
    }

    private static JSONArray list(String path, String query, String key) throws Exception {
        // Assumes data is an object holding an array under key.
        return ((JSONObject) api(path, query)).getJSONArray(key);
    }

    @Test
    public void createAClassAndSetItsStartWeek() throws Exception {
        openMyClasses();
        phone.click("btn_right_add");
        // The dialog proposes a class number that follows the fixture's 100123 and 100124.
        assertEquals("100125", phone.text("tv_manage_classNum"));
        assertEquals("张老师", phone.text("tv_manage_teacherName"));
        assertEquals("13900139000", phone.text("tv_manage_teacherPhone"));
        // Choosing the advanced mode relabels the field. The class is stored with classMode "1".
        phone.click("tv_manage_teachingModel").click("btn_class_jinjie");
        assertEquals("进阶班", phone.text("tv_manage_teachingModel"));
        // The name is padded with spaces, yet the card later shows "Class 1", so it is trimmed
        // before use.
        phone.type("et_manage_className", " Class 1 ").click("btn_manage_ok");

        // The new class goes straight to choosing its start week, no spinner left over it.
        phone.activity(WeekChangeActivity.class);
        assertNull(phone.dialog());
        // The week chooser opens on page 1 of 6. Page index 2 is week 3.
        assertEquals("1", phone.text("title_page"));
        assertEquals("of 6 weeks", phone.text("title_totalpage"));
        phone.page("viewpager", 2);
        assertEquals("3", phone.text("title_page"));
        assertEquals("第3周 教材同步", phone.text("viewpager>jiaocai_num"));
        phone.click("submit_btn");
        assertEquals("开课周已设为第3周", phone.toast());

        // Back on the cards, which reloaded: the third is the new class with its QR code.
        phone.activity(MainTabActivity.class);
        // The new class is the third card, at index 2, after the two fixture classes.
        phone.page("id_viewpager", 2);
        assertEquals("Class 1", phone.text("id_viewpager>tv_className"));
        assertEquals("班级号：100125", phone.text("id_viewpager>tv_classNum"));
        assertNotNull(((BitmapDrawable) phone.<ImageView>view("id_viewpager>er_code_class").getDrawable()).getBitmap());

        JSONObject created = list("/GetClassInfoListForTeacher", "", "classInfoList").getJSONObject(2);
        assertEquals("Class 1", created.getString("className"));
        assertEquals("1", created.getString("classMode"));
        // Choosing week 3 marks the third week plan, at index 2, with thisWeek 1.
        JSONArray weeks = list("/GetWeekPlanContentList", "classId=" + created.getString("classId"), "weekPlanConList");
        assertEquals(1, weeks.getJSONObject(2).getIntValue("thisWeek"));
    }

    @Test
    public void aClassNeedsAName() throws Exception {
        openMyClasses();
        // An empty name and a name of only spaces are both refused before any request. The server
        // still lists two classes.
        phone.click("btn_right_add").click("btn_manage_ok");
        assertEquals("请填写班级名称", phone.toast());
        phone.type("et_manage_className", "   ").click("btn_manage_ok");
        assertEquals("请填写班级名称", phone.toast());

        // Nothing was sent: the dialog stays open and its class number still serves.
        assertEquals(2, list("/GetClassInfoListForTeacher", "", "classInfoList").size());
        phone.type("et_manage_className", "Class 2").click("btn_manage_ok");
        phone.activity(WeekChangeActivity.class);
        // The later create uses the same number the dialog showed from the start.
        assertEquals("100125", list("/GetClassInfoListForTeacher", "", "classInfoList").getJSONObject(2).getString("classNum"));
    }

    @Test
    public void aFailedCreateIsRetriedWithTheShownNumber() throws Exception {
        openMyClasses();
        phone.click("btn_right_add");
        // meanwhile a class made on another device takes the number
        api("/CreateNewClass", "classNum=100125&className=Other");
        phone.type("et_manage_className", "Class 3").click("btn_manage_ok");
        assertEquals("班级号已被使用，请重新获取", phone.toast());
        phone.click("btn_manage_ok");
        assertEquals("班级号已被使用，请重新获取", phone.toast());
    }

    @Test
    public void assignAQuestionTypeTaskAndAKnowledgeTask() throws Exception {
        manageFirstClass();
        phone.click("title_right_btn").activity(SelectTaskTypeActivity.class);
        phone.click("question_type_btn").activity(AnalyQuestiongActivity.class);
        // Opens the first row of the analysis list.
        phone.click("rl_analy_question").activity(TypeQuestionActivity.class); // 时态辨析 (t11)
        assertEquals("时态辨析", phone.text("title_txt"));
        assertFalse(phone.visible("title_right_btn"));

        // Picking example 2 checks only it and brings up OK.
        phone.click("radio_btn#1");
        assertFalse(phone.<RadioButton>view("radio_btn#0").isChecked());
        assertTrue(phone.<RadioButton>view("radio_btn#1").isChecked());
        assertEquals("确定", phone.text("title_right_btn"));
        phone.click("title_right_btn");

        // The choosing screens close and the task list reloads, newest first.
        phone.activity(ClassManageActivity.class);
        assertEquals("时态辨析：例题练习", phone.text("class_task_name"));
        // The new task sits at the top, done by 0 of the class's 2 members.
        assertEquals("0", phone.text("class_task_finsh_num"));
        assertEquals("/2", phone.text("class_task_total_num"));

        phone.click("title_right_btn").click("knowledge_btn").activity(SelectKnowledgeActivity.class);
        phone.click("rl_top#1").click("rl_top"); // 阅读与听力, 语法
        // a list still loading for one top row is not filed under the next one tapped
        phone.find("tv_top_txt_child#1").performClick(); // 名词
        phone.click("rl_top#1");
        // After the quick switch, the second top row's own children are shown.
        assertEquals("阅读理解", phone.text("tv_top_txt_child"));
        phone.click("rl_top");
        phone.click("tv_top_txt_child"); // 时态
        phone.click("tv_top_txt_child"); // 一般过去时
        // Tapping the arrow on the third-level row selects that point for the task.
        phone.click("iv_week_video_list_parent_arrow_third"); // 规则动词的过去式 (k1111)
        phone.click("title_right_btn").activity(ClassManageActivity.class);
        assertEquals("知识点练习：规则动词的过去式", phone.text("class_task_name"));
        assertEquals("0", phone.text("class_task_finsh_num"));
        assertEquals("时态辨析：例题练习", phone.text("class_task_name#1"));

        // 李明 has both to do.
        JSONArray tasks = list("/GetClassTasksForTeacher", "classId=c1", "classTaskInfoList");
        // Three tasks: the fixture's existing one plus the two just assigned.
        assertEquals(3, tasks.size());
        JSONArray liMing = studentTasks();
        // In the student's list the knowledge task comes first with taskType 0 and its point id.
        // The question-type task follows with taskType 1, its type id, its question id and its
        // video id.
        assertEquals(0, liMing.getJSONObject(0).getIntValue("taskType"));
        assertEquals("k1111", liMing.getJSONObject(0).getString("taskContent"));
        assertEquals(1, liMing.getJSONObject(1).getIntValue("taskType"));
        assertEquals("t11", liMing.getJSONObject(1).getString("taskContent"));
        assertEquals("q2", liMing.getJSONObject(1).getString("questionIds"));
        assertEquals("cc-q2", liMing.getJSONObject(1).getString("ccvideoId"));
    }

    /** 李明's tasks in c1, as his app lists them. */
    private static JSONArray studentTasks() throws Exception {
        // Signs in separately with the student's credentials, so the check uses the student's
        // token and not the teacher's session.
        try (InputStream in = new URL("http://127.0.0.1:18090/UserLoginByType?tel=13800138000&password=abc123&fromType=4").openStream()) {
            String token = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("token");
            try (InputStream tasks = new URL("http://127.0.0.1:18090/GetClassTasksForStu?fromType=4&classId=c1&token=" + token).openStream()) {
                return JSON.parseObject(new String(tasks.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getJSONArray("stuTaskInfoList");
            }
        }
    }

    @Test
    public void seeWhoDidATask() {
        manageFirstClass();
        assertEquals("知识点练习：规则动词的过去式", phone.text("class_task_name"));
        // One of the two members has finished this task.
        assertEquals("1", phone.text("class_task_finsh_num"));
        assertEquals("/2", phone.text("class_task_total_num"));

        phone.item("class_task_list", 0).activity(TaskCheckActivity.class);
        assertEquals("知识点练习：规则动词的过去式", phone.text("task_name"));
        assertEquals("李明", phone.text("class_member_name"));
        // A member who has not finished shows the unfinished label. One who has finished shows the
        // score, with the score unit visible.
        assertEquals("未完成", phone.text("task_status"));
        assertEquals("王芳", phone.text("class_member_name#1"));
        assertEquals("80", phone.text("task_status#1"));
        assertTrue(phone.visible("fen_txt"));
    }

    @Test
    public void removeAMember() throws Exception {
        manageFirstClass();
        phone.click("class_member_btn");
        assertEquals("李明", phone.text("class_member_name"));
        assertEquals("王芳", phone.text("class_member_name#1"));

        // Opens the first row's swipe menu directly and taps its remove item.
        phone.<SwipeMenuListView>view("class_member_list").openMenu(0);
        phone.clickText("移除");
        assertEquals("已将李明移出班级", phone.toast());
        assertEquals("王芳", phone.text("class_member_name"));
        // The removed student's row is gone. The server's member list shrinks to one.
        assertFalse(phone.visible("class_member_name#1"));

        JSONArray members = list("/GetClassMatesList", "classId=c1", "classMatesInfoList");
        assertEquals(1, members.size());
        assertEquals("王芳", members.getJSONObject(0).getString("studentName"));
    }

    @Test
    public void dismissAClass() throws Exception {
        openMyClasses();
        phone.click("id_viewpager>btn_class_relase");
        assertEquals("是否要解散该班级", phone.text("dialog_title"));
        // Cancelling the dialog keeps both classes on the server.
        phone.click("btn_cancle");
        assertEquals(2, list("/GetClassInfoListForTeacher", "", "classInfoList").size());

        // Confirming dismisses the first card's class. The cards reload with only the empty class
        // left.
        phone.click("id_viewpager>btn_class_relase").click("btn_ok");
        // The cards reload without it.
        assertEquals("初三(5)班", phone.text("id_viewpager>tv_className"));
        assertFalse(phone.visible("tv_className#1"));
        JSONArray left = list("/GetClassInfoListForTeacher", "", "classInfoList");
        assertEquals(1, left.size());
        assertEquals("c2", left.getJSONObject(0).getString("classId"));
    }
}
