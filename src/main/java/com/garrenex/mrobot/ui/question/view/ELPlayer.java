/*
 * Plays one audio clip at a time through a single, lazily created MediaPlayer on the music stream.
 * play resets the player, loads the URI against the application context and prepares it. Playback
 * itself starts in onPrepared, which then reports onPlaying. The listener passed to play is kept
 * until the next play or stop, and it receives the playing, pause, stop, completion and error
 * events. stop releases and drops the player, so the next play builds a new one through init.
 */
package com.garrenex.mrobot.ui.question.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;

import com.garrenex.mrobot.AppDroid;

public class ELPlayer implements OnCompletionListener, OnPreparedListener {

	private static ELPlayer ePlayer;
	private MediaPlayer mediaPlayer;
	private EPlayerListener completedListener;

	private ELPlayer() {
		init();
	}

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public synchronized static ELPlayer getInstance() {
		if (ePlayer == null) {
			ePlayer = new ELPlayer();
		}
		return ePlayer;
	}
	
	
	private void init() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);

	}
	
	public void play(String path) {
		play(path, null);
	}
	
	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}
	
	/**
	 * A null listener is allowed, since every callback checks for it. Any failure while resetting,
	 * loading or preparing is printed and reported through onError, and nothing plays.
	 */
	public void play(String path, EPlayerListener completedListener) {
		this.completedListener = completedListener;
		try {
			if (mediaPlayer == null) {
				init();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(AppDroid.getInstance()
					.getApplicationContext(), Uri.parse(path));
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			if (completedListener != null) {
				completedListener.onError();
			}
			return;
		}

	}
	
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
		if (this.completedListener != null) {
			completedListener.onPause();
		}
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void stop() {
		if (mediaPlayer != null && isPlaying()) {
			mediaPlayer.stop();
			// A released player cannot be reused, so the field is cleared and play recreates it
			// through init.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (this.completedListener != null) {
			completedListener.onStop();
		}
		completedListener = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		if (completedListener != null) {
			completedListener.onPlaying();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (completedListener != null) {
			completedListener.onCompleted();
		}
	}

	public interface EPlayerListener {
		void onStop();

		void onCompleted();

		void onPause();

		void onError();

		void onPlaying();
	}

}
