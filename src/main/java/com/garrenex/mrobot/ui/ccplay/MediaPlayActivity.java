/*
 * Plays one video. init builds a MediaPlayer and prepares the URL asynchronously; onPrepared then
 * sizes the surface, sets the seek bar in milliseconds and starts playback, while progressUpdater
 * moves the bar once a second only while playing. The surface callbacks attach and detach the
 * display, and the lifecycle methods pause in the background and, on return, start a preparation
 * that finished meanwhile. prepared is the shared guard: every call that needs a ready player
 * checks it first, and onError and onDestroy clear it.
 */
package com.garrenex.mrobot.ui.ccplay;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.event.OnClick;
import com.garrenex.mrobot.util.APKUtil;

/**
 * Plays a video URL with android.media.MediaPlayer on a SurfaceView. The video id (a CC cloud
 * id) and the cover are kept only as extras; playback always uses the URL.
 */
public class MediaPlayActivity extends BasicActivity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        SeekBar.OnSeekBarChangeListener {

    @ViewInject(R.id.playerSurfaceView)
    private SurfaceView surfaceView;
    @ViewInject(R.id.videoIdText)
    private TextView titleText;
    @ViewInject(R.id.btnPlay)
    private ImageButton playBtn;
    @ViewInject(R.id.playDuration)
    private TextView playDuration;
    @ViewInject(R.id.videoDuration)
    private TextView videoDuration;
    @ViewInject(R.id.skbProgress)
    private SeekBar seekBar;
    @ViewInject(R.id.bufferProgressBar)
    private ProgressBar bufferProgressBar;

    /**
     * Created in init; onDestroy releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until onError or onDestroy; player calls that need preparation run only
     * while it holds.
     */
    private boolean prepared;
    /**
     * Toggled by the size button; decides whether resizeSurface stretches the surface or keeps the
     * aspect ratio.
     */
    private boolean fullScreen;
    /**
     * True between onPause and onResume, so onPrepared can tell that it arrived while the screen
     * was in the background.
     */
    private boolean paused;
    /**
     * Set only when preparation finishes while paused, so onResume starts playback once. A video
     * paused by onPause itself is not restarted.
     */
    private boolean startOnResume;
    /**
     * Created on the UI thread with the activity, so the posted updates run there and may touch
     * the views.
     */
    private final Handler handler = new Handler();

