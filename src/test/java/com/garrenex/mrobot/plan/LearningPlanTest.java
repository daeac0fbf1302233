/*
 * Walks the weekly plan screens. A student first picks a plan from a list, while the teacher goes
 * straight to the weeks. The pager's title_page counts weeks 1 to 6: the current week opens, and a
 * later one is refused with a toast. api posts form requests to the backend on port 18090 to act
 * as another party. token signs in by phone number, classOnWeek5 lets the teacher move class c1,
 * and UserSign signs in from another device. Section buttons lead to screens checked by their
 * texts and by the extras passed on to MediaPlayActivity or QuestionActivity.
 */
package com.garrenex.mrobot.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.ActivityCommonSkillList;
import com.garrenex.mrobot.ui.learningplan.ActivityImportantAnalys;
import com.garrenex.mrobot.ui.learningplan.ActivityKnowLedgeAnalysis;
import com.garrenex.mrobot.ui.learningplan.ActivitySkillInfo;
import com.garrenex.mrobot.ui.learningplan.ActivityTeachingContent;
import com.garrenex.mrobot.ui.learningplan.ActivityWeekVideoList;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import backend.BackendServer;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The weekly learning plan from the launch as 李明 (plan started 15 days ago, so week 3
 * of 6 is the current one; week 4 has no training section, week 5 no textbook section) or 张老师.
 */
public class LearningPlanTest extends AppCase {

    /** Signs in as 李明, picks row {@code row} of the plan list and closes the first-login hint. */
    private void openPlan(int row) {
        launchStudent();
        phone.item("select_plan_list", row);
        // Waits until the weeks have loaded and the hint's button shows, so the tap below closes
        // the hint and not a loading screen.
        phone.until(() -> !phone.visible("loading_view") && phone.visible("submit_btn"));
        phone.click("submit_btn");
    }

    /** Taps a button of the week that the pager shows. */
    private void tap(String id) {
        phone.click("viewpager>" + id);
    }

    /** Presses back until the screen of cls is on top again. */
    private void backTo(Class<? extends Activity> cls) {
        // At most three backs. The final call then checks that cls is on top and fails the test
        // otherwise.
        for (int i = 0; i < 3 && !cls.isInstance(phone.activity()); i++) {
            phone.back();
        }
        phone.activity(cls);
    }

    /** The video that the player was started with. */
    private String playing() {
        return phone.activity(MediaPlayActivity.class).getIntent().getStringExtra("videoId");
    }

