/*
 * Shows a tappable voice-clip button that plays audio from a local file or a remote URL, with a
 * spinner while downloading and an error icon on failure. Playback state is not held in the view:
 * it lives in a shared StatusObservable keyed by the clip path, and the view observes it and
 * redraws whenever any status changes. A tap reads that status to choose between cancelling a
 * download, stopping playback, playing a file, or downloading through QuestionLogic. The download
 * result comes back in onEventMainThread, and ELPlayer callbacks feed status changes back into the
 * store. setVoiceUri must be called first, because until then the path is empty and taps and
 * redraws do nothing.
 */
package com.garrenex.mrobot.ui.question.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewUtils;
import com.garrenex.mrobot.logic.learningplan.exercisetraining.logic.QuestionLogic;
import com.garrenex.mrobot.ui.question.StatusObservable;
import com.garrenex.mrobot.util.APKUtil;
import com.garrenex.mrobot.util.Constants;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class VoiceView extends LinearLayout implements Observer
{

    /**
     * States stored per path in StatusObservable; this class never sets DOWNLOAD_SUCCESS or RESET,
     * and invalidateView has no branch for them.
     */
    public enum MediaStatus
    {
        INIT, DOWNLOADING, DOWNLOAD_SUCCESS, PLAYING, ERROR, RESET
    }

    /**
     * LOCAL treats mPath as a file path to play directly; REMOTE treats it as a URL whose audio is
     * cached on disk under an MD5-based name.
     */
    public enum MediaFrom
    {
        LOCAL, REMOTE
    }

    /**
     * Shared status store, null until setVoiceUri, so every use of it sits behind the empty-path
     * checks.
     */
    StatusObservable mStatusObservable = null;

    @ViewInject(R.id.voice_img)
    private ImageView voiceImage;// 播放按钮

    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;

    @ViewInject(R.id.error_img)
    private ImageView errorImage;// 错误提示图标

    int layoutId;

    AnimationDrawable animationDrawable;// 正在播放声音的图片

    Drawable lastFrameDrawable;// 开始或播放结束后的按钮图片

    private String mPath;

    private MediaFrom mFrom;

    private QuestionLogic questionLogic;

    public VoiceView(Context context)
    {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs)
    {
        // Passes -1 as defStyle, so no default style attribute is applied.
        this(context, attrs, -1);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Index 0 of the VoiceView styleable picks the inflated layout (default
        // layout_play_voice), and index 1 must be an AnimationDrawable or the cast fails.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VoiceView);
        layoutId = a.getResourceId(0, R.layout.layout_play_voice);
        animationDrawable = (AnimationDrawable) a.getDrawable(1);
        lastFrameDrawable = getResources().getDrawable(R.drawable.btn_listen_bg);
        a.recycle();

        init();
    }

    /**
     * 初始化播放视图
     */
    private void init()
    {
        this.setClickable(true);
        // Inflation must come before ViewUtils.inject, which fills the @ViewInject fields from the
        // inflated children; voiceImage is only usable after both steps.
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        ViewUtils.inject(this, this);
        voiceImage.setImageDrawable(lastFrameDrawable);

        this.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (!TextUtils.isEmpty(mPath))
                    {
                        // Tapping while downloading only resets the status to INIT; the download
                        // keeps running, and onEventMainThread later sees a status other than
                        // DOWNLOADING and does not play.
                        if (mStatusObservable.getStatus(mPath) == MediaStatus.DOWNLOADING)
                        {
                        	mStatusObservable.updateStatus(mPath, MediaStatus.INIT);
							return;
						}
        				else if (mStatusObservable.getStatus(mPath) == MediaStatus.PLAYING)
        				{
        					ELPlayer.getInstance().stop();
        					return;
        				}
                        if (mFrom == MediaFrom.LOCAL)
                        {
                            if (new File(mPath).exists())
                            {
                                play(mPath);
                            }
                            else
                            {
                                mStatusObservable.updateStatus(mPath, MediaStatus.ERROR);
                            }
                        }
    					else
						{
    						// The cache name is the MD5 of the %20-escaped path, so the same URL
    						// always maps to the same file in the download cache directory.
    						String fileName = APKUtil.md5(mPath);
							File cacheDir = APKUtil.getDiskCacheDir(AppDroid.getInstance().getApplicationContext(), Constants.CACHE_DIR_DOWNLOAD);
    						File cacheFile = new File(cacheDir, fileName);
    						if (!cacheFile.exists()) {
    							mStatusObservable.updateStatus(mPath, MediaStatus.DOWNLOADING);
    							if (questionLogic == null) {
        							questionLogic = new QuestionLogic(VoiceView.this);
								}
    							// The status key is the untrimmed mPath while the request uses the
    							// trimmed string, so the result must report the key through
    							// getDesc for the status to match.
    							questionLogic.downloadFile(mPath.trim());
							}
                        	else
                        	{
                        		play(cacheFile.getAbsolutePath());
                        	}
						}
                    }
                }

            });
    }

    /*
     * 处理语音文件下载的结果
     */
    public void onEventMainThread(Message message)
    {
        switch (message.what)
        {
        case R.id.downloadFile:
            if (message.obj instanceof InfoResult)
            {
                InfoResult result = (InfoResult) message.obj;
                if (result.isSuccess())
                {
                    // Playback starts only if the clip is still DOWNLOADING; if the user cancelled
                    // in the meantime, the status is reset to INIT.
                    MediaStatus curStatus = mStatusObservable.getStatus(result.getDesc()); 
                    if (curStatus == MediaStatus.DOWNLOADING)
                    {
                        // getExtraObj carries the local path of the downloaded file.
                        String path = result.getExtraObj().toString();
                        play(path);
                    } 
                    else
                    {
                        mStatusObservable.updateStatus(result.getDesc(), MediaStatus.INIT);
                    }
                }
                else
                {
                    mStatusObservable.updateStatus(result.getDesc(), MediaStatus.ERROR);
                }
            }
            break;
        }
    }

    @Override
    public void update(Observable observable, Object data)
    {
        invalidateView();
    }

    /**
     * 更新界面
     */
    private void invalidateView()
    {
        if (TextUtils.isEmpty(mPath))
        {
            return;
        }
        else
        {
            // Each branch sets all three widgets, so the view never keeps leftovers from a
            // previous state.
            switch (mStatusObservable.getStatus(mPath))
            {
            case INIT:
                voiceImage.setImageDrawable(lastFrameDrawable);
                animationDrawable.stop();
                progressBar.setVisibility(INVISIBLE);
                errorImage.setVisibility(GONE);
                break;
            case DOWNLOADING:
                voiceImage.setImageDrawable(lastFrameDrawable);
                animationDrawable.stop();
                progressBar.setVisibility(VISIBLE);
                errorImage.setVisibility(GONE);
                break;
            case PLAYING:
                voiceImage.setImageDrawable(animationDrawable);
                animationDrawable.start();
                progressBar.setVisibility(INVISIBLE);
                errorImage.setVisibility(GONE);
                break;
            case ERROR:
                voiceImage.setImageDrawable(lastFrameDrawable);
                animationDrawable.stop();
                progressBar.setVisibility(INVISIBLE);
                errorImage.setVisibility(VISIBLE);
                break;
            }
        }
    }

    /**
     * 播放声音
     * @param url 本地语音文件路径
     */
    private void play(String url)
    {
        // Every callback updates mPath at the time of the callback, not the url argument, so a
        // cached file still reports under the remote path. Completion, stop and pause all return
        // the clip to INIT.
        ELPlayer.getInstance().play(url, new ELPlayer.EPlayerListener()
            {
                @Override
                public void onCompleted()
                {
                    mStatusObservable.updateStatus(mPath, MediaStatus.INIT);
                }

                @Override
                public void onError()
                {
                    mStatusObservable.updateStatus(mPath, MediaStatus.ERROR);
                }

                @Override
                public void onPlaying()
                {
                    mStatusObservable.updateStatus(mPath, MediaStatus.PLAYING);
                }

                @Override
                public void onStop()
                {
                    mStatusObservable.updateStatus(mPath, MediaStatus.INIT);
                }

                @Override
                public void onPause()
                {
                    mStatusObservable.updateStatus(mPath, MediaStatus.INIT);
                }
            });
    }

    @Override
    protected void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	// Cancels pending downloads and unregisters from QuestionLogic so no result reaches a
    	// detached view.
    	if (questionLogic != null) {
    		questionLogic.cancelAll();
    		questionLogic.unregisterAll();
    	}
    	if (mStatusObservable != null)
    	{
    		// Stops redraws from store changes after detach.
    		mStatusObservable.deleteObserver(this);
        }
    }
    
    /**
     * 设置语音的路径
     * @param path 语音文件/服务器获取音频的链接
     */
    public void setVoiceUri(MediaFrom from, String path, StatusObservable statusObservable)
    {
        mFrom = from;
        // Spaces become %20, so "a b.mp3" is stored as "a%20b.mp3". A null path becomes "", which
        // makes taps and redraws no-ops.
        mPath = path == null ? "" : path.replace(" ", "%20");
        mStatusObservable = statusObservable;
        // The view is added as an observer on every call.
        mStatusObservable.addObserver(this);
        // The status is seeded with INIT only when absent, so a status already stored for this
        // path in the shared store (such as PLAYING) is kept and shown.
        if (mStatusObservable.getStatus(mPath) == null)
        {
            mStatusObservable.updateStatus(mPath, MediaStatus.INIT);
        }
        invalidateView();
    }

    public void setStatusView(ProgressBar _progressBar, ImageView _errorImage)
    {
        // Null arguments keep the inflated widgets; non-null ones become the targets that
        // invalidateView updates.
        if (_progressBar != null)
        {
            this.progressBar = _progressBar;
        }
        if (_errorImage != null)
        {
            this.errorImage = _errorImage;
        }
    }
}
