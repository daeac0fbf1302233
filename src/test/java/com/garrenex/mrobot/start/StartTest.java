/*
 * Drives the app's start-up through the Phone screen driver and checks which screen each start
 * lands on, using SPDBHelper to seed or read the stored sign-in around a launch. signedInBefore
 * writes the preferences a later start reads, and shownTab reports the fragment the main tabs
 * display, so a test seeds state, launches, then asserts on the route taken. Tests that start
 * again assign a new Phone to the phone field and reset the static Constants.FROM_TYPE first,
 * because it keeps the edition set by the previous launch in the same process.
 */
package com.garrenex.mrobot.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.BuildConfig;
import com.garrenex.mrobot.ui.AuthActivity;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.SelectVersionAvtivity;
import com.garrenex.mrobot.ui.WelcomeViewPageActivity;
import com.garrenex.mrobot.ui.learningplan.LearningPlanFragment;
import com.garrenex.mrobot.ui.learningplan.SelectStuPlanFragment;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.SPDBHelper;

import device.Phone;

import org.junit.Test;


/**
 * The app's start: splash, guide pages, role choice, sign-in, the automatic sign-in of a
 * later start, and the update dialog.
 */
public class StartTest extends AppCase {

    /** Saves what a sign-in on this edition and role leaves behind, as AuthActivity does. */
    private static void signedInBefore(String tel, String name, String password, String fromType, int isWho) {
        // Credential keys join a prefix with the edition and role, so ("4", 2) writes tel42,
        // password42 and username42, which keeps each edition and role under separate keys.
        SPDBHelper sp = new SPDBHelper();
        // Storing the running build's VERSION_CODE marks the guide as seen, and a test lowers it
        // afterwards when it wants the guide again.
        sp.putInteger("VerCode", BuildConfig.VERSION_CODE);
        sp.putString("fromType", fromType);
        sp.putInteger("isWho", isWho);
        sp.putString("tel" + fromType + isWho, tel);
        sp.putString("password" + fromType + isWho, password);
        sp.putString("username" + fromType + isWho, name);
    }

    /** The fragment that the main tabs show. */
    private Class<?> shownTab() {
        // Fragments are scanned in manager order, null entries are skipped, and the first visible
        // one wins; null comes back when none is visible, which then fails the equality checks.
        for (Fragment f : phone.activity(MainTabActivity.class).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void firstStartGoesFromSplashThroughGuideAndRoleToSignIn() {
        // The 3500 ms wait lets the splash finish before the guide activity is required; the start
        // button stays hidden on pages 0 and 1 and is tapped on page 2.
        phone.launch().waitMs(3500).activity(WelcomeViewPageActivity.class);
        assertFalse(phone.visible("begin_user"));
        phone.page("viewpager", 1);
        assertFalse(phone.visible("begin_user"));
        phone.page("viewpager", 2).click("begin_user");

        phone.activity(SelectVersionAvtivity.class);
        phone.click("out_school").activity(AuthActivity.class);
        phone.type("et_phone_txt", "13800138000").type("et_user_name", "李明").type("et_password_txt", "abc123")
                .click("btn_login");

        phone.activity(MainTabActivity.class);
        // A first sign-in lands on SelectStuPlanFragment and saves the running build's VerCode.
        assertEquals(SelectStuPlanFragment.class, shownTab());
        assertEquals(BuildConfig.VERSION_CODE, new SPDBHelper().getInteger("VerCode", 0));
    }

    @Test
    public void laterStartSignsInByItselfIntoTheRolesFirstTab() {
        // A later start is a new process, where the edition is still the default one.
        Constants.FROM_TYPE = "3";
        launchStudent();
        assertEquals(SelectStuPlanFragment.class, shownTab());
        phone.until(() -> phone.visible("select_plan_list"));

        // After an update the guide pages come first, then the same automatic sign-in.
        signedInBefore("13900139000", "张老师", "abc123", "4", 2);
        // One below the build makes this start look like the first after an update, so the guide
        // shows before the stored edition 4, role 2 sign-in runs and opens LearningPlanFragment
        // instead of the student tab.
        new SPDBHelper().putInteger("VerCode", BuildConfig.VERSION_CODE - 1);
        Constants.FROM_TYPE = "3";
        // The field is reassigned so the lambdas passed to until read the new instance.
        phone = new Phone().launch().waitMs(3500);
        phone.page("viewpager", 2).click("begin_user");
        phone.until(() -> phone.activity() instanceof MainTabActivity);
        assertEquals(LearningPlanFragment.class, shownTab());
    }

    @Test
    public void failedAutomaticSignInFallsBackToTheSignInForm() {
        // The stored password differs from the fixture's, so the automatic sign-in fails and the
        // form must show the error toast with the stored number already filled in.
        signedInBefore("13800138000", "李明", "old123", "4", 1);
        phone.launch().waitMs(3500);
        phone.until(() -> phone.activity() instanceof AuthActivity);
        assertEquals("手机号或密码错误", phone.toast());
        assertEquals("13800138000", phone.text("et_phone_txt"));
    }

    @Test
    public void higherServerVersionShowsTheUpdateDialog() throws Exception {
        // server.version() is changed before launch so the version check sees a versionCode one
        // above the build.
        server.version().put("versionCode", BuildConfig.VERSION_CODE + 1);
        // The escaped backslash-n sent by the server must show as a real line break in
        // verson_updatedesc.
        server.version().put("updateDesc", "新增模拟考试\\n修复已知问题");
        launchStudent();
        phone.until(() -> phone.dialog() != null);
        assertEquals("新增模拟考试\n修复已知问题", phone.text("verson_updatedesc"));
        phone.click("verson_cancel");
        assertNull(phone.dialog());
        phone.activity(MainTabActivity.class);

        // A forced update has no cancel: the download page opens and the app closes.
        server.version().put("forceUpdate", 1);
        phone = new Phone().launch().waitMs(3500);
        phone.until(() -> phone.dialog() != null);
        assertFalse(phone.visible("verson_cancel"));
        // Back leaves the forced dialog in place, since verson_update is tapped afterwards; the
        // tap records exactly one VIEW intent to the download address, and the main tabs are not
        // reached.
        phone.back();
        phone.click("verson_update");
        assertEquals("[Intent { act=android.intent.action.VIEW dat=http://127.0.0.1:18090/... }]",
                phone.external().toString());
        assertFalse(phone.activity() instanceof MainTabActivity);
    }

    @Test
    public void eachRoleSetsTheEditionAndTheSignInFormItSees() {
        // With VerCode current the guide is skipped, so each launch offers the role choice at
        // once.
        new SPDBHelper().putInteger("VerCode", BuildConfig.VERSION_CODE);
        String[] roles = {"in_school", "out_school", "out_teacher"};
        // Each line reads edition, the isWho extra, then whether the register and trial rows show:
        // in_school gives 3, 0 with neither; out_school 4, 1 with both; out_teacher 4, 2 with
        // register only.
        String[] expected = {"3 0: register false, trial false", "4 1: register true, trial true",
                "4 2: register true, trial false"};
        for (int i = 0; i < roles.length; i++) {
            phone = new Phone().launch().waitMs(3500);
            phone.click(roles[i]);
            AuthActivity form = phone.activity(AuthActivity.class);
            assertEquals(expected[i], Constants.FROM_TYPE + " " + form.getIntent().getIntExtra("isWho", -1)
                    + ": register " + phone.visible("ll_register") + ", trial " + phone.visible("try_out"));
        }
    }
}
