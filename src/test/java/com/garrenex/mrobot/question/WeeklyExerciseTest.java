/*
 * Runs one week's exercise for the student from start to result, then checks what follows: the
 * answer sheet, the submit and leave confirmations, the result page, the wrong-question book and
 * the review of wrong answers. startWeek is shared with GradingRulesTest. It expects the student
 * to be launched already, picks the first plan, waits for loading to finish and opens the given
 * week's exercise. The dialog texts count unanswered questions out of seven, and scores are the
 * right fraction rounded to a whole percent.
 */
package com.garrenex.mrobot.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.my.WrongQuestionActivity;
import com.garrenex.mrobot.ui.question.AnswerResultActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The weekly exercise as 李明 on his own plan, whose current week 3 has 7
 * questions: q4, q6 (choice), q8 (fill), a task-based reading (q14, q15) and a cloze (q16, q17).
 */
public class WeeklyExerciseTest extends AppCase {

    /** Signs in, opens the own plan, turns to week {@code week} and starts its exercise. */
    static void startWeek(device.Phone phone, int week) {
        // The submit button is tapped only after the loading view is gone and the hint is visible.
        phone.item("select_plan_list", 0);
        phone.until(() -> !phone.visible("loading_view") && phone.visible("text_hint"));
        phone.click("submit_btn");
        // Weeks are viewpager pages numbered from 0, so week 3 is page 2.
        phone.page("viewpager", week - 1).click("viewpager>question_traning");
        // Returns only once QuestionActivity shows its submit button, so callers can answer right
        // away.
        phone.until(() -> phone.activity() instanceof QuestionActivity && phone.visible("title_right_btn"));
    }

    private void startThisWeek() {
        launchStudent();
        startWeek(phone, 3);
    }

    /** Taps option n (0 = A) of the question on the current page. */
    private void pick(int n) {
        phone.click("viewpager>answer_lay#" + n);
    }

    /**
     * Reads the message view of the open dialog; with no dialog open, phone.dialog() is null and
     * this throws.
     */
    private String dialogMessage() {
        return ((TextView) phone.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers q4 right and q6 wrong, leaves the other five blank and submits. */
    private void answerTwoAndSubmit() {
        pick(2);
        phone.page("viewpager", 1);
        pick(0);
        phone.click("title_right_btn");
        // Seven questions less the two answered leaves 5 in the confirmation.
        assertEquals("还有5道题未作答，确定要交卷吗？", dialogMessage());
        phone.click("android:button1").activity(AnswerResultActivity.class);
    }

    @Test
    public void answerSubmitAndReadTheResult() {
        startThisWeek();
        assertEquals("1/7", phone.text("title_txt"));
        assertEquals("单项选择", phone.text("type_txt"));
        assertEquals("0", phone.text("power_text"));

        // Option C is q4's key; the points rise from 0 to 2 after the one-second wait.
        pick(2);
        assertEquals("√", phone.text("viewpager>index_txt#2"));
        phone.waitMs(1000);
        assertEquals("2", phone.text("power_text"));
        phone.page("viewpager", 1);
        pick(0);
        assertEquals("×", phone.text("viewpager>index_txt#0"));
        assertEquals("2", phone.text("power_text"));

        // the answer sheet counts the answers; a number jumps to its question
        phone.click("title_txt");
        assertEquals("1", phone.text("right_text"));
        assertEquals("1", phone.text("wrong_text"));
        assertEquals("5", phone.text("no_answer_text"));
        // Item 1 of the third grid is the fifth question overall; picking it closes the sheet and
        // shows "5/7".
        phone.item("index_grid#2", 1);
        assertFalse(phone.visible("question_index_lay"));
        assertEquals("5/7", phone.text("title_txt"));
        assertEquals("Students can keep the books for two ____.", phone.text("viewpager>content_txt"));

        phone.click("title_right_btn");
        assertEquals("还有5道题未作答，确定要交卷吗？", dialogMessage());
        phone.click("android:button1").activity(AnswerResultActivity.class);

        // 1 of 7 right; the points are on the noun knowledge point, with q6 (wrong) and q8 (blank)
        assertEquals("14", phone.text("score_text"));
        assertEquals("李明", phone.text("name_text"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), phone.text("date_text"));
        assertEquals("1.名词复数的变化", phone.text("kName_text"));
        assertEquals(2, ((android.widget.GridView) phone.view("qId_list")).getCount());

        // the wrong answer is in the wrong-question book now, newest first
        phone.back().activity(MainTabActivity.class);
        phone.click("me_lay").click("im_left_img").click("wrong_library_item").activity(WrongQuestionActivity.class);
        phone.until(() -> phone.visible("title_date_desc"));
        ((android.widget.ExpandableListView) phone.view("android:list")).expandGroup(0);
        phone.settle();
        assertEquals("How many ____ are there in your class?", phone.text("question_name"));
    }

    @Test
    public void reviewTheWrongAnswersFromTheResult() {
        startThisWeek();
        answerTwoAndSubmit();

        phone.item("qId_list", 0).activity(QuestionActivity.class);
        // The review holds only the two listed questions and is read-only: no submit button, no
        // timer, and the analysis is shown.
        assertEquals("1/2", phone.text("title_txt"));
        assertFalse(phone.visible("title_right_btn"));
        assertFalse(phone.visible("time_txt"));
        assertEquals("How many ____ are there in your class?", phone.text("viewpager>content_txt"));
        assertEquals("×", phone.text("viewpager>index_txt#0"));
        assertEquals("child 的复数是不规则变化 children。", phone.text("viewpager>analysis_txt"));
        phone.page("viewpager", 1);
        assertEquals("2/2", phone.text("title_txt"));
        assertEquals("knives", phone.text("viewpager>correct_txt"));

        // Back returns to the unchanged result, and a second back returns to the main tab.
        phone.back().activity(AnswerResultActivity.class);
        assertEquals("14", phone.text("score_text"));
        phone.back().activity(MainTabActivity.class);
    }

    @Test
    public void submittingWithBlanksAsksFirstAndCancelKeepsAnswering() {
        startThisWeek();
        phone.click("title_right_btn");
        assertEquals("还有7道题未作答，确定要交卷吗？", dialogMessage());
        // button2 cancels submitting and closes the dialog.
        phone.click("android:button2");
        assertNull(phone.dialog());
        // leaving asks too
        phone.back();
        // Back during an unsubmitted exercise asks first; cancelling keeps QuestionActivity.
        assertEquals("本次练习还没有提交，确定退出吗？", dialogMessage());
        phone.click("android:button2");
        phone.activity(QuestionActivity.class);

        // every question answered (all right): the paper goes without asking
        pick(2);
        phone.page("viewpager", 1);
        pick(2);
        // Pages 2 to 4 are the three blanks in order, so fills[page - 2] gives each page its
        // answer.
        String[] fills = {"knives", "three", "weeks"};
        for (int page = 2; page < 5; page++) {
            phone.page("viewpager", page).type("viewpager>input_edt", fills[page - 2]).click("viewpager>ok_btn");
        }
        phone.page("viewpager", 5);
        pick(0);
        phone.page("viewpager", 6);
        pick(1);
        // With nothing left blank, no dialog appears and submit goes straight to the result; 7 of
        // 7 gives 100.
        phone.click("title_right_btn").activity(AnswerResultActivity.class);
        assertEquals("100", phone.text("score_text"));
    }
}