    /** Moves the seek bar and the played time once a second while the video plays. */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself as soon as playback stops. After a pause, a completion or
            // an error the loop ends, and whatever starts playback must post it again.
            if (prepared && mediaPlayer.isPlaying()) {
                showPosition(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Opens the player. title and coverUrl may be null; videoUrl is what gets played.
     */
    public static void actionStart(Context context, String videoId, String title,
                                   String videoUrl, String coverUrl) {
        Intent intent = new Intent(context, MediaPlayActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("title", title);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("coverUrl", coverUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.media_play);
    }

    @Override
    protected void init() {
        super.init();
        String title = getIntent().getStringExtra("title");
        // A missing title extra leaves the header empty.
        titleText.setText(title == null ? "" : title);
        // mediaPlayer is still null here, but showPlayState reads prepared first, and since it is
        // false the null player is never touched.
        showPlayState();
        seekBar.setOnSeekBarChangeListener(this);
        surfaceView.getHolder().addCallback(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        // The spinner stays up until onPrepared, onError or the catch below hides it.
        bufferProgressBar.setVisibility(View.VISIBLE);
        try {
            mediaPlayer.setDataSource(APKUtil.UrlEncode(getIntent().getStringExtra("videoUrl")));
            // Asynchronous, so the UI thread is not blocked; the result arrives in onPrepared or
            // onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A URL the player cannot open (empty, malformed, unreachable file).
            bufferProgressBar.setVisibility(View.GONE);
            showToast(getString(R.string.loading_failure));
        }
    }

    @OnClick({R.id.backPlayList, R.id.btnPlay, R.id.playScreenSizeBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backPlayList:
                finish();
                break;
            case R.id.btnPlay:
                // Taps before preparation finishes, or after an error, are ignored.
                if (!prepared) {
                    break;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    // Starting after completion plays again from the beginning. The updater is
                    // posted again because it stopped itself when playback stopped.
                    mediaPlayer.start();
                    handler.post(progressUpdater);
                }
                showPlayState();
                break;
            case R.id.playScreenSizeBtn:
                fullScreen = !fullScreen;
                if (fullScreen) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                // Recomputed at once; without a known video size resizeSurface falls back to
                // filling the parent.
                resizeSurface();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        bufferProgressBar.setVisibility(View.GONE);
        // The bar works in milliseconds: a 95000 ms video gives max 95000 and a duration label
        // built from 95 seconds.
        seekBar.setMax(mp.getDuration());
        videoDuration.setText(APKUtil.formatTime(mp.getDuration() / 1000));
        showPosition(0);
        resizeSurface();
        // A preparation that finishes while the screen is in the background waits for onResume
        // instead of playing unseen.
        if (paused) {
            startOnResume = true;
        } else {
            mp.start();
        }
        showPlayState();
        // When playback was deferred, the updater runs once, finds nothing playing and stops.
        handler.post(progressUpdater);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Snaps the bar and the label to the end, since the last updater tick may have come up to
        // a second earlier.
        showPosition(seekBar.getMax());
        showPlayState();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Maps the buffer percent onto the millisecond range: max 600000 and 40 give 240000. The
        // long product keeps max times 100 from overflowing int for videos longer than about
        // 21474836 ms.
        seekBar.setSecondaryProgress((int) ((long) seekBar.getMax() * percent / 100));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        bufferProgressBar.setVisibility(View.GONE);
        showPlayState();
        showToast(getString(R.string.loading_failure));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only a drag by the user updates the label here; showPosition sets the label itself for
        // programmatic moves.
        if (fromUser) {
            playDuration.setText(APKUtil.formatTime(progress / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (prepared) {
            // Seeks once, on release, rather than on every drag step; ignored while unprepared.
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may appear before or after preparation; attaching it whenever it exists lets
        // the video show either way.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches so the player stops drawing to a surface that is gone; surfaceCreated attaches
        // the next one.
        mediaPlayer.setDisplay(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set even when nothing is playing, so a preparation that finishes in the background is
        // held back.
        paused = true;
        // Only a prepared, playing player is paused here. startOnResume stays unset, so the user
        // restarts it with the play button.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showPlayState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The flag says preparation completed in the background; prepared says no error came after
        // it.
        if (startOnResume && prepared) {
            startOnResume = false;
            mediaPlayer.start();
            showPlayState();
            handler.post(progressUpdater);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed first, so no pending tick runs against the released player.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared so showPlayState and the updater never call into the nulled player.
        prepared = false;
        super.onDestroy();
    }

    private void showPosition(int positionMs) {
        seekBar.setProgress(positionMs);
        // Converts milliseconds to whole seconds: 65400 gives 65.
        playDuration.setText(APKUtil.formatTime(positionMs / 1000));
    }

    private void showPlayState() {
        // Short-circuiting on prepared keeps isPlaying from being called on a null or unprepared
        // player.
        playBtn.setImageResource(prepared && mediaPlayer.isPlaying()
                ? R.drawable.btn_pause : R.drawable.btn_play);
    }

    /**
     * Full screen stretches the surface over the whole screen; otherwise it keeps the video's
     * aspect ratio, centred (1280x720 on a 1000x1000 area gives 1000x562).
     */
    private void resizeSurface() {
        View parent = (View) surfaceView.getParent();
        int videoWidth = prepared ? mediaPlayer.getVideoWidth() : 0;
        int videoHeight = prepared ? mediaPlayer.getVideoHeight() : 0;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        // A zero video size (not yet prepared, or no video track) or an unmeasured parent falls
        // back to filling the parent.
        if (fullScreen || videoWidth == 0 || videoHeight == 0 || parent.getWidth() == 0) {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            // The smaller ratio makes the whole frame fit and leaves spare space on the other
            // side.
            float scale = Math.min((float) parent.getWidth() / videoWidth,
                    (float) parent.getHeight() / videoHeight);
            params.width = (int) (videoWidth * scale);
            params.height = (int) (videoHeight * scale);
        }
        surfaceView.setLayoutParams(params);
    }
}
