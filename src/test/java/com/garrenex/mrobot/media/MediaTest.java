/*
 * Checks the app's media against Robolectric's ShadowMediaPlayer, which stands in for decoding.
 * Each test registers a MediaInfo for one data source, or a provider for all, before a screen
 * prepares a player. Covered are: the video player with a scheduled network error, the picture
 * preview loaded on the app's own threads, and listening audio downloaded into the disk cache and
 * played by ELPlayer. The background music of ELBgPlayer and its musicOpened switch kept in
 * SPDBHelper are covered too. openPlan and openPaper reach the screens, waitReal waits in host
 * time, and shownResource tells which drawable resource an ImageView shows.
 */
package com.garrenex.mrobot.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.logic.media.ELBgPlayer;
import com.garrenex.mrobot.logic.media.MediaService;
import com.garrenex.mrobot.ui.ccplay.MediaPlayActivity;
import com.garrenex.mrobot.ui.question.PicturePreviewActivity;
import com.garrenex.mrobot.ui.question.QuestionActivity;
import com.garrenex.mrobot.ui.question.view.ELPlayer;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.SPDBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Videos, question pictures, listening audio and the background music. */
public class MediaTest extends AppCase {

    /**
     * Media files served by the backend on the same port the tests start it on.
     */
    private static final String MEDIA = "http://127.0.0.1:18090/media/";

    /** The student's own plan, current week; the first-login hint closed. */
    private void openPlan() {
        launchStudent().item("select_plan_list", 0);
        // The hint appears only once the weeks have loaded, so the wait comes before the tap that
        // closes it.
        phone.until(() -> phone.visible("text_hint")).click("submit_btn");
    }

    /** Mock exam 中考英语模拟卷（一）: my page, 模拟考试, the first paper (row 0 is the pull header). */
    private void openPaper() {
        launchStudent().click("me_lay").click("im_left_img").click("simulation_test_item")
                .item("android:list", 1);
        phone.activity(QuestionActivity.class);
    }

