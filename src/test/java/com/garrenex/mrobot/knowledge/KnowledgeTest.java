/*
 * Drives the student app's knowledge tab through a simulated phone against the local backend. It
 * checks that the point tree opens level by level and closes the same way, and that a leaf point
 * leads to its analysis page, its videos and a practice quiz with a graded result. It also checks
 * that a server refusal leaves no spinner behind. openLeaf launches the app itself, so a test
 * calls it first. pick assumes the quiz activity is showing, and texts reads whatever list is on
 * screen at the time of the call.
 */
package com.garrenex.mrobot.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.learningplan.ActivityKnowLedgeAnalysis;
import com.garrenex.mrobot.ui.my.KAnswerResultActivity;
import com.garrenex.mrobot.ui.question.KnowledgeVideoActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import backend.BackendServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The knowledge tab (KnowledgeLeaningFragment): the tree k1 语法 → k11 时态 → k111 一般过去时 → k1111 …. */
public class KnowledgeTest extends AppCase {

    /** Texts of the shown views with this id, in screen order. */
    private List<String> texts(String id) {
        // Probes id#0, id#1, … and stops at the first index that is not visible, so a hidden row
        // in the middle ends the list early. An id with no shown views gives an empty list. For
        // the two top rows it reads #0 and #1 and stops at #2.
        List<String> out = new ArrayList<>();
        for (int i = 0; phone.visible(id + "#" + i); i++) {
            out.add(phone.text(id + "#" + i));
        }
        return out;
    }

    /** Opens the tab and drills to 一般过去时, with 规则动词的过去式 opened. */
    private void openLeaf() {
        launchStudent();
        // Each tap acts on the list loaded by the tap before it: the first top item, then its
        // first child, then that child's first child. This lands on the third level.
        phone.click("blanket_rules_lay").click("rl_top").click("tv_top_txt_child").click("tv_top_txt_child");
        // Opens row 0 of the third-level list, the first point under that tense.
        phone.item("listview_child_third", 0);
    }

    /** Taps option n (0 = A) on page {@code page} of the quiz. */
    private void pick(int page, int n) {
        // Turns the pager to the page before tapping, so the option index is resolved on that page
        // and not on whichever page was showing.
        phone.page("viewpager", page).click("viewpager>answer_lay#" + n);
    }

    @Test
    public void drillsDownAndBackUp() {
        launchStudent();
        phone.click("blanket_rules_lay");
        // At the top level only the top list shows: neither the right pane nor the back button.
        assertEquals(List.of("语法", "阅读与听力"), texts("tv_top_txt"));
        assertFalse(phone.visible("ll_knowledge_right"));
        assertFalse(phone.visible("title_left_btn"));

        // Opening a top item shows its children and the back button, but the title row stays
        // hidden until one level deeper.
        phone.click("rl_top");
        assertEquals(List.of("时态", "名词"), texts("tv_top_txt_child"));
        assertFalse(phone.visible("ll_title_txt_child"));
        assertTrue(phone.visible("title_left_btn"));
        phone.click("tv_top_txt_child");
        assertEquals("时态", phone.text("title_txt_child"));
        assertEquals(List.of("一般过去时", "现在完成时"), texts("tv_top_txt_child"));
        phone.click("tv_top_txt_child");
        assertEquals("一般过去时", phone.text("title_txt_child"));
        // At the third level the rows come in a different list id from the two levels above.
        assertEquals(List.of("规则动词的过去式", "不规则动词的过去式"), texts("tv_week_video_list_parent_txt_third"));

        // each top item keeps its own place in the tree
        phone.click("rl_top#1");
        // Switching to the second top item shows that item's own children, not the tense path
        // opened under the first one.
        assertEquals(List.of("阅读理解", "听力理解", "短文改错", "完形填空"), texts("tv_top_txt_child"));
        phone.click("rl_top");
        assertEquals("一般过去时", phone.text("title_txt_child"));
        assertEquals(List.of("规则动词的过去式", "不规则动词的过去式"), texts("tv_week_video_list_parent_txt_third"));

        // iv_title_txt_child steps up one level. Two taps from the third level return to the first
        // level, where the title row is hidden again.
        phone.click("iv_title_txt_child");
        assertEquals("时态", phone.text("title_txt_child"));
        assertEquals(List.of("一般过去时", "现在完成时"), texts("tv_top_txt_child"));
        phone.click("iv_title_txt_child");
        assertFalse(phone.visible("ll_title_txt_child"));
        assertEquals(List.of("时态", "名词"), texts("tv_top_txt_child"));

        // a list still loading for one top item is not filed under the next one tapped
        phone.find("tv_top_txt_child#1").performClick(); // 名词
        phone.click("rl_top#1");
        assertEquals(List.of("阅读理解", "听力理解", "短文改错", "完形填空"), texts("tv_top_txt_child"));
        // From inside the tree, title_left_btn goes all the way back to the top list and hides the
        // right pane.
        phone.click("title_left_btn");
        assertFalse(phone.visible("ll_knowledge_right"));
        assertFalse(phone.visible("title_left_btn"));
        assertEquals(List.of("语法", "阅读与听力"), texts("tv_top_txt"));
    }

