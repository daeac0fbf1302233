/*
 * Holds a MediaStatus for each audio path and tracks the one path that is downloading or playing,
 * so starting another path resets the previous one to INIT. Each change calls notifyObservers with
 * no argument, so observers must read the new state through getStatus.
 */
package com.garrenex.mrobot.ui.question;

import android.text.TextUtils;

import com.garrenex.mrobot.ui.question.view.VoiceView;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 播放语音时更改语音按钮的界面
 */
public class StatusObservable extends Observable {


    private Map<String, VoiceView.MediaStatus> voiceStatusMap;

    /**
     * 记录上一次播放的，正在下载或正在播放的音频的地址
     */
    private String lastDownloadingOrPlayingPath;

    public StatusObservable() {
        voiceStatusMap = new HashMap<>();
    }

    /**
     * An empty path is ignored. For example, with A playing, updateStatus(B, PLAYING) puts A back
     * to INIT and then sets B, notifying twice. A repeated PLAYING for the current path also
     * resets it to INIT and back.
     */
    public void updateStatus(String path, VoiceView.MediaStatus status) {

        if(TextUtils.isEmpty(path)){
            return;
        }

        if (status == VoiceView.MediaStatus.DOWNLOADING || status == VoiceView.MediaStatus.PLAYING) {
            // 将上一次正在下载或正在播放的音频重置
            if (!TextUtils.isEmpty(lastDownloadingOrPlayingPath)) {
                voiceStatusMap.put(lastDownloadingOrPlayingPath, VoiceView.MediaStatus.INIT);

                setChanged();
                notifyObservers();
            }

            // 更新 lastDownloadingOrPlayingPath
            lastDownloadingOrPlayingPath = path;
        } else {
            // 播放完成后或播放停止后，重置最后一个播放的音频
            if (path.equals(lastDownloadingOrPlayingPath)) {
                lastDownloadingOrPlayingPath = null;
            }
        }

        // 相应的音频按钮改变界面
        if (!voiceStatusMap.containsKey(path) || voiceStatusMap.get(path) != status) {
            voiceStatusMap.put(path, status);
            setChanged();
            notifyObservers();
        }
    }

    /**
     * 使当前音频button复原
     */
    public void reset() {
        // lastDownloadingOrPlayingPath is kept after a reset, so a later DOWNLOADING or PLAYING
        // update resets it to INIT again.
        if(!TextUtils.isEmpty(lastDownloadingOrPlayingPath)){
            if (getStatus(lastDownloadingOrPlayingPath) == VoiceView.MediaStatus.DOWNLOADING
                    || getStatus(lastDownloadingOrPlayingPath) == VoiceView.MediaStatus.PLAYING) {
                voiceStatusMap.put(lastDownloadingOrPlayingPath, VoiceView.MediaStatus.INIT);

                setChanged();
                notifyObservers();
            }
        }
    }


    public VoiceView.MediaStatus getStatus(String path) {
        // Returns null for a path that was never reported.
        VoiceView.MediaStatus status = voiceStatusMap.get(path);
        return status;
    }

    public String getLastDownloadingOrPlayingPath() {
        return lastDownloadingOrPlayingPath;
    }
}
