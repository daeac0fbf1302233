/*
 * Exercises the student's class screens as account u1001 through the Phone driver, and calls the
 * backend directly whenever another user has to act first. openMyClasses and openClass are the
 * shared entry points, landing on the "me" tab or on the details of the first class. api performs
 * one GET and parses the reply as JSON. wangFangChallengesLiMing uses api to sign in as the
 * classmate and start a challenge, so that the student's screens list it when they load.
 */
package com.garrenex.mrobot.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.learningplan.SkillResultActivity;
import com.garrenex.mrobot.ui.my.KAnswerResultActivity;
import com.garrenex.mrobot.ui.my.student.ClassDetailsActivity;
import com.garrenex.mrobot.ui.my.student.ClassTaskListActivity;
import com.garrenex.mrobot.ui.my.student.HistoryChallengeActivity;
import com.garrenex.mrobot.ui.my.student.MyChallengeActivity;
import com.garrenex.mrobot.ui.my.student.MyPartnersActivity;
import com.garrenex.mrobot.ui.my.student.SearchClassActivity;
import com.garrenex.mrobot.ui.my.student.SelectKnowledgeActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The student's classes: join by code, class tasks, challenges between classmates, the
 * challenge history and quitting, as 李明 (in class c1 "初三(2)班" with 王芳; c2 "初三(5)班" is empty).
 */
public class StudentClassTest extends AppCase {

    /** Launches as 李明 and shows the "me" tab: my classes. */
    private void openMyClasses() {
        // launchStudent signs in as the student; until waits for the class list before the caller
        // taps a class name.
        launchStudent();
        phone.click("me_lay").until(() -> phone.visible("tv_class_name"));
    }

    private void openClass() {
        openMyClasses();
        // The first class name is c1, the class that holds the classmate.
        phone.click("tv_class_name").activity(ClassDetailsActivity.class);
    }

    /** Hands in the open quiz (answered or not) and waits for its result screen. */
    private void handIn() {
        // The confirm dialog may or may not follow the hand-in, so the helper confirms with
        // button1 only when one is open; either way it must end on KAnswerResultActivity.
        phone.click("title_right_btn");
        if (phone.dialog() != null) {
            phone.click("android:button1");
        }
        phone.activity(KAnswerResultActivity.class);
    }

    /** 王芳 challenges 李明 (u1001) on a knowledge point from her own app, through the backend. */
    private static void wangFangChallengesLiMing(String kId) throws Exception {
        // Signs in as the classmate on edition 4 and takes the token from data, then sends chaType
        // 0 with chaToStuId u1001 and kId as chaContent; isErr "0" must come back or the test
        // fails before any screen opens.
        String token = api("/UserLoginByType?tel=13800138005&password=abc123&fromType=4").getJSONObject("data").getString("token");
        assertEquals("0", api("/StartChallenge?fromType=4&chaType=0&chaToStuId=u1001&chaContent=" + kId + "&token=" + token).getString("isErr"));
    }

