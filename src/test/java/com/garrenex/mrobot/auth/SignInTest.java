/*
 * Covers the sign-in form. The first test signs in successfully and checks that the saved
 * credentials sign in again on restart. The second checks the order of the form's checks and two
 * refusals from the server. The third uses an account that must choose a plan before reaching the
 * tabs.
 */
package com.garrenex.mrobot.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.ui.AuthActivity;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.my.ChangePlanActivity;

import org.junit.Test;

/** Sign-in (AuthActivity) and the first plan choice of an account without a plan (ChangePlanActivity). */
public class SignInTest extends AuthCase {

    @Test
    public void signInOpensTheMainTabsAndALaterStartSignsInAgain() {
        signInForm();
        EditText tel = phone.view("et_phone_txt");
        // Digits are appended one at a time, as a keyboard would, so the field's formatting runs
        // on every change. The 11 digits come out grouped 3-4-4 as 138 0013 8000.
        for (char c : "13800138000".toCharArray()) {
            tel.append(String.valueOf(c));
        }
        assertEquals("138 0013 8000", phone.text("et_phone_txt"));
        phone.type("et_user_name", "李明").type("et_password_txt", "abc123").click("btn_login");
        phone.activity(MainTabActivity.class);

        // A new process with nothing typed reaches the tabs, which shows the first sign-in stored
        // the credentials.
        relaunch();
        phone.until(() -> phone.activity() instanceof MainTabActivity);
    }

    @Test
    public void signInFormChecksItsFieldsInOrderAndShowsTheServersRefusal() {
        // Each click adds one field, so each toast shows the next check in order: phone, then
        // name, then password.
        signInForm().click("btn_login");
        assertEquals("请输入手机号", phone.toast());
        phone.type("et_phone_txt", "13800138000").click("btn_login");
        assertEquals("请输入用户名", phone.toast());
        phone.type("et_user_name", "李明").click("btn_login");
        assertEquals("请输入密码", phone.toast());
        phone.type("et_password_txt", "abc124").click("btn_login");
        // "abc124" differs from the seeded password by one character, so the form passes and the
        // server refuses.
        assertEquals("手机号或密码错误", phone.toast());
        phone.activity(AuthActivity.class);

        // a membership that has run out (VIP status 2): the renewal hint, and no sign-in
        signIn("13800138009", "陈静", "abc123");
        assertEquals("您的会员已到期，请续费后再使用", phone.text("text_hint"));
        // Confirming the hint leaves the user on the sign-in screen.
        phone.click("submit_btn").activity(AuthActivity.class);
    }

    @Test
    public void accountWithoutAPlanChoosesOneFirst() {
        signInForm();
        signIn("13700137000", "赵强", "abc123");
        // The sign-in succeeds, but the account has no current plan, so the plan screen opens
        // before the tabs.
        phone.activity(ChangePlanActivity.class);
        assertEquals("选择班型", phone.text("title_txt"));
        assertEquals("初中普通班", phone.text("medium_common_class"));
        assertEquals("初中进阶班", phone.text("medium_advance_class"));
        // 赵强's lapsed plan was the common one (level 0): that button is off, the other one renews.
        assertFalse(phone.find("medium_common_class").isEnabled());
        phone.click("medium_advance_class");
        phone.until(() -> phone.activity() instanceof MainTabActivity);

        // The plan is stored: the next start signs in straight into the tabs, at the advanced level.
        relaunch();
        phone.until(() -> phone.activity() instanceof MainTabActivity);
        // Level "1" is the advanced button clicked above.
        assertEquals("1", AppDroid.getInstance().getUserInfo().getLevel());
    }
}
