/*
 * Tests the student's wrong-question book and fallible-points screens, which both display
 * expandable lists whose state is read straight from the adapter. openProfile reaches MyActivity
 * from the me tab. list and loadMoreShown inspect the adapter of the current android:list,
 * treating the last child of a month as its load-more row. choiceOf finds the options of one
 * question among the pages the pager keeps loaded. answerWrong posts wrong answers with the app's
 * own token so the backend records them before the screen loads.
 */
package com.garrenex.mrobot.wrongbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.logic.my.model.KnowledgeAnalysisInfo;
import com.garrenex.mrobot.ui.my.FallibleAnalysisActivity;
import com.garrenex.mrobot.ui.my.FalliblePointsActivity;
import com.garrenex.mrobot.ui.my.KAnswerResultActivity;
import com.garrenex.mrobot.ui.my.MyActivity;
import com.garrenex.mrobot.ui.my.WrongQuestionActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The wrong-question book and the fallible knowledge points, from a student's profile.
 * 李明 answered q2 and q8 wrong two days ago and q12 forty days ago.
 */
public class WrongBookTest extends AppCase {

    private void openProfile() {
        // Waits for the avatar on the me tab before tapping it to open the profile.
        phone.click("me_lay").until(() -> phone.visible("im_left_img"));
        phone.click("im_left_img").activity(MyActivity.class);
    }

    private ExpandableListAdapter list() {
        return ((ExpandableListView) phone.find("android:list")).getExpandableListAdapter();
    }

    /** Whether the "load more" row of a month shows. */
    private boolean loadMoreShown(int group) {
        ExpandableListView view = phone.view("android:list");
        // The last child is taken as the load-more row, so the group needs at least one child; the
        // row is built through the adapter with no recycled view and its more_child_btn checked.
        int last = list().getChildrenCount(group) - 1;
        View row = list().getChildView(group, last, true, null, view);
        return row.findViewById(R.id.more_child_btn).getVisibility() == View.VISIBLE;
    }

    /** The options of the loaded question page with this text (the pager holds its neighbours too). */
    private ViewGroup choiceOf(String question) {
        // The loop has no upper bound, so the caller must name a question whose page is loaded;
        // the question text is read from the page that holds the options.
        for (int i = 0; ; i++) {
            ViewGroup options = phone.view("choice_view#" + i);
            TextView content = ((View) options.getParent()).findViewById(R.id.content_txt);
            if (content.getText().toString().contains(question)) {
                return options;
            }
        }
    }

    /** Submits every given question wrong through the backend, as another practice of the student's would. */
    private void answerWrong(String kId, String... qIds) throws Exception {
        // Each question gets one entry whose options hold only "x", which records it as answered
        // wrong.
        StringBuilder result = new StringBuilder("{\"result\":[");
        for (String qId : qIds) {
            result.append("{\"qId\":\"").append(qId).append("\",\"options\":[\"x\"]},");
        }
        result.append("]}");
        // The form carries the app's current token, edition 4, power 0, takeTime 1000 and the
        // URL-encoded result; setDoOutput makes the connection a POST.
        String form = "token=" + AppDroid.getInstance().getUserInfo().getToken() + "&fromType=4&power=0&takeTime=1000&kId=" + kId
                + "&answerResult=" + URLEncoder.encode(result.toString(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18090/KSubmitAnswer").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // isErr "0" in the reply confirms the submit before the test opens the book.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"isErr\":\"0\""));
    }

    @Test
    public void monthListOpensAWrongQuestionForReview() {
        launchStudent();
        openProfile();
        phone.click("wrong_library_item").activity(WrongQuestionActivity.class);
        assertEquals(2, list().getGroupCount());
        // The title is formatted from two days ago, when the fixture's q2 and q8 were answered;
        // q12, forty days old, makes the second month.
        String month = new SimpleDateFormat("yyyy年MM月").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        assertEquals(month, phone.text("title_date_desc"));
        assertEquals("2", phone.text("wrong_question_num"));

        // The second question of the month (q8, a fill-in) opens on its own page, in review.
        phone.child("android:list", 0, 1).activity(QuestionActivity.class);
        phone.until(() -> phone.visible("answer_analysis_lay"));
        assertEquals("2/2", phone.text("title_txt"));
        assertEquals("填空题", phone.text("type_txt"));
        assertFalse(phone.visible("title_right_btn"));
        assertFalse(phone.visible("time_txt"));

        phone.back();
        assertEquals("错题练习还没有完成，确定退出吗？", phone.text("android:message"));
        phone.click("android:button1").activity(WrongQuestionActivity.class);
    }

