package com.garrenex.mrobot.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.ui.question.AnswerResultActivity;

import org.junit.Test;

/**
 * How the weekly exercise grades each kind of question as it is answered, and that the backend
 * replacement's score agrees. Week 3: q4, q6 (choice), q8 (fill), task-based reading
 * q14 (key "three|3"), q15, cloze q16, q17. Week 2: q3 (choice), q9 (fill), listening q22 (choice),
 * q23 (fill, key "2|two"), error correction q24 (wrong line: go → went), q25 (right line), q26
 * (wrong line: watch → watched).
 */
public class GradingRulesTest extends AppCase {

    private void pick(int n) {
        phone.click("viewpager>answer_lay#" + n);
    }

    /** Types into blank n of the current page and confirms it. */
    private void fill(int n, String text) {
        phone.type("viewpager>input_edt#" + n, text).click("viewpager>ok_btn");
    }

    private String power() {
        phone.waitMs(1000);
        return phone.text("power_text");
    }

    @Test
    public void choiceFillAlternativesAndTheReadingKinds() {
        launchStudent();
        WeeklyExerciseTest.startWeek(phone, 3);

        // q6 answered wrong: the key is shown, and a graded question takes no other pick
        phone.page("viewpager", 1);
        pick(0);
        assertFalse(phone.view("viewpager>index_txt#2").isEnabled());
        pick(1);
        assertEquals("B", phone.text("viewpager>index_txt#1"));

        phone.page("viewpager", 2);
        fill(0, "knife");
        assertEquals("×", phone.text("viewpager>answer_tip_txt"));
        assertEquals("knives", phone.text("viewpager>correct_txt"));
        assertFalse(phone.view("viewpager>input_edt").isEnabled());

        // a key's "|" alternatives are each right
        phone.page("viewpager", 3);
        assertEquals("任务型阅读", phone.text("type_txt"));
        assertTrue(phone.text("viewpager>title_txt").startsWith("Notice: The school library"));
        fill(0, "3");
        assertEquals("√", phone.text("viewpager>answer_tip_txt"));
        assertEquals("2", power());
        phone.page("viewpager", 4);
        fill(0, "Weeks");
        assertEquals("×", phone.text("viewpager>answer_tip_txt"));

        phone.page("viewpager", 5);
        assertEquals("完形填空", phone.text("type_txt"));
        pick(0);
        assertEquals("√", phone.text("viewpager>index_txt#0"));
        phone.page("viewpager", 6);
        pick(0);
        assertEquals("×", phone.text("viewpager>index_txt#0"));
        assertEquals("4", power());

        // q14 and q16 right of 7: the server grades as the pages did
        phone.click("title_right_btn").click("android:button1").activity(AnswerResultActivity.class);
        assertEquals("29", phone.text("score_text"));
    }

    @Test
    public void listeningAndErrorCorrection() {
        launchStudent();
        WeeklyExerciseTest.startWeek(phone, 2);

        phone.page("viewpager", 2);
        assertEquals("听力理解", phone.text("type_txt"));
        assertTrue(phone.visible("viewpager>listen_btn"));
        pick(1);
        assertEquals("√", phone.text("viewpager>index_txt#1"));
        phone.page("viewpager", 3);
        fill(0, "two");
        assertEquals("√", phone.text("viewpager>answer_tip_txt"));
        assertEquals("4", power());

        // a wrong line marked wrong: both blanks (the wrong word, its fix) to fill
        phone.page("viewpager", 4);
        assertEquals("短文改错", phone.text("type_txt"));
        phone.click("viewpager>b_index_text");
        assertEquals("√", phone.text("viewpager>b_index_text"));
        fill(0, "go");
        fill(1, "went");
        assertEquals("√", phone.text("viewpager>answer_tip_txt#1"));
        assertEquals("6", power());
        // a right line marked wrong
        phone.page("viewpager", 5);
        phone.click("viewpager>b_index_text");
        assertEquals("×", phone.text("viewpager>b_index_text"));
        assertFalse(phone.visible("viewpager>input_edt"));
        // a wrong line marked right: the fix is shown
        phone.page("viewpager", 6);
        phone.click("viewpager>a_index_text");
        assertEquals("×", phone.text("viewpager>a_index_text"));
        assertEquals("watched", phone.text("viewpager>correct_txt#1"));
        assertEquals("6", power());

        phone.click("title_right_btn").click("android:button1").activity(AnswerResultActivity.class);
        // q22, q23 and q24 right of 7
        assertEquals("43", phone.text("score_text"));
    }

    @Test
    public void typedQuotesAndBackslashesAreSentAsTyped() {
        launchStudent();
        WeeklyExerciseTest.startWeek(phone, 2);
        phone.page("viewpager", 1);
        fill(0, "\"lived\\");
        phone.page("viewpager", 4);
        phone.click("viewpager>b_index_text");
        fill(0, "\"go\"");
        fill(1, "went");

        // the server takes the paper and grades both as written
        phone.click("title_right_btn").click("android:button1").activity(AnswerResultActivity.class);
        assertEquals("0", phone.text("score_text"));
    }
}
