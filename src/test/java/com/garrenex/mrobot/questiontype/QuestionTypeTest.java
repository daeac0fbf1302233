/*
 * Covers the question-type tab and a type's page: its lead video, its further videos, its worked
 * examples and its skill practice, each ending on a player or on SkillResultActivity. Repeated
 * views are read by adding "#i" to an id and stepping i until a view is no longer visible, so
 * texts and marks return values in screen order. Result marks are compared by the drawable
 * resource each row's background was created from, read through Robolectric's shadow.
 */
package com.garrenex.mrobot.questiontype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.ui.analyquestions.ActivityTypeQuestionList;
import com.garrenex.mrobot.ui.analyquestions.TypeQuestionVideoActivity;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.SkillResultActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The question-type tab (AnalyQuestiongFragment) and a type's page: t11 时态辨析, t12 名词辨析, t34 书面表达. */
public class QuestionTypeTest extends AppCase {

    /** Texts of the shown views with this id, in screen order. */
    private List<String> texts(String id) {
        List<String> out = new ArrayList<>();
        // Stops at the first index that is not visible, so an id with no visible view gives an
        // empty list.
        for (int i = 0; phone.visible(id + "#" + i); i++) {
            out.add(phone.text(id + "#" + i));
        }
        return out;
    }

    /** Opens the tab and the n-th type of the group that is open. */
    private void openType(int n) {
        launchStudent();
        // The index n counts types within the group that opens by default.
        phone.click("teaching_lay").click("rl_analy_question#" + n);
        phone.activity(ActivityTypeQuestionList.class);
    }

    /** Taps option n (0 = A) on page {@code page} of the quiz. */
    private void pick(int page, int n) {
        phone.page("viewpager", page).click("viewpager>answer_lay#" + n);
    }

    /** The right / wrong / unanswered marks of the result rows. */
    private List<Integer> marks() {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; phone.visible("index_text#" + i); i++) {
            TextView index = phone.view("index_text#" + i);
            // The shadow gives the resource id the background was inflated from, to compare with
            // R.drawable values.
            out.add(shadowOf(index.getBackground()).getCreatedFromResId());
        }
        return out;
    }

    @Test
    public void opensATypeWithItsVideoAndExamples() {
        launchStudent();
        phone.click("teaching_lay");
        // the first group is open
        assertEquals(List.of("时态辨析", "名词辨析"), texts("question_top_item_child_txt"));
        phone.click("rl_analy_question");
        phone.activity(ActivityTypeQuestionList.class);
        assertEquals("时态辨析", phone.text("title_txt"));
        assertEquals("更多视频(2)", phone.text("more_btn"));
        assertEquals(List.of("重点例题1", "重点例题2"), texts("btn_question_name"));
        phone.click("simpleDraweeView_top_title");
        // The top image opens MediaPlayActivity with the type's first video id. Finishing the
        // player and settling returns to the list.
        assertEquals("cc-t11-1", phone.activity(MediaPlayActivity.class).getIntent().getStringExtra("videoId"));
        phone.activity().finish();
        phone.settle();

        // a type with one video has no "more"
        phone.click("title_left_btn").click("rl_analy_question#1");
        assertEquals("名词辨析", phone.text("title_txt"));
        assertFalse(phone.visible("more_btn"));
        assertEquals(List.of("重点例题1"), texts("btn_question_name"));
    }

    @Test
    public void showsATypesOtherVideos() {
        openType(0);
        phone.click("more_btn");
        phone.activity(TypeQuestionVideoActivity.class);
        assertEquals(List.of("时态辨析解题思路", "时态辨析常见陷阱"), texts("video_name"));
        phone.item("video_list", 1);
        assertEquals("cc-t11-2", phone.activity(MediaPlayActivity.class).getIntent().getStringExtra("videoId"));
    }

    @Test
    public void practisesOneExampleAndSeesTheResult() {
        openType(0);
        phone.click("btn_question_name#1");
        phone.activity(QuestionActivity.class);
        assertEquals("1/1", phone.text("title_txt"));
        pick(0, 0);
        // Its single question is answered, so submit needs no confirmation; the result row for it
        // carries wrong_apk.
        phone.click("title_right_btn");

        phone.activity(SkillResultActivity.class);
        assertEquals("时态辨析", phone.text("result_title"));
        assertEquals(List.of("不规则动词的过去式"), texts("right_text_result"));
        assertEquals(List.of(R.drawable.wrong_apk), marks());
        // Back returns to the type's page, not to the tab.
        phone.back();
        phone.activity(ActivityTypeQuestionList.class);
        assertEquals("时态辨析", phone.text("title_txt"));
    }

    @Test
    public void studiesATypesSkill() {
        openType(0);
        phone.click("btn_skill_study");
        phone.activity(QuestionActivity.class);
        assertEquals("1/4", phone.text("title_txt"));
        pick(0, 1);
        pick(1, 0);
        // Two of four answered, so submitting needs button1 to confirm.
        phone.click("title_right_btn").click("android:button1");

        phone.activity(SkillResultActivity.class);
        assertEquals(List.of("规则动词的过去式", "不规则动词的过去式", "现在完成时的构成", "规则动词的过去式"),
                texts("right_text_result"));
        // Rows are marked right_apk, wrong_apk, then weizuo_apk for each of the two unanswered
        // ones.
        assertEquals(List.of(R.drawable.right_apk, R.drawable.wrong_apk, R.drawable.weizuo_apk, R.drawable.weizuo_apk), marks());
    }

    @Test
    public void aTypeWithoutPracticeSaysSo() {
        launchStudent();
        // List item 4 opens the fifth group, whose fourth type has no practice.
        phone.click("teaching_lay").item("android:list", 4);
        phone.click("rl_analy_question#3");
        assertEquals("书面表达", phone.text("title_txt"));
        phone.click("btn_skill_study");
        phone.activity(ActivityTypeQuestionList.class);
        // Skill study stays on the list and shows the nei_rong_weihu string as a toast.
        assertEquals(phone.activity().getString(R.string.nei_rong_weihu), phone.toast());
    }
}
