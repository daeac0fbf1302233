/*
 * Walks the student's profile screens end to end against the local backend. It covers avatar
 * upload through album pick and crop, feedback and referrer forms with their validation, the
 * version check, help pages, a plan change and sign-out. Each test starts with openProfile. It
 * then checks both the screen and the backend, either through the server's record accessors or by
 * fetching URLs directly with get and page. Two tests replace the phone to start again as a new
 * session. The avatar test also runs a separate upload server and stops it in finally.
 */
package com.garrenex.mrobot.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import backend.UploadServer;

import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.BuildConfig;
import com.garrenex.mrobot.ui.MainTabActivity;
import com.garrenex.mrobot.ui.SelectVersionAvtivity;
import com.garrenex.mrobot.ui.my.ChangePlanActivity;
import com.garrenex.mrobot.ui.my.EditionActivity;
import com.garrenex.mrobot.ui.my.FeedBackActivity;
import com.garrenex.mrobot.ui.my.MyActivity;
import com.garrenex.mrobot.ui.my.ReferrerActivity;
import com.garrenex.mrobot.ui.my.WebViewActivity;
import com.garrenex.mrobot.ui.zxing.activity.CaptureActivity;
import com.garrenex.mrobot.util.APKUtil;

import device.Phone;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The profile page: avatar upload, feedback, referrer, about, plan change, help pages
 * and sign-out, from a student's launch.
 */
public class ProfileTest extends AppCase {

    /** Launches as 李明 and opens the profile through the avatar of the "me" tab. */
    private void openProfile() {
        launchStudent();
        // The avatar in the "me" tab is tapped only once it is visible.
        phone.click("me_lay").until(() -> phone.visible("im_left_img"));
        phone.click("im_left_img").activity(MyActivity.class);
    }