    /** A request to the backend replacement from outside the app (another device, the teacher). */
    private static JSONObject api(String path, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            // params alternate name and value; only values are URL-encoded. For example
            // ("tel","13800138000","fromType","4") gives "tel=13800138000&fromType=4". An odd
            // count throws at params[i + 1].
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18090" + path).openConnection();
            // With output enabled, HttpURLConnection sends a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, and that ends as
            // UncheckedIOException.
            JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            // Fails with the server's Message unless isErr is "0", so callers only ever get
            // successful replies.
            assertEquals(reply.getString("Message"), "0", reply.getString("isErr"));
            return reply;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String token(String tel) {
        // Signs in with the shared test password and returns data.token, which later calls pass as
        // "token".
        return api("/UserLoginByType", "tel", tel, "password", "abc123", "fromType", "4")
                .getJSONObject("data").getString("token");
    }

    /** 张老师 moves class c1 (初三(2)班, which 李明 is in) to week 5 from today. */
    private static void classOnWeek5() {
        // 13900139000 is the number that signs in as the teacher here.
        api("/SetClassStartWeek", "token", token("13900139000"), "classId", "c1", "stweekId", "w5");
    }

    private static View row(ListView list, int position) {
        // getChildAt counts only the laid-out rows, so the adapter position is shifted by the
        // first visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void studentPicksAClassPlanAndSeesItsCurrentWeek() {
        classOnWeek5();
        launchStudent();
        assertEquals("选择学习计划", phone.text("title_txt"));
        ListView plans = phone.view("select_plan_list");
        // Two rows: the student's own plan and the class plan.
        assertEquals(2, plans.getCount());
        assertEquals("我的学习计划", text(row(plans, 0), R.id.plan_name));
        // The own plan has no class details, so its class block is hidden.
        assertEquals(View.GONE, row(plans, 0).findViewById(R.id.plan_class_mesg).getVisibility());
        assertEquals("初三(2)班", text(row(plans, 1), R.id.plan_name));
        assertEquals("普通班", text(row(plans, 1), R.id.class_type));
        assertEquals("老师：张老师", text(row(plans, 1), R.id.class_teacher_name));

        // The class plan runs from the week its teacher set, not from 李明's own start date.
        phone.item("select_plan_list", 1);
        phone.until(() -> phone.visible("text_hint"));
        assertEquals("今日首次登录，奖励10积分", phone.text("text_hint"));
        phone.click("submit_btn");
        assertFalse(phone.visible("select_plan_list"));
        assertEquals("我的学习进度", phone.text("title_txt"));
        // Week 5 of 6 leaves 6 − 5 = 1 week, as the next lines show. Week 5 has no textbook
        // section.
        assertEquals("5", phone.text("title_page"));
        assertEquals("of 6 weeks", phone.text("title_totalpage"));
        assertEquals("距结束还有 1 周", phone.text("learning_end_week"));
        assertFalse(phone.visible("viewpager>book_strong"));
        assertTrue(phone.visible("viewpager>training_all"));
        assertEquals("第5周 综合训练", phone.text("viewpager>zonghe_num"));
    }

    @Test
    public void teacherGoesStraightToTheWeeks() {
        launchTeacher();
        assertFalse(phone.visible("select_plan_list"));
        phone.until(() -> !phone.visible("loading_view"));
        // The teacher lands on week 3, the current week, and sees the sign button too.
        assertEquals("3", phone.text("title_page"));
        assertTrue(phone.visible("title_right_btn"));
    }

    @Test
    public void browsingWeeksTurnsTheCounterAndShowsEachWeeksSections() {
        openPlan(0);
        assertEquals("3", phone.text("title_page"));
        assertEquals("of 6 weeks", phone.text("title_totalpage"));
        // Week 3 of 6 leaves 6 − 3 = 3 weeks.
        assertEquals("距结束还有 3 周", phone.text("learning_end_week"));

        // Week 4 has a textbook but no training section, and week 5 no textbook.
        phone.click("right_img");
        assertEquals("4", phone.text("title_page"));
        assertTrue(phone.visible("viewpager>book_strong"));
        assertFalse(phone.visible("viewpager>training_all"));
        phone.click("right_img");
        assertEquals("5", phone.text("title_page"));
        assertFalse(phone.visible("viewpager>book_strong"));

        // A week after the current one is not open yet.
        tap("jieti_jiqiao");
        assertEquals("该周内容尚未开放，请按学习计划学习", phone.toast());
        phone.activity(MainTabActivity.class);
        assertNull(phone.dialog());

        // At week 1 the left arrow keeps 1, and at week 6 the right arrow gives 6, so the arrows
        // stop at both ends.
        phone.page("viewpager", 0);
        assertEquals("1", phone.text("title_page"));
        phone.click("left_img");
        assertEquals("1", phone.text("title_page"));
        phone.page("viewpager", 5);
        phone.click("right_img");
        assertEquals("6", phone.text("title_page"));
    }

    @Test
    public void theArrowsWaitForTheWeeks() {
        launchStudent();
        // a new server knows none of the old one's tokens: the weeks don't load
        server.stop();
        server = BackendServer.start(18090);
        phone.item("select_plan_list", 0);
        phone.until(() -> "加载失败，点击重试".equals(phone.text("tip_txt")));
        // The arrow tap with no weeks loaded leaves the main tabs on top without failing.
        phone.click("submit_btn").click("right_img");
        phone.activity(MainTabActivity.class);
    }

    @Test
    public void signingInOnceADayAddsThePowerAndHidesTheButton() {
        openPlan(0);
        // Power before signing, so the gain can be checked.
        int power = AppDroid.getInstance().getUserInfo().getPower();
        phone.click("title_right_btn");
        assertEquals("您已连续学习3天，今天签到可获得5点能量，快来签到吧！", phone.text("text_hint"));
        // Cancelling closes the dialog and keeps the button.
        phone.click("cancel_btn");
        assertNull(phone.dialog());
        assertTrue(phone.visible("title_right_btn"));

        phone.click("title_right_btn");
        phone.click("sign_btn");
        assertNull(phone.dialog());
        assertFalse(phone.visible("title_right_btn"));
        // Exactly the 5 points the hint promised.
        assertEquals(power + 5, AppDroid.getInstance().getUserInfo().getPower());

        // Next launch the same day: the server reports the day as signed, so there is no button.
        MainTabActivity first = phone.activity(MainTabActivity.class);
        // After relaunching, the wait accepts only a MainTabActivity other than first, so the
        // checks read the new screens.
        phone.launch().waitMs(3500);
        phone.until(() -> phone.activity() instanceof MainTabActivity && phone.activity() != first);
        phone.item("select_plan_list", 0);
        assertEquals("3", phone.text("title_page"));
        assertFalse(phone.visible("title_right_btn"));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        openPlan(0);
        int power = AppDroid.getInstance().getUserInfo().getPower();
        // 李明 signs in for the day on another device while this screen still offers it.
        api("/UserSign", "token", token("13800138000"), "fromType", "4", "shortProvince", "粤");
        phone.click("title_right_btn");
        phone.click("sign_btn");
        // The server's refusal is a toast. The button stays and the power is unchanged.
        assertEquals("今天已经签到过了", phone.toast());
        assertNull(phone.dialog());
        assertTrue(phone.visible("title_right_btn"));
        assertEquals(power, AppDroid.getInstance().getUserInfo().getPower());
    }

    @Test
    public void theWeeksTextbookAndTrainingContentAndKnowledgePoints() {
        openPlan(0);
        tap("leaning_content_book");
        // The screen is kept so its destruction can be checked after back.
        ActivityTeachingContent book = phone.activity(ActivityTeachingContent.class);
        assertEquals("教学内容", phone.text("title_txt"));
        assertEquals("周六 09:00-11:00", phone.text("tv_schooltime"));
        // ActivityTeachingContent adds its rows into containers; the first row's text is compared
        // trimmed.
        assertEquals("第3课时：名词", rowText(phone.find("llteachsch"), 0).trim());
        assertEquals("整理10个不规则复数名词。", phone.text("tv_writing_homework"));
        assertTrue(phone.visible("huan_ke"));
        phone.back();
        assertTrue(book.isDestroyed());

        // The training content opens the same screen ids with that week's other schedule.
        tap("traning_leaning_content");
        assertEquals("周日 14:00-15:30", phone.text("tv_schooltime"));
        assertEquals("阅读细节定位与完形填空。", rowText(phone.find("llteachcon"), 0).trim());
        phone.back();

        tap("knowledge_book");
        phone.activity(ActivityKnowLedgeAnalysis.class);
        assertEquals("知识点解析", phone.text("title_txt"));
        assertEquals("名词复数的变化", phone.text("knowledge_name"));
        // "#1" is the second knowledge point of the week.
        assertEquals("事实细节题", phone.text("knowledge_name#1"));
        phone.click("video_bg_img");
        assertEquals("cc-k1211", playing());
    }

    /** The text of a row that ActivityTeachingContent added to a container. */
    private static String rowText(View container, int child) {
        // Assumes the child is a TextView, otherwise the cast throws.
        return ((TextView) ((android.view.ViewGroup) container).getChildAt(child)).getText().toString();
    }

    @Test
    public void theWeeksExplanationAndSkillVideos() {
        openPlan(0);
        tap("speak_video");
        phone.activity(ActivityWeekVideoList.class);
        assertEquals("本周视频", phone.text("title_txt"));
        assertEquals("1.名词复数的变化", phone.text("tv_week_video_list_parent_txt"));
        phone.click("img_grid_child");
        assertEquals("cc-k1211-c1", playing());
        // The player also gets the section's title as the "title" extra.
        assertEquals("经典例题视频", phone.activity(MediaPlayActivity.class).getIntent().getStringExtra("title"));
        backTo(ActivityWeekVideoList.class);

        phone.click("tv_knowledge_skill");
        assertEquals("1. 名词复数速记口诀", phone.text("tv_week_video_list_parent_txt"));
        assertEquals("2. 阅读细节定位法", phone.text("tv_week_video_list_parent_txt#1"));
        phone.click("img_list_child_right");
        assertEquals("cc-s4", playing());
        backTo(ActivityWeekVideoList.class);
        phone.click("btn_in_skill");
        phone.activity(ActivitySkillInfo.class);
        assertEquals("1.名词复数速记口诀", phone.text("tv_week_video_list_parent_txt"));
        phone.click("btn_skill_list_importent");
        QuestionActivity quiz = phone.activity(QuestionActivity.class);
        // Opened from the week videos, the practice gets sType 0. From the week's skill training
        // below it gets 1, both for skill s4.
        assertEquals("s4", quiz.getIntent().getStringExtra("sId"));
        assertEquals(0, quiz.getIntent().getIntExtra("sType", -1));
    }

    @Test
    public void theWeeksCommonSkillsAndSkillTraining() {
        openPlan(0);
        tap("jieti_jiqiao");
        phone.activity(ActivityCommonSkillList.class);
        assertEquals("通用技巧", phone.text("title_txt"));
        assertEquals("1. 名词复数速记口诀", phone.text("tv_week_video_list_parent_txt"));
        phone.click("play_btn_img_list_child_right");
        assertEquals("cc-s4", playing());
        backTo(ActivityCommonSkillList.class);
        phone.click("btn_in_skill");
        phone.activity(ActivitySkillInfo.class);
        assertEquals("1.名词复数速记口诀", phone.text("tv_week_video_list_parent_txt"));
        backTo(MainTabActivity.class);

        tap("jiqiao_traning");
        phone.activity(ActivitySkillInfo.class);
        assertEquals("技巧训练", phone.text("title_txt"));
        assertEquals("本周技巧训练", phone.text("title_txt_second"));
        phone.click("play_btn");
        phone.click("btn_ok_dialog");
        assertEquals("cc-s4", playing());
        backTo(ActivitySkillInfo.class);

        // Opened from the week, the practice is asked for the tapped item's skill.
        phone.click("btn_skill_other");
        QuestionActivity quiz = phone.activity(QuestionActivity.class);
        assertEquals("s4", quiz.getIntent().getStringExtra("sId"));
        assertEquals(1, quiz.getIntent().getIntExtra("sType", -1));
    }

    @Test
    public void theWeeksKeyPoints() {
        openPlan(0);
        tap("importent_jiexi");
        phone.activity(ActivityImportantAnalys.class);
        assertEquals("本周重点解析", phone.text("title_txt"));
        assertEquals("1. 不规则名词复数", phone.text("tv_important_analysi_title"));
        assertEquals("child、man、foot 等不规则复数", phone.text("tv_important_analysi_txt"));
        phone.click("play_btn_imporment");
        assertEquals("cc-imp-w3", playing());
    }

    @Test
    public void aWeekWithoutKeyPointsSaysSoAndStays() {
        // The class plan, row 1, then starts at week 5, which has no key points.
        classOnWeek5();
        openPlan(1);
        assertEquals("5", phone.text("title_page"));
        tap("importent_jiexi");
        // The toast is the only reaction; no screen or dialog opens.
        assertEquals("内容维护中，敬请期待", phone.toast());
        phone.activity(MainTabActivity.class);
        assertNull(phone.dialog());
    }
}