    @Test
    public void loadMoreDropsTheQuestionsAlreadyShownFromPageZero() throws Exception {
        launchStudent();
        // Answering q1 to q13 now moves q2, q8 and q12 into this month too, so one month holds 13.
        answerWrong("k1", "q1", "q2", "q3", "q4", "q5", "q6", "q7", "q8", "q9", "q10", "q11", "q12", "q13");
        openProfile();
        phone.click("wrong_library_item").activity(WrongQuestionActivity.class);
        assertEquals(1, list().getGroupCount());
        assertEquals("13", phone.text("wrong_question_num"));
        assertEquals(6, list().getChildrenCount(0));
        assertTrue(loadMoreShown(0));

        // Page 0 repeats the five shown and adds the next five; page 1 adds the last three.
        phone.child("android:list", 0, 5);
        assertEquals(11, list().getChildrenCount(0));
        assertTrue(loadMoreShown(0));
        phone.child("android:list", 0, 10);
        assertEquals(14, list().getChildrenCount(0));
        assertFalse(loadMoreShown(0));
    }

    @Test
    public void emptyBookShowsEmptyLists() {
        // Signs in as the classmate on edition 4, role 1, whose book is empty.
        launchSignedIn("13800138005", "王芳", "abc123", "4", 1);
        openProfile();
        phone.click("wrong_library_item").activity(WrongQuestionActivity.class);
        assertEquals(0, list().getGroupCount());
        // An empty list must not leave the loading view showing, even after a pull-up.
        assertFalse(phone.visible("loading_view"));
        phone.back().click("wrong_knowledge_item").activity(FalliblePointsActivity.class);
        assertEquals(0, list().getGroupCount());
        phone.pull("fallible_listView", true);
        assertEquals(0, list().getGroupCount());
        assertFalse(phone.visible("loading_view"));
    }

    @Test
    public void falliblePointsPageOnPullUpAndReloadOnPullDown() throws Exception {
        launchStudent();
        openProfile();
        phone.click("wrong_knowledge_item").activity(FalliblePointsActivity.class);
        // Page 0 holds three fallible points, the first at 100%.
        assertEquals(3, list().getGroupCount());
        assertEquals("不规则动词的过去式", phone.text("parent_item_text"));
        assertEquals("100%", phone.text("wrong_text"));

        // A fourth point meanwhile: pulling up appends page 1, which is empty (page 0 again would
        // make seven); pulling down reloads page 0 in place of what is shown.
        answerWrong("k1111", "q1");
        phone.pull("fallible_listView", true);
        assertEquals(3, list().getGroupCount());
        phone.pull("fallible_listView", false);
        assertEquals(4, list().getGroupCount());
        // After the reload the new point k1111 is the fourth group, read through getkName.
        assertEquals("规则动词的过去式", ((KnowledgeAnalysisInfo) list().getGroup(3)).getkName());
    }

    @Test
    public void practiseAFalliblePointThenReviewItsWrongQuestions() {
        launchStudent();
        openProfile();
        phone.click("wrong_knowledge_item").activity(FalliblePointsActivity.class);
        // Expands group 1 to reach its first child, whose konwledge_id opens the analysis of
        // 名词复数的变化.
        phone.child("android:list", 1, 0);
        phone.click("konwledge_id").activity(FallibleAnalysisActivity.class);
        assertEquals("名词复数的变化", phone.text("knowledge_fallible_name"));
        phone.back();

        // Practise 名词复数的变化 (q4, q6, q8): q4 answered wrong, the others left blank.
        phone.click("teaching_target").activity(QuestionActivity.class);
        phone.until(() -> phone.visible("choice_view"));
        assertEquals("1/3", phone.text("title_txt"));
        // The pager keeps neighbouring pages loaded, so the options are found by question text
        // before the first one is clicked.
        choiceOf("three ____ on the desk").getChildAt(0).performClick();
        // The dialog raised by the unanswered questions is confirmed with button1.
        phone.click("title_right_btn").click("android:button1");
        phone.until(() -> phone.activity() instanceof KAnswerResultActivity);

        // At most three backs leave the result and question screens until the fallible list is on
        // top.
        for (int i = 0; i < 3 && !(phone.activity() instanceof FalliblePointsActivity); i++) {
            phone.back();
        }
        phone.activity(FalliblePointsActivity.class);
        phone.child("android:list", 1, 0).click("my_fallible_question").activity(QuestionActivity.class);
        phone.until(() -> phone.visible("answer_analysis_lay"));
        // Review holds two questions; reading both pages, the text must include the answered
        // question and (knife) but not How many, and pages is the failure message.
        assertEquals("1/2", phone.text("title_txt"));
        String pages = phone.screen() + phone.page("viewpager", 1).screen();
        assertTrue(pages, pages.contains("three ____ on the desk") && pages.contains("(knife)") && !pages.contains("How many"));
        phone.back();
        // Leaving this review asks with different wording from the wrong-book review.
        assertEquals("错题训练还没有完成，确定退出吗？", phone.text("android:message"));
    }
}
