/*
 * Signs in as the seeded student, opens the exam list from Me and works through the second paper.
 * It then checks the graded result screen and its answer sheet. sheet() turns the result's grids
 * into one string, based on which drawable each cell was built from, so one assertion covers every
 * question's mark. The third test uses an account whose plan level has no paper.
 */
package com.garrenex.mrobot.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.ui.my.MyActivity;
import com.garrenex.mrobot.ui.my.SimulationExamActivity;
import com.garrenex.mrobot.ui.my.SimulationExamResultActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The simulation exam from Me. 李明's plan level has three papers; the second
 * (this week's) has 12 questions: q5, q6 (choice), q9, q10 (fill, two blanks), task-based reading
 * q14 (key "three"), q15, dialogue cloze q18, q19, dialogue reading q20, q21, listening q22, q23.
 */
public class SimulationExamTest extends AppCase {

    /** From Me opens the paper list and starts its second paper. */
    private void startSecondPaper() {
        phone.click("me_lay").click("im_left_img").click("simulation_test_item");
        phone.activity(SimulationExamActivity.class);
        // The list is expected to hold four rows, and row 2 is the paper started here.
        assertEquals(4, ((ListView) phone.view("android:list")).getCount());
        phone.item("android:list", 2);
        // Also waits for the hand-in button, because later steps click it.
        phone.until(() -> phone.activity() instanceof QuestionActivity && phone.visible("title_right_btn"));
    }

    private void pick(int n) {
        // Taps option n of the answer rows on the pager's visible page.
        phone.click("viewpager>answer_lay#" + n);
    }

    private String dialogMessage() {
        // Reads the text of the dialog currently shown from the platform's standard message view.
        return ((TextView) phone.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The answer sheet of the result, one letter a cell: R right, W wrong, - blank; a space between types. */
    private String sheet() {
        ListView types = phone.view("select_listView");
        StringBuilder marks = new StringBuilder();
        for (int t = 0; t < types.getAdapter().getCount(); t++) {
            GridView grid = types.getAdapter().getView(t, null, types).findViewById(R.id.index_grid);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // The background's resource id decides the mark, so any other drawable, including
                // an unanswered cell's, counts as blank.
                int bg = shadowOf(grid.getAdapter().getView(i, null, grid).getBackground()).getCreatedFromResId();
                marks.append(bg == R.drawable.right_apk ? 'R' : bg == R.drawable.wrong_apk ? 'W' : '-');
            }
            // One space is added after each type and the result is trimmed, so the type groups
            // stay apart.
            marks.append(' ');
        }
        return marks.toString().trim();
    }

    @Test
    public void takeAPaperAndReadTheGradedResult() {
        launchStudent();
        startSecondPaper();
        // The title shows the current question over the paper's 12.
        assertEquals("1/12", phone.text("title_txt"));
        assertFalse(phone.visible("power_text"));

        // no right or wrong while the exam runs, only the pick
        pick(1);
        assertEquals("B", phone.text("viewpager>index_txt#1"));
        assertFalse(phone.view("viewpager>index_txt#1").isEnabled());
        // Pages follow the question order: page 1 is q6, page 3 q10, page 4 q14, page 6 q18 and
        // page 8 q20.
        phone.page("viewpager", 1);
        pick(0);
        phone.page("viewpager", 3);
        assertFalse(phone.visible("viewpager>ok_btn"));
        // Fills the two blanks of q10 by index.
        phone.type("viewpager>input_edt#0", "watched").type("viewpager>input_edt#1", "cleaned");
        // the paper's key is plain ("three"; practice also takes "3")
        phone.page("viewpager", 4).type("viewpager>input_edt", "three");
        phone.page("viewpager", 6);
        assertEquals("提高完形", phone.text("type_txt"));
        pick(0);
        phone.page("viewpager", 8);
        assertEquals("提高阅读", phone.text("type_txt"));
        pick(1);

        phone.back();
        assertEquals("模拟考试还没有交卷，确定退出吗？", dialogMessage());
        // button2 is the dialog's negative button, so cancelling keeps the exam open.
        phone.click("android:button2").activity(QuestionActivity.class);
        phone.click("title_right_btn");
        // Six questions are answered (q5, q6, q10, q14, q18, q20), which leaves 6 of 12
        // unanswered, the count shown in the dialog.
        assertEquals("还有6道题未作答，确定要交卷吗？", dialogMessage());
        // button1 confirms the hand-in.
        phone.click("android:button1").activity(SimulationExamResultActivity.class);

        // q5, q10, q14, q18 and q20 right of 12: 42 points, 2 power each
        assertEquals("42", phone.text("simulation_exam_score"));
        // Five right answers at 2 power each give 10.
        assertEquals("10", phone.text("power_text"));
        assertEquals("广州市第一中学  李明", phone.text("simulation_stu_class_name"));
        // The result date is compared with today's date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), phone.text("date_text"));
        // choice, fill, listening, task-based reading, dialogue cloze, dialogue reading
        assertEquals("RW -R -- R- R- R-", sheet());

        // Back from the result returns to the paper list, not to the exam, and back again returns
        // to Me.
        phone.back().activity(SimulationExamActivity.class);
        phone.back().activity(MyActivity.class);
    }

    @Test
    public void reviewAWrongCellOfTheResult() {
        launchStudent();
        startSecondPaper();
        // Option 0 of q5 is a wrong answer, and it is the only answer given.
        pick(0);
        phone.click("title_right_btn").click("android:button1").activity(SimulationExamResultActivity.class);
        // Only the first choice cell is wrong, and every other cell is blank.
        assertEquals("W- -- -- -- -- --", sheet());

        // Tapping a cell opens that question in review, with no hand-in button, showing the × mark
        // and the analysis.
        phone.item("index_grid", 0).activity(QuestionActivity.class);
        assertEquals("1/12", phone.text("title_txt"));
        assertFalse(phone.visible("title_right_btn"));
        assertEquals("They ____ football after school yesterday afternoon.", phone.text("viewpager>content_txt"));
        assertEquals("×", phone.text("viewpager>index_txt#0"));
        assertEquals("yesterday afternoon 表示过去，play 加 -ed。", phone.text("viewpager>analysis_txt"));

        phone.back().activity(SimulationExamResultActivity.class);
        // Reviewing a question does not change the score.
        assertEquals("0", phone.text("simulation_exam_score"));
        phone.back().activity(SimulationExamActivity.class);
    }

    @Test
    public void noPaperForThePlanLevelKeepsMe() {
        // An account whose plan level has no paper.
        launchSignedIn("13800138005", "王芳", "abc123", "4", 1);
        phone.click("me_lay").click("im_left_img").click("simulation_test_item");
        // Opening the exam list is refused: Me stays in front, a toast explains why, and no dialog
        // opens.
        phone.activity(MyActivity.class);
        assertEquals("内容维护中，敬请期待", phone.toast());
        assertNull(phone.dialog());
    }
}
