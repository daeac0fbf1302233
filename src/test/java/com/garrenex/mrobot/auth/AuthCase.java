/*
 * Collects the shared steps of the sign-in tests: reaching the form, restarting, filling the form
 * and waiting for a toast. All of them act on the phone field from AppCase. relaunch replaces that
 * field, so later steps must use the field, not a Phone kept from earlier.
 */
package com.garrenex.mrobot.auth;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.BuildConfig;
import com.garrenex.mrobot.ui.AuthActivity;
import com.garrenex.mrobot.util.Constants;
import com.garrenex.mrobot.util.SPDBHelper;

import device.Phone;

/** Tests that start at the sign-in form of an off-campus student who has not signed in yet. */
public abstract class AuthCase extends AppCase {

    /** A later start (guide pages seen before): role choice, off-campus student, the sign-in form. */
    protected Phone signInForm() {
        new SPDBHelper().putInteger("VerCode", BuildConfig.VERSION_CODE);
        // Only the version code is stored, with no credentials, so the start stops at the role
        // choice. out_school then picks the off-campus student.
        phone.launch().waitMs(3500).click("out_school");
        phone.activity(AuthActivity.class);
        return phone;
    }

    /** Starts the app again, as a new process: the edition is the default one until the start sets it. */
    protected Phone relaunch() {
        Constants.FROM_TYPE = "3";
        phone = new Phone().launch().waitMs(3500);
        return phone;
    }

    protected Phone signIn(String tel, String name, String password) {
        // All three fields are typed before the button is clicked, so the toast read next belongs
        // to this attempt.
        return phone.type("et_phone_txt", tel).type("et_user_name", name).type("et_password_txt", password)
                .click("btn_login");
    }

    /** Waits for a toast with this text (some come from the SMS stand-in's thread). */
    protected void toast(String text) {
        // Polls instead of reading once, because the toast can appear after the click has
        // returned.
        phone.until(() -> text.equals(phone.toast()));
    }
}