    @Test
    public void opensAPointsAnalysisAndVideos() {
        openLeaf();
        phone.click("iv_third");
        phone.activity(ActivityKnowLedgeAnalysis.class);
        assertEquals("规则动词的过去式", phone.text("knowledge_name"));
        // The analysis text is compared verbatim with the backend fixture's content for this
        // point.
        assertEquals("一般在动词后加 -ed，如 play→played，stop→stopped。", phone.text("knowledge_content"));

        phone.click("video_btn");
        phone.activity(KnowledgeVideoActivity.class);
        assertEquals("规则动词的过去式", phone.text("video_list_parent_txt"));
        assertTrue(phone.visible("img_grid_child"));
        phone.click("video_bg_img");
        // The player receives the point's video id through the "videoId" intent extra.
        assertEquals("cc-k1111", phone.activity(MediaPlayActivity.class).getIntent().getStringExtra("videoId"));

        // Finishes the player, then lets the app settle before the two back taps close the video
        // list and the analysis page.
        phone.activity().finish();
        phone.settle();
        phone.click("title_left_btn").click("title_left_btn");
        phone.activity(MainTabActivity.class);
        // the "requesting" spinner of the tap is gone
        assertNull(phone.dialog());
    }

    @Test
    public void practisesAPointAndSeesTheGradedResult() {
        openLeaf();
        phone.click("iv_third_right");
        phone.activity(QuestionActivity.class);
        // "1/3" is the page counter: question one of three.
        assertEquals("1/3", phone.text("title_txt"));
        // Only two of the three questions are answered, so submitting asks to confirm and names
        // one unanswered question.
        pick(0, 1);
        pick(1, 0);
        phone.click("title_right_btn");
        assertEquals("还有1道题未作答，确定要交卷吗？", phone.text("android:message"));
        phone.click("android:button1");

        phone.activity(KAnswerResultActivity.class);
        assertEquals("33", phone.text("score_text"));
        assertEquals("规则动词的过去式", phone.text("kName_text"));
        assertEquals(List.of("1", "2"), texts("index_text"));
        // Opening the first result entry gives a two-question review that shows the analysis for
        // its first question.
        phone.item("qId_list", 0);
        phone.activity(QuestionActivity.class);
        assertEquals("1/2", phone.text("title_txt"));
        assertEquals("yesterday afternoon 表示过去，play 加 -ed。", phone.text("analysis_txt"));
    }

    @Test
    public void aRefusalOfTheServerIsShown() {
        openLeaf();
        // a new server knows none of the old one's tokens
        server.stop();
        server = BackendServer.start(18090);
        phone.click("iv_third");
        assertEquals("登录已失效，请重新登录", phone.toast());
        phone.activity(MainTabActivity.class);
        assertNull(phone.dialog());
        phone.click("iv_third_right");
        phone.activity(MainTabActivity.class);
        assertNull(phone.dialog());
    }
}