    private static byte[] get(String url) throws Exception {
        // Fails unless the status is 200, using the URL as the failure message. It then returns
        // the whole response body as raw bytes.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static String page(String url) throws Exception {
        // Decodes the fetched body as UTF-8 so Chinese page text can be searched.
        return new String(get(url), StandardCharsets.UTF_8);
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndStored() throws Exception {
        // Runs the upload server on port 9950 next to the main backend. Stopping it in finally
        // frees the port even when an assertion fails.
        UploadServer upload = UploadServer.start(9950);
        try {
            openProfile();
            phone.click("my_head_view");
            // The dialog's first option is the camera. The tap that follows picks the album, which
            // must fire a PICK intent, recorded as the first external intent.
            assertEquals("拍照", phone.text("dialog_quiz_lay"));
            phone.click("dialog_toupiao_lay");
            assertTrue(phone.external().toString(), phone.external().get(0).contains("android.intent.action.PICK"));

            // Writes a real 90×90 JPEG into the app's temp cache directory, then appends a few
            // bytes. The file must exist before the pick result points at it.
            File picture = new File(APKUtil.getDiskCacheDir(phone.activity(), "temp"), "head.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.write("head".getBytes(StandardCharsets.UTF_8));
            }
            // Answering the album request with the file's URI makes the profile send a CROP
            // intent, checked as the second external intent.
            phone.answer(MyActivity.REQUEST_CODE_LOCAL, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            assertTrue(phone.external().get(1), phone.external().get(1).contains("com.android.camera.action.CROP"));
            // The crop answer carries no data. The upload then starts from the picked file.
            phone.answer(MyActivity.REQUEST_CODE_CROP, Activity.RESULT_OK, null);

            // The socket stored the file under its md5 name, and /UploadAvatarPicture made it the avatar.
            String name = APKUtil.getMd5ByFile(picture) + ".jpg";
            // The server names the stored file by the picture's md5 plus ".jpg". The avatar URL
            // points at it, and fetching it returns the same bytes that were written.
            assertEquals("http://127.0.0.1:18090/media/upload/" + name, server.avatar("13800138000"));
            assertArrayEquals(Files.readAllBytes(picture.toPath()), get("http://127.0.0.1:18090/media/upload/" + name));
            // Locally, the user info keeps the picture's file path, not the server URL.
            assertEquals(picture.getPath(), AppDroid.getInstance().getUserInfo().getuAvatar());
            assertNull(phone.dialog());
        } finally {
            upload.stop();
        }
    }

    @Test
    public void feedbackWithATickedItemIsStored() throws Exception {
        openProfile();
        phone.click("feed_back_item").activity(FeedBackActivity.class);
        assertEquals("400-820-1234", phone.text("feed_back_tel_num"));
        // Ticks list item 1 and submits. The stored opinions array holds that item's label and the
        // account's phone number.
        phone.item("feed_back_list", 1).click("submit_btn");
        assertEquals("反馈成功，谢谢您的意见", phone.toast());
        phone.activity(MyActivity.class);
        JSONObject stored = server.opinions().get(0);
        assertEquals(List.of("题目或答案有错误"), stored.getJSONArray("opinions"));
        assertEquals("13800138000", stored.getString("phone"));
    }

    @Test
    public void feedbackNeedsATickedItemOrTheOtherText() throws Exception {
        openProfile();
        phone.click("feed_back_item").activity(FeedBackActivity.class);
        // Three submissions are refused: with nothing ticked, with an item ticked and then
        // unticked, and with "other" ticked but its text empty. None of them reaches the server.
        phone.click("submit_btn");
        assertEquals("请选择反馈内容", phone.toast());
        // A second tap unticks the item again.
        phone.item("feed_back_list", 0).item("feed_back_list", 0).click("submit_btn");
        assertEquals("请选择反馈内容", phone.toast());
        phone.click("checkbox_other").click("submit_btn");
        assertEquals("请选择反馈内容", phone.toast());
        assertTrue(server.opinions().isEmpty());

        // Typed quotes are stored unchanged, as the only opinion.
        phone.type("feed_back_edit", "希望增加\"口语\"练习").click("submit_btn");
        phone.activity(MyActivity.class);
        JSONObject stored = server.opinions().get(0);
        assertEquals(List.of("希望增加\"口语\"练习"), stored.getJSONArray("opinions"));
    }

    @Test
    public void referrerIsScannedAndBoundAndOwnCodeShown() throws Exception {
        openProfile();
        phone.click("tui_jian_item").activity(ReferrerActivity.class);
        // Shows the account's own code together with its QR image. The scan button is visible
        // because no referrer is bound yet.
        assertEquals("LM1001", phone.text("er_code_num"));
        assertNotNull(((ImageView) phone.find("er_code")).getDrawable());
        assertTrue(phone.visible("title_right_btn"));

        // Scanning the referrer's QR code: CaptureActivity answers what it decoded, as it does.
        CaptureActivity scan = phone.click("title_right_btn").activity(CaptureActivity.class);
        // Stands in for a finished scan by setting the result extra "result" and finishing. settle
        // delivers that result, which fills the edit box.
        scan.setResult(Activity.RESULT_OK, new Intent().putExtra("result", "XG8888"));
        scan.finish();
        phone.settle();
        assertEquals("XG8888", phone.text("referrer_name_edit"));
        // After saving, the form turns read-only: the referrer's name shows, while the edit box,
        // save and scan buttons hide. The server records the code.
        phone.click("save_btn");
        assertEquals("星光英语", phone.text("referrer_name_text"));
        assertFalse(phone.visible("referrer_name_edit"));
        assertFalse(phone.visible("save_btn"));
        assertFalse(phone.visible("title_right_btn"));
        assertEquals("XG8888", server.referrer("13800138000"));
    }

    @Test
    public void unknownOrOwnReferrerCodeBindsNothing() throws Exception {
        openProfile();
        phone.click("tui_jian_item").activity(ReferrerActivity.class);
        phone.type("referrer_name_edit", "AB0000").click("save_btn");
        // An unknown code and the account's own code are each refused with a toast. The form stays
        // editable and the server's referrer stays empty.
        assertEquals("推荐人不存在，请检查后重试", phone.toast());
        assertTrue(phone.visible("referrer_name_edit"));
        phone.type("referrer_name_edit", "LM1001").click("save_btn");
        assertEquals("不能绑定自己为推荐人", phone.toast());
        assertTrue(phone.visible("save_btn"));
        assertEquals("", server.referrer("13800138000"));

        // 王芳 has a referrer already: shown read-only, nothing to save or scan.
        phone = new Phone();
        launchSignedIn("13800138005", "王芳", "abc123", "4", 1);
        phone.click("me_lay").until(() -> phone.visible("im_left_img"));
        phone.click("im_left_img").click("tui_jian_item").activity(ReferrerActivity.class);
        assertEquals("星光英语", phone.text("referrer_name_text"));
        assertFalse(phone.visible("save_btn"));
    }

    @Test
    public void aboutComparesTheInstalledVersionWithTheServers() throws Exception {
        openProfile();
        phone.click("edition_item").activity(EditionActivity.class);
        // With equal version codes the page reports it is up to date.
        assertEquals("1.5.0", phone.text("my_versionCode"));
        assertEquals("已是最新版本", phone.text("my_release_status"));
        phone.back();
        // Raising the server's versionCode one above BuildConfig.VERSION_CODE flips the status.
        // The page was left with back, so reopening it fetches the version again.
        server.version().put("versionCode", BuildConfig.VERSION_CODE + 1);
        phone.click("edition_item").activity(EditionActivity.class);
        assertEquals("发现新版本", phone.text("my_release_status"));
    }

    @Test
    public void helpAndPointsPagesLoadPagesTheServerServes() throws Exception {
        openProfile();
        phone.click("help_item");
        assertEquals("帮助", phone.text("title_txt"));
        // Reads the URL the WebView last loaded through its Robolectric shadow. The page is then
        // fetched directly to prove the server serves that content.
        String help = shadowOf((WebView) phone.activity(WebViewActivity.class).findViewById(com.garrenex.mrobot.R.id.webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18090/help.html", help);
        assertTrue(page(help).contains("使用帮助"));
        phone.back().click("my_power");
        assertEquals("积分介绍", phone.text("title_txt"));
        String points = shadowOf((WebView) phone.activity(WebViewActivity.class).findViewById(com.garrenex.mrobot.R.id.webview)).getLastLoadedUrl();
        assertTrue(page(points).contains("积分介绍"));
    }

    @Test
    public void changePlanSwitchesTheLevelAndSignsInAgain() throws Exception {
        openProfile();
        phone.click("change_leaning_item").activity(ChangePlanActivity.class);
        // The button for the current level is disabled. Tapping the other level switches plans and
        // signs in again, ending on the main tab.
        assertFalse(phone.find("medium_common_class").isEnabled());
        phone.click("medium_advance_class");
        phone.until(() -> phone.activity() instanceof MainTabActivity);
        // Both the server and the local user info now hold level "1".
        assertEquals("1", server.level("13800138000"));
        assertEquals("1", AppDroid.getInstance().getUserInfo().getLevel());
    }

    @Test
    public void signOutAsksFirstAndTheNextStartDoesNotSignIn() {
        openProfile();
        phone.click("logout_item");
        assertEquals("确定要退出当前账号吗？", phone.text("android:message"));
        // button2 cancels and keeps the profile open. button1 confirms and goes to the version
        // selection screen.
        phone.click("android:button2").activity(MyActivity.class);
        phone.click("logout_item").click("android:button1").activity(SelectVersionAvtivity.class);

        // A fresh Phone stands for a new start. After a 3.5 s wait it still sits on version
        // selection, so the sign-out was kept.
        phone = new Phone();
        phone.launch().waitMs(3500);
        phone.activity(SelectVersionAvtivity.class);
    }
}
