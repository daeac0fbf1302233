/*
 * Drives the registration screen, opened from the sign-in form. The first test follows the path
 * from code to plan choice and on to a later automatic sign-in. The second works through a table
 * of form checks, then the cases the code check and the server decide. Each test has its own
 * backend, so the account registered in the first test does not exist in the second.
 */
package com.garrenex.mrobot.auth;

import static org.junit.Assert.assertEquals;

import cn.smssdk.SMSSDK;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.ui.ActivtyRegister;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.my.ChangePlanActivity;

import org.junit.Test;

/** Registration (ActivtyRegister): the SMS code, the place from /PCD, /UserRegistByType, the first plan. */
public class RegisterTest extends AuthCase {

    /** Picks row {@code row} in the province, city or district dialog that this view opens. */
    private void pick(String idName, int row) {
        // Opens the dialog, taps the list row, then confirms with the dialog's OK button.
        phone.click(idName).item("list_view_register", row).click("btn_ok_dialog");
    }

    private void fill(String name, String tel, String password, String again) {
        phone.type("et_username", name).type("et_phone", tel).type("et_password", password)
                .type("et_password_agin", again);
    }

    @Test
    public void registrationStoresTheAccountAndAskForItsPlan() {
        signInForm().click("ll_register");
        fill("陈晨", "13912345678", "chen66", "chen66");
        phone.click("btn_send_code");
        toast("验证码已发送");
        // The code is read back only after the send toast, so the typed code is the one just
        // issued to this phone.
        phone.type("et_code", SMSSDK.lastCode("13912345678")).type("et_email", "chen@example.com");
        pick("tv_provinces_and_cities_txt", 3);
        pick("tv_cities_txt", 0);
        pick("tv_area_txt", 1);
        // Rows 3, 0 and 1 of the three dialogs are expected to produce this joined place text.
        assertEquals("广东省 广州市 天河区", phone.text("tv_provinces_and_cities_txt") + " "
                + phone.text("tv_cities_txt") + " " + phone.text("tv_area_txt"));
        phone.click("btn_register");
        // A successful registration lands on the plan choice, not on the tabs.
        phone.until(() -> phone.activity() instanceof ChangePlanActivity);
        assertEquals("注册成功", phone.toast());
        // The advanced plan is stored as level "1", which is checked after the relaunch.
        phone.click("medium_advance_class");
        phone.until(() -> phone.activity() instanceof MainTabActivity);

        // The server kept the account, its password and plan: a later start signs in with them.
        relaunch();
        phone.until(() -> phone.activity() instanceof MainTabActivity);
        assertEquals("陈晨", AppDroid.getInstance().getUserInfo().getuName());
        assertEquals("1", AppDroid.getInstance().getUserInfo().getLevel());
    }

    @Test
    public void registrationFormChecks() {
        signInForm().click("ll_register");
        // The columns are name, phone, password, password again, code and the expected toast. Each
        // row makes one more field valid, so each toast shows that the checks before it passed and
        // that they run in this order. The long name is 21 characters, one over 20. "chen6" is 5
        // characters, one under 6. The last row is fully valid but no code was sent.
        String[][] steps = {
                {"", "", "", "", "", "请输入用户名"},
                {"一二三四五六七八九十一二三四五六七八九十一", "", "", "", "", "用户名不能超过20个字符"},
                {"陈晨", "", "", "", "", "请输入手机号"},
                {"陈晨", "1391234", "", "", "", "请输入正确的11位手机号"},
                {"陈晨", "13912345678", "", "", "", "请输入验证码"},
                {"陈晨", "13912345678", "", "", "1234", "请输入密码"},
                {"陈晨", "13912345678", "chen6", "", "1234", "密码须为6到20位"},
                {"陈晨", "13912345678", "chen66", "", "1234", "请再次输入密码"},
                {"陈晨", "13912345678", "chen66", "chen67", "1234", "两次输入的密码不一致"},
                {"陈晨", "13912345678", "chen66", "chen66", "1234", "请先获取验证码"},
        };
        for (String[] s : steps) {
            fill(s[0], s[1], s[2], s[3]);
            phone.type("et_code", s[4]).click("btn_register");
            // The assertion message lists the row's inputs, so a failure shows which step broke.
            assertEquals(s[0] + "/" + s[1] + "/" + s[2] + "/" + s[3], s[5], phone.toast());
        }
        phone.type("et_email", "chen@").click("btn_register");
        assertEquals("邮箱格式不正确", phone.toast());
        // The email is cleared again so it does not stop the clicks that follow.
        phone.type("et_email", "");
        // No place has been picked in this test, so the city dialog is refused without a province
        // and the district dialog without a city.
        phone.click("tv_cities_txt");
        assertEquals("请先选择省份", phone.toast());
        phone.click("tv_area_txt");
        assertEquals("请选择地市", phone.toast());

        phone.type("et_phone", "1391234").click("btn_send_code");
        assertEquals("请输入正确的11位手机号", phone.toast());
        // A phone that is taken: the code is right, the server refuses.
        phone.type("et_phone", "13800138000").click("btn_send_code");
        toast("验证码已发送");
        // the countdown runs on a timer of real time
        phone.until(() -> !phone.find("btn_send_code").isEnabled() && phone.text("btn_send_code").matches("重新发送\\d+s"));
        // A code has been sent, so the wrong one reaches verification and fails.
        phone.type("et_code", "x").click("btn_register");
        toast("验证码验证失败，请重试");
        phone.click("btn_send_code");
        toast("验证码已发送");
        // Read after the resend, so this is the latest code for this phone.
        String code = SMSSDK.lastCode("13800138000");
        // the code answers for the phone that it was sent to, not for one typed after it
        phone.type("et_phone", "13912345678").type("et_code", code).click("btn_register");
        toast("验证码验证失败，请重试");
        phone.type("et_phone", "13800138000").click("btn_register");
        toast("该手机号已注册");
        // The server's refusal keeps the registration form open.
        phone.activity(ActivtyRegister.class);
        // After that answer a new try must keep the verified phone and code.
        phone.type("et_phone", "13912345678").click("btn_register");
        assertEquals("手机号已更改，请重新获取验证码", phone.toast());
        // Guarantees a wrong code: if the real code is 0000 the test types 1111, otherwise it
        // types 0000.
        phone.type("et_phone", "13800138000").type("et_code", "0000".equals(code) ? "1111" : "0000").click("btn_register");
        assertEquals("验证码错误", phone.toast());
    }
}