    /** For work the app does on threads of its own (its image queue): the host's real time. */
    private void waitReal(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s of real time. Each round settles the phone so
        // callbacks posted from the image threads run on the main looper.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            phone.settle();
        }
        // On failure, the message is the phone's screen dump.
        assertTrue(phone.screen(), condition.getAsBoolean());
    }

    private int shownResource(String idName) {
        Drawable d = ((ImageView) phone.find(idName)).getDrawable();
        // getCreatedFromResId returns the resource the drawable was inflated from, so the play or
        // pause icon can be compared with R.drawable ids.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void knowledgeVideoPlaysWithItsTitle() {
        // Duration 83000 ms and no preparation delay. 83 s is shown as "01:23" below.
        MediaInfo video = new MediaInfo(83000, 0);
        // the connection drops 5 s into the video
        video.scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // Registered under the exact URL the player sets, otherwise the shadow would not know this
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "video1.mp4"), video);
        openPlan();
        phone.click("knowledge_book").click("video_btn").click("video_bg_img");

        phone.activity(MediaPlayActivity.class);
        assertEquals("现在完成时的构成", phone.text("videoIdText"));
        assertEquals("01:23", phone.text("videoDuration"));
        phone.waitMs(2000);
        // 2000 ms of simulated time are shown as "00:02".
        assertEquals("00:02", phone.text("playDuration"));
        assertEquals(R.drawable.btn_pause, shownResource("btnPlay"));

        // While paused, the position holds at 00:02 over 3 s and the icon turns back to play.
        phone.click("btnPlay").waitMs(3000);
        assertEquals("00:02", phone.text("playDuration"));
        assertEquals(R.drawable.btn_play, shownResource("btnPlay"));

        // Resuming at 2 s and waiting 4 s crosses the 5 s error offset, so the failure toast shows
        // and the icon stays on play.
        phone.click("btnPlay").waitMs(4000);
        assertEquals("加载失败，点击重试", phone.toast());
        assertEquals(R.drawable.btn_play, shownResource("btnPlay"));

        phone.click("backPlayList");
        assertEquals("现在完成时的构成", phone.text("video_list_parent_txt"));
    }

    @Test
    public void questionPictureOpensFullScreenAndClosesOnTap() throws Exception {
        openPaper();
        phone.page("viewpager", 3).click("pic_image");

        PicturePreviewActivity preview = phone.activity(PicturePreviewActivity.class);
        ImageView photo = phone.view("photo_view");
        waitReal(() -> photo.getDrawable() != null);
        // the served media/pic1.png, 120 x 80
        assertEquals(120, photo.getDrawable().getIntrinsicWidth());

        // a tap on the middle of the picture
        long t = SystemClock.uptimeMillis();
        // Centre of the view. A down and an up 50 ms apart at the same point make a tap; the 500
        // ms wait lets the preview finish.
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.waitMs(500);
        assertTrue(preview.isDestroyed());
        phone.activity(QuestionActivity.class);
    }

    @Test
    public void listeningAudioIsDownloadedPlayedAndStoppedOnLeaving() throws Exception {
        // Every source reports 1584 ms, so any listening file can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1584, 0));
        openPaper();
        // pages 11 and 12 are the two questions of the listening passage, 13 is not listening
        phone.page("viewpager", 11).click("listen_btn");

        String url = MEDIA + "listen1.mp3";
        // The cache file is named by APKUtil.md5 of the URL in the "download" cache dir. Comparing
        // it byte for byte with the served stub proves the whole file was stored.
        File cached = new File(APKUtil.getDiskCacheDir(RuntimeEnvironment.getApplication(), "download"),
                APKUtil.md5(url));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/backend/media/listen1.mp3")),
                Files.readAllBytes(cached.toPath()));
        assertTrue(ELPlayer.getInstance().isPlaying());

        // Page 12 belongs to the same passage, so playback goes on; page 13 stops it.
        phone.page("viewpager", 12);
        assertTrue(ELPlayer.getInstance().isPlaying());
        phone.page("viewpager", 13);
        assertFalse(ELPlayer.getInstance().isPlaying());

        // played again from the cache
        cached.setLastModified(0);
        phone.page("viewpager", 12).click("listen_btn");
        assertTrue(ELPlayer.getInstance().isPlaying());
        assertEquals(0, cached.lastModified());
        // and stopped by a tap
        phone.click("listen_btn");
        assertFalse(ELPlayer.getInstance().isPlaying());
    }

    @Test
    public void listeningAudioThatCannotBeDownloadedShowsTheErrorMark() {
        openPaper();
        // The server is stopped only after the paper has loaded, so only the audio download fails.
        server.stop();
        phone.page("viewpager", 11).click("listen_btn");
        assertTrue(phone.screen(), phone.visible("viewpager>error_img"));
        assertFalse(phone.visible("viewpager>progress_bar"));
    }

    @Test
    public void musicSwitchPausesTheMusicAndIsKept() {
        // the tracks in assets/music
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // the main tabs start the waiting music
        openPlan();
        // Runs the started MediaService so that ELBgPlayer actually begins.
        phone.runServices();
        assertTrue(ELBgPlayer.getInstance().isPlaying());
        phone.waitMs(1500);
        assertTrue("the next track follows", ELBgPlayer.getInstance().isPlaying());

        phone.click("btn_mSwitch").runServices();
        assertFalse(ELBgPlayer.getInstance().isPlaying());
        // The default passed is true, so false proves the switch stored its state.
        assertFalse(new SPDBHelper().getBoolean("musicOpened", true));
        // music off: a new start prepares the other set but plays nothing
        MediaService.actionStart4Question(app);
        phone.runServices();
        assertFalse(ELBgPlayer.getInstance().isPlaying());

        // a later start of the same day: no first-login hint
        launchStudent().item("select_plan_list", 0);
        View musicSwitch = phone.find("btn_mSwitch");
        // After the new launch the switch still shows the close icon, so the off state was read
        // back from storage.
        assertEquals(R.drawable.close, shadowOf(musicSwitch.getBackground()).getCreatedFromResId());
        phone.click("btn_mSwitch").runServices();
        assertTrue(ELBgPlayer.getInstance().isPlaying());
        // The default is false here, so true proves the switch was stored again.
        assertTrue(new SPDBHelper().getBoolean("musicOpened", false));
    }
}