    private static JSONObject api(String pathAndQuery) throws Exception {
        // Reads the whole body as UTF-8 before parsing; try-with-resources closes the stream even
        // if parsing throws, and any IO failure propagates and fails the test.
        try (InputStream in = new URL("http://127.0.0.1:18090" + pathAndQuery).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void joinAClassByItsCode() {
        openMyClasses();
        // Only one class is listed at first, so no second name shows before the join.
        assertFalse(phone.visible("tv_class_name#1"));
        phone.click("btn_right_add").activity(SearchClassActivity.class);
        // Code 100124 finds c2, the empty class, with its name and type in the result row.
        phone.type("et_search_announcement", "100124").click("btn_search_class");
        assertEquals("初三(5)班", phone.text("class_search_list_content"));
        assertEquals("进阶班", phone.text("class_search_list_type"));

        // The first result row must be selected before join works; afterwards the main tabs list
        // the new class second.
        phone.item("listview_class_seatch", 0).click("seatch_class_btn");
        assertEquals("已加入初三(5)班", phone.toast());
        phone.activity(MainTabActivity.class);
        assertEquals("初三(5)班", phone.text("tv_class_name#1"));
    }

    @Test
    public void joiningNeedsAChosenClassNotJoinedYet() {
        openMyClasses();
        // Pressing join with no search and no selection gives the choose-a-class toast.
        phone.click("btn_right_add").click("seatch_class_btn");
        assertEquals("请先选择班级", phone.toast());

        // a new search drops the row picked in the last one
        phone.type("et_search_announcement", "100124").click("btn_search_class").item("listview_class_seatch", 0);
        // Searching again right after picking a 100124 row and then joining gives the same toast,
        // so the earlier pick is not kept.
        phone.type("et_search_announcement", "100123").click("btn_search_class");
        phone.click("seatch_class_btn");
        assertEquals("请先选择班级", phone.toast());
        // 100123 is c1, which the student is already in, so the join is refused and the search
        // screen stays open.
        phone.item("listview_class_seatch", 0).click("seatch_class_btn");
        assertEquals("您已经加入过此班级，请选择未加入班级点击加入", phone.toast());
        phone.activity(SearchClassActivity.class);
    }

    @Test
    public void doAClassTask() {
        openClass();
        phone.click("ll_class_task").activity(ClassTaskListActivity.class);
        assertEquals("知识点练习：规则动词的过去式", phone.text("class_task_list_name"));
        assertEquals("未完成", phone.text("class_task_list_state"));

        phone.click("class_task_list_name").activity(QuestionActivity.class);
        // The quiz has three questions; one right answer scores 100 divided by three, shown as 33.
        assertEquals("1/3", phone.text("title_txt"));
        phone.click("viewpager>answer_lay#1"); // B, "played": right
        handIn();
        assertEquals("33", phone.text("score_text"));

        // Leaving the result refreshes the task list; the task is done now.
        phone.back().activity(ClassTaskListActivity.class);
        // After the hand-in the state column shows the score with 分, and a second tap on the task
        // is refused with a toast while the list stays open.
        assertEquals("33分", phone.text("class_task_list_state"));
        phone.click("class_task_list_name");
        assertEquals("您已完成此任务", phone.toast());
        phone.activity(ClassTaskListActivity.class);
    }

    @Test
    public void doAQuestionTypeTaskTheTeacherSet() throws Exception {
        // Signs in as the teacher with accType=1 and assigns a type-1 task on c1 with t11, q1 and
        // cc-q1 before the student's app loads, so the new task must come first in the list.
        String token = api("/UserLoginByType?tel=13900139000&password=abc123&fromType=4&accType=1").getJSONObject("data").getString("token");
        assertEquals("0", api("/AssignClassTask?fromType=4&classId=c1&taskType=1&taskContent=t11&questionIds=q1&ccvideoId=cc-q1&token=" + token).getString("isErr"));
        openClass();
        phone.click("ll_class_task");
        assertEquals("时态辨析：例题练习", phone.text("class_task_list_name#0"));
        phone.click("class_task_list_name#0").activity(QuestionActivity.class);
        assertEquals("Yesterday I ____ my homework at home.", phone.text("viewpager>content_txt"));
        // A question-type task hands in straight to SkillResultActivity, with no confirm dialog;
        // its state then reads 已完成 instead of a score.
        phone.click("viewpager>answer_lay#1").click("title_right_btn").activity(SkillResultActivity.class);
        assertEquals("时态辨析：例题练习", phone.text("result_title"));

        phone.back().activity(ClassTaskListActivity.class);
        assertEquals("已完成", phone.text("class_task_list_state#0"));
    }

    @Test
    public void challengeAClassmate() {
        openClass();
        phone.click("ll_my_friends").activity(MyPartnersActivity.class);
        assertEquals("王芳", phone.text("class_partners_name"));
        phone.click("dekaron_ll").activity(SelectKnowledgeActivity.class);
        // The class id travels to SelectKnowledgeActivity as the classId intent extra.
        assertEquals("c1", phone.activity().getIntent().getStringExtra("classId"));

        // Down to the level 3 points; the confirm button shows only once one is picked.
        phone.click("rl_top").click("tv_top_txt_child").click("tv_top_txt_child");
        assertEquals("规则动词的过去式", phone.text("tv_week_video_list_parent_txt_third"));
        assertFalse(phone.visible("title_right_btn"));
        // Tapping the arrow of a level 3 point selects it, which brings up 确定.
        phone.click("iv_week_video_list_parent_arrow_third");
        assertEquals("确定", phone.text("title_right_btn"));
        phone.click("title_right_btn").activity(QuestionActivity.class);
        assertEquals("1/3", phone.text("title_txt"));

        // Leaving the quiz asks first; the challenge waits for both of us in my challenges.
        phone.back();
        assertEquals("挑战还没有完成，确定退出吗？", phone.text("android:message"));
        // Confirming the exit returns to the partners screen, yet the challenge already exists and
        // is listed second in my challenges.
        phone.click("android:button1").activity(MyPartnersActivity.class);
        phone.back().click("ll_class_dekaron").activity(MyChallengeActivity.class);
        assertEquals("李明 向 王芳 发起挑战：规则动词的过去式", phone.text("class_challenge_change#1"));
    }

    @Test
    public void acceptAChallengeAndGiveUpAnother() throws Exception {
        // The challenge on k1111 is created before the app opens, so it is listed after the
        // fixture challenge from the same classmate.
        wangFangChallengesLiMing("k1111");
        openClass();
        phone.click("ll_class_dekaron").activity(MyChallengeActivity.class);
        assertEquals("王芳 向 李明 发起挑战：不规则动词的过去式", phone.text("class_challenge_change#0"));
        assertEquals("王芳 向 李明 发起挑战：规则动词的过去式", phone.text("class_challenge_change#1"));

        // Giving up removes the challenge from the list immediately, with a toast.
        phone.click("challenge_surrender#1");
        assertEquals("已放弃挑战", phone.toast());
        assertFalse(phone.visible("class_challenge_change#1"));

        // Accepting ch1 (王芳 has her 80 already) ends it with my score; leaving the result refreshes.
        phone.click("challenge_war").activity(QuestionActivity.class);
        handIn();
        assertEquals("0", phone.text("score_text"));
        phone.back().activity(MyChallengeActivity.class);
        // With one challenge given up and the other finished, no challenge row is left.
        assertFalse(phone.visible("class_challenge_change"));

        // Both ended challenges appear in history with the student's 0 on the right, ch1 also with
        // the classmate's 80 on the left, and the fixture entry follows them.
        phone.click("btn_my_dekaron").activity(HistoryChallengeActivity.class);
        assertEquals("规则动词的过去式", phone.text("tv_chatxt#0"));
        assertEquals("0", phone.text("tv_right_score#0"));
        assertEquals("不规则动词的过去式", phone.text("tv_chatxt#1"));
        assertEquals("80", phone.text("tv_left_score#1"));
        assertEquals("0", phone.text("tv_right_score#1"));
        assertTrue(phone.visible("tv_chatxt#2"));
    }

    @Test
    public void seeTheChallengeHistory() {
        openClass();
        phone.click("ll_class_dekaron").click("btn_my_dekaron").activity(HistoryChallengeActivity.class);
        // The single fixture entry reads 90 for the student on the left and 70 for the classmate
        // on the right; shadowOf checks that the state image was made from R.drawable.sheng.
        assertEquals("规则动词的过去式", phone.text("tv_chatxt"));
        assertEquals("李明", phone.text("tv_startstuname"));
        assertEquals("90", phone.text("tv_left_score"));
        assertEquals("王芳", phone.text("tv_endstuname"));
        assertEquals("70", phone.text("tv_right_score"));
        assertEquals(R.drawable.sheng, shadowOf(phone.find("imageview_state").getBackground()).getCreatedFromResId());
        assertFalse(phone.visible("tv_chatxt#1"));
    }

    @Test
    public void quitAClassAfterConfirming() {
        openClass();
        // The first confirm is cancelled and must leave the details screen open; the second quits,
        // with a toast naming the class and no class left on the main tabs.
        phone.click("btn_sign_out");
        assertEquals("是否要退出该班级", phone.text("dialog_title"));
        phone.click("btn_cancle").activity(ClassDetailsActivity.class);

        phone.click("btn_sign_out").click("btn_ok");
        assertEquals("已退出初三(2)班", phone.toast());
        phone.activity(MainTabActivity.class);
        assertFalse(phone.visible("tv_class_name"));
    }
}
