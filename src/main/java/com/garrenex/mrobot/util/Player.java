/*
 * Plays one raw audio resource at a time through a single shared MediaPlayer. Each new request
 * stops and releases the previous player first, and completion releases it as well.
 */
package com.garrenex.mrobot.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class Player {
	private static final String TAG = "Player";
	private static Player player;

	private static boolean isPlaying=false;
	private static MediaPlayer mMediaPlayer;
	private int mId=0;
	private Player() {

	}

	public static void playRaw(Context cxt,int rid) {
		if (player == null) {
			player = new Player();
		}
		player.play(cxt, rid);
	}

	private void play(Context cxt,int rid) {
		if(isPlaying&&mId==rid){
		}
		try {
			// Releasing the previous player before creating another keeps at most one MediaPlayer
			// alive.
			stopPlay();
			mMediaPlayer = MediaPlayer.create(cxt, rid);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.i(TAG,"mMediaPlayer onCompletion");
					// Clears isPlaying and mId, and releases the finished player.
					stopPlay();
				}
			});
			isPlaying=true;
			mId=rid;
			mMediaPlayer.start();
		} catch (Exception |Error e) {
		}
	}



	private void stopPlay(){
		isPlaying=false;
		mId=0;
		if(mMediaPlayer!=null){
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
	}

}
