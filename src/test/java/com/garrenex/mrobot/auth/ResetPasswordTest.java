/*
 * Drives the reset screen, opened from the sign-in form. The first test checks that a reset
 * changes which password the server accepts. The second covers the form's local checks, then the
 * cases the confirmation dialog and the server decide. The new password lives only on this test's
 * backend, so other tests still sign in with the seeded one.
 */
package com.garrenex.mrobot.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.smssdk.SMSSDK;

import com.garrenex.mrobot.ui.AuthActivity;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.ResetPasswordActivity;

import org.junit.Test;

/** Password reset (ResetPasswordActivity): the SMS code, the confirmation, /FindBackPassWord. */
public class ResetPasswordTest extends AuthCase {

    private void fill(String name, String tel, String password, String again) {
        phone.type("et_username", name).type("et_phone", tel).type("new_password", password)
                .type("again_new_password", again);
    }

    @Test
    public void resetPasswordIsTheOneThatSignsInThen() {
        signInForm().click("reset_btn");
        fill("李明", "13800138000", "xyz789", "xyz789");
        // With the sent code typed, btn_reset opens a confirmation dialog rather than finishing
        // the reset.
        phone.click("btn_send_code").type("et_code", SMSSDK.lastCode("13800138000")).click("btn_reset");
        phone.until(() -> phone.visible("password_text"));
        assertEquals("确定要重置密码吗？", phone.text("password_text"));
        phone.click("ok_btn");
        // Confirming performs the reset and returns to the sign-in screen.
        phone.until(() -> phone.activity() instanceof AuthActivity);
        assertEquals("密码重置成功，请重新登录", phone.toast());

        // The old password is now refused, and the new one opens the tabs.
        signIn("13800138000", "李明", "abc123");
        assertEquals("手机号或密码错误", phone.toast());
        signIn("13800138000", "李明", "xyz789").activity(MainTabActivity.class);
    }

    @Test
    public void resetFormChecks() {
        signInForm().click("reset_btn");
        // The columns are name, phone, new password, password again and the expected toast. There
        // is no code column, so the last row, fully valid, reports the missing code. "abcdefghijk"
        // has 11 characters, one over the limit of 10.
        String[][] steps = {
                {"", "", "", "", "请输入用户名"},
                {"一二三四五六七八九十一二三四五六七八九十一", "", "", "", "用户名不能超过20个字符"},
                {"李明", "", "", "", "请输入手机号"},
                {"李明", "1380013", "", "", "请输入正确的11位手机号"},
                {"李明", "13800138000", "", "", "请输入新密码"},
                {"李明", "13800138000", "abcdefghijk", "", "密码不能超过10位"},
                {"李明", "13800138000", "xyz789", "xyz788", "两次输入的密码不一致"},
                {"李明", "13800138000", "xyz789", "xyz789", "请输入验证码"},
        };
        for (String[] s : steps) {
            fill(s[0], s[1], s[2], s[3]);
            phone.click("btn_reset");
            assertEquals(s[0] + "/" + s[1] + "/" + s[2] + "/" + s[3], s[4], phone.toast());
        }
        // The phone number is checked before any code is sent.
        phone.type("et_phone", "1380013").click("btn_send_code");
        assertEquals("请输入正确的11位手机号", phone.toast());

        phone.type("et_phone", "13800138000").click("btn_send_code");
        // A code has been sent, so the wrong one reaches verification and fails.
        phone.type("et_code", "x").click("btn_reset");
        toast("验证码验证失败，请重试");
        phone.click("btn_send_code").type("et_code", SMSSDK.lastCode("13800138000")).click("btn_reset");
        phone.until(() -> phone.visible("password_text"));
        // Dismissing closes the confirmation without a reset and leaves no dialog open.
        phone.click("dismis_btn");
        assertNull(phone.dialog());

        // The server checks that the name belongs to the phone.
        phone.type("et_username", "王芳").click("btn_send_code")
                .type("et_code", SMSSDK.lastCode("13800138000")).click("btn_reset");
        phone.until(() -> phone.visible("password_text"));
        phone.click("ok_btn");
        toast("密码重置失败");
        // A failed reset keeps the reset screen open.
        phone.activity(ResetPasswordActivity.class);
    }
}
