/*
 * Wraps one shared MediaPlayer used for background audio, created lazily by getInstance. Each play
 * call resets the player, loads a URL or asset descriptor and prepares it synchronously, but sound
 * begins only when start is called. The listener from the latest play call receives completion,
 * error, pause, playing and stop events. stop releases and drops the MediaPlayer only while it is
 * playing, and the next play rebuilds it through init.
 */
package com.garrenex.mrobot.logic.media;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.garrenex.mrobot.AppDroid;

public class ELBgPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
    private static ELBgPlayer ePlayer;
    private MediaPlayer mediaPlayer ;
    private EPlayerListener completedListener;

    private ELBgPlayer() {
        init();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ELBgPlayer getInstance() {
        if(ePlayer == null){
            ePlayer = new ELBgPlayer();
        }
        return ePlayer;
    }

    private void init(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }
    public void play(String url) {
        play(url,null);
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public void play(String url, EPlayerListener listener) {
        completedListener = listener;
        try {
            if (mediaPlayer == null) {
                init();
            }
            // reset returns the player to the idle state, so setDataSource is allowed even after
            // an earlier track.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(AppDroid.getInstance().getApplicationContext(), Uri.parse(url));
            // prepare blocks until the source is ready; any failure lands in the catch, which
            // prints it and calls the listener's onError.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null){
                listener.onError();
            }

        }
    }
    /**
     * A null descriptor fails inside the try block and is reported through onError like any other
     * load failure.
     */
    public void play(AssetFileDescriptor fileDescriptor, EPlayerListener listener) {
        completedListener = listener;
        try {
            if (mediaPlayer == null) {
                init();
            }
            mediaPlayer.reset();

            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null){
                listener.onError();
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if(completedListener != null){
            completedListener.onPause();
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if(completedListener != null){
                completedListener.onPlaying();
            }
        }
    }

    public void stop() {
        // A paused player is neither stopped nor released here, yet the listener is notified and
        // cleared in both cases.
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(completedListener != null){
            completedListener.onStop();
        }
        // With the listener cleared, later completion events reach no one until the next play
        // call.
        completedListener = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(completedListener != null){
            completedListener.onCompleted();
        }
    }

    public interface EPlayerListener{
        void onCompleted();
        void onError();
        void onPause();
        void onPlaying();
        void onStop();
    }
}
