/*
 * Opens the trial-account list from the sign-in form. With a located province, that province's
 * accounts load and tapping one reaches the tabs. With the location forced to fail, the list stays
 * empty until a province is chosen from the dialog.
 */
package com.garrenex.mrobot.auth;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.SelectVersionAvtivity;
import com.garrenex.mrobot.ui.TryOutActivity;
import com.garrenex.mrobot.ui.my.ChangePlanActivity;

import org.junit.Test;

/** Trial accounts (TryOutActivity): the province from the location or the list, /GetTrialAccountsList. */
public class TryOutTest extends AuthCase {

    private int rows() {
        // The row count of the account list. Tests poll it because the list fills in after the
        // screen opens.
        return ((ListView) phone.view("try_out_list")).getCount();
    }

    @Test
    public void trialAccountOfTheLocatedProvinceSignsIn() {
        signInForm().click("try_out");
        phone.activity(TryOutActivity.class);
        phone.until(() -> rows() == 2);
        assertEquals("北京", phone.text("province_text"));
        assertEquals("体验北京1", phone.text("try_out_login_account"));
        // Tapping the first row signs in with that trial account.
        phone.item("try_out_list", 0);
        phone.until(() -> phone.activity() instanceof MainTabActivity);

        // A plan change signs in again with the saved trial account.
        phone.click("me_lay").click("im_left_img").click("change_leaning_item");
        phone.activity(ChangePlanActivity.class);
        phone.click("medium_advance_class");
        phone.until(() -> phone.activity() instanceof MainTabActivity);

        // A trial is not signed in again by itself: the next start asks for the role.
        relaunch();
        phone.activity(SelectVersionAvtivity.class);
    }

    @Test
    public void withoutALocationTheProvinceIsPickedFromTheList() {
        // An empty province makes the location lookup fail. The property is JVM-wide, so the
        // finally block clears it for the tests that follow.
        System.setProperty("mrobot.location.province", "");
        try {
            signInForm().click("try_out");
            toast("获取位置失败，请手动选择省份");
            assertEquals("北京市", phone.text("province_text"));
            // Before any pick the list is empty, even though the label already shows a province.
            assertEquals(0, rows());
            // Row 8 of the province dialog is expected to switch the label and load that
            // province's single account.
            phone.click("province_lay").item("try_out_dialog_list", 8);
            assertEquals("上海市", phone.text("province_text"));
            phone.until(() -> rows() == 1);
            assertEquals("体验上海1", phone.text("try_out_login_account"));
        } finally {
            System.clearProperty("mrobot.location.province");
        }
    }
}
