/*
 * Checks the images the app makes for sharing (a result card, a class QR code and the referral QR
 * code) and that scanning fills the matching input. QR images are checked by decoding them with
 * ZXing, so a test passes only if the picture really encodes the expected number. Scans are driven
 * through the phone helper's cameraFrame and scan, not a camera.
 */
package com.garrenex.mrobot.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.ui.question.AnswerResultActivity;
import com.garrenex.mrobot.ui.question.ResultShareActivity;
import com.garrenex.mrobot.ui.question.view.RoundProgressBar;
import com.garrenex.mrobot.ui.zxing.activity.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.controller.UMSocialService;

import device.Phone;

import org.junit.Test;

import java.io.File;

/** Sharing a result card; class and referral QR codes: made, saved, scanned. */
public class ShareTest extends AppCase {

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Copies the ARGB pixels row by row into one array of width × height. RGBLuminanceSource
        // turns them into luminance, HybridBinarizer into black and white, and QRCodeReader throws
        // if it finds no readable code.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void resultCardIsShared() {
        launchStudent().item("select_plan_list", 0);
        phone.until(() -> phone.visible("text_hint")).click("submit_btn");
        // One blank is filled and the paper is submitted with button1, because the others are
        // blank.
        phone.click("question_traning").type("input_edt", "lived").click("ok_btn");
        phone.click("title_right_btn").click("android:button1");
        AnswerResultActivity result = phone.activity(AnswerResultActivity.class);
        // The score is read before leaving the result so it can be compared with the card's ring.
        String score = ((TextView) result.findViewById(R.id.score_text)).getText().toString();
        // the title's share button (setTitleBar hides it on this screen)
        result.findViewById(R.id.title_right_btn).performClick();
        // settle lets ResultShareActivity start after the click.
        phone.settle();

        phone.activity(ResultShareActivity.class);
        assertEquals("广州市第一中学 李明", phone.text("tv_user_desc"));
        // the score ring shows the result's score (one of seven right)
        assertEquals("14", score);
        RoundProgressBar ring = phone.view("circle_progress");
        // The ring is drawn into an offscreen canvas of its own size; the shadow canvas records
        // drawText calls, and the first drawn text must be the score.
        Canvas canvas = new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888));
        ring.draw(canvas);
        assertEquals(score, shadowOf(canvas).getDrawnTextEvent(0).text);
        // the share panel opens by itself
        phone.click("android:button1");
        assertEquals("分享成功", phone.toast());
        // The last shared file must be share_img.jpg in the temp directory, with the size of the
        // share_lay_img view.
        File shared = new File(UMSocialService.lastShared());
        assertEquals("share_img.jpg", shared.getName());
        assertEquals("temp", shared.getParentFile().getName());
        Bitmap card = BitmapFactory.decodeFile(shared.getPath());
        assertEquals(phone.find("share_lay_img").getWidth(), card.getWidth());
        assertEquals(phone.find("share_lay_img").getHeight(), card.getHeight());
    }

    @Test
    public void classQrIsSavedAndReadsBackAsTheClassNumber() throws Exception {
        // The teacher's plan screen is submitted once its hint shows, before the "me" tab is
        // opened.
        launchTeacher().until(() -> phone.visible("text_hint")).click("submit_btn");
        phone.click("me_lay").click("er_code_class");
        phone.click("btn_ok");
        assertEquals("保存成功", phone.toast());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The saved name joins the class name and class number, and the image must decode to that
        // number.
        Bitmap saved = BitmapFactory.decodeFile(new File(pictures, "初三(2)班_100123.png").getPath());
        assertEquals("100123", decode(saved));
    }

    @Test
    public void scannedClassCodeFillsTheSearchBox() throws Exception {
        launchStudent().click("me_lay").click("btn_right_add");
        phone.type("et_search_announcement", "1001");

        phone.click("title_right_btn").activity(CaptureActivity.class);
        // Cancelling the scan keeps the typed search text.
        phone.click("btn_cancel_scan");
        assertEquals("1001", phone.text("et_search_announcement"));

        // A camera frame is supplied before the scanner opens; scan then supplies the decoded
        // text, which replaces the typed text.
        phone.click("title_right_btn").cameraFrame(Phone.frame(null));
        phone.activity(CaptureActivity.class);
        phone.scan("100124");
        assertEquals("100124", phone.text("et_search_announcement"));
        phone.click("btn_search_class");
        // The screen text is the failure message if the class is not listed.
        assertTrue(phone.screen(), phone.screen().contains("初三(5)班"));
    }

    @Test
    public void referralQrShowsMyNumberAndScansAReferrer() throws Exception {
        launchStudent().click("me_lay").click("im_left_img").click("tui_jian_item");
        assertEquals("LM1001", phone.text("er_code_num"));
        ImageView code = phone.view("er_code");
        // The QR bitmap on screen must decode to the student's own code.
        assertEquals("LM1001", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // A scan from the referrer page fills the referrer edit box with the scanned code.
        phone.click("title_right_btn").scan("WF1002");
        assertEquals("WF1002", phone.text("referrer_name_edit"));
    }
}
