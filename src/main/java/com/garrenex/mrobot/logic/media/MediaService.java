/*
 * Background-music service driven by start intents: the static action methods put an integer tag
 * (0 start, 1 stop, 2 pause, 3 resume), plus a start4Waiting flag for the waiting list, into an
 * intent, and onStartCommand dispatches on that tag to the shared ELBgPlayer. Starting picks the
 * waiting or question playlist of three asset tracks, moves a random track to the front and loops
 * through the list as each track completes. Sound begins only when the musicOpened preference,
 * which defaults to true, is set. Binding is not supported, since onBind returns null.
 */
package com.garrenex.mrobot.logic.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.garrenex.mrobot.util.SPDBHelper;

import java.io.IOException;
import java.util.Random;

public class MediaService extends Service {
    /**
     * Set in onCreate from the ELBgPlayer singleton, so this service shares playback state with
     * any other user of that player.
     */
    ELBgPlayer elPlayer;
    /**
     * Remembers which playlist was last started, so a repeated start of the same playlist while
     * audio plays is ignored.
     */
    private boolean lastStart;
    /**
     * Index into the current playlist; it keeps its value across start commands and wraps to 0
     * after the last track.
     */
    int currentPlaying = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    boolean start4Waiting ;

    @Override
    public void onCreate() {
        super.onCreate();
        elPlayer = ELBgPlayer.getInstance();
    }

    public static void actionStart4Wait(Context context){
        Intent intent = new Intent(context,MediaService.class);
        intent.putExtra("tag",0);
        intent.putExtra("start4Waiting",true);
        context.startService(intent);
    }
    public static void actionStart4Question(Context context){
        Intent intent = new Intent(context,MediaService.class);
        intent.putExtra("tag",0);
        context.startService(intent);
    }

    public static void actionStop(Context context){
        Intent intent = new Intent(context,MediaService.class);
        intent.putExtra("tag",1);
        context.startService(intent);
    }
    public static void actionPause(Context context){
        Intent intent = new Intent(context,MediaService.class);
        intent.putExtra("tag",2);
        context.startService(intent);
    }

    public static void actionResume(Context context){
        Intent intent = new Intent(context,MediaService.class);
        intent.putExtra("tag",3);
        context.startService(intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null){
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing tag defaults to 0 and a missing flag to false, so an intent without extras
        // starts the question playlist.
        int tag = intent.getIntExtra("tag",0);
        switch (tag){
            case 0:
                start4Waiting = intent.getBooleanExtra("start4Waiting",false);
                // Example: two actionStart4Wait calls in a row while music plays; the second finds
                // lastStart true and the player playing, and returns without touching the player.
                if(lastStart == start4Waiting && elPlayer.isPlaying()){
                    return 0;
                }else {
                    lastStart = start4Waiting;
                    Random random = new Random();
                    // sort is 0, 1 or 2, and swapping paths[0] with paths[sort] puts that track
                    // first; sort 2 turns question1, question2, question3 into question3,
                    // question2, question1.
                    int sort = random.nextInt(3);
                    final AssetManager assetManager = getAssets();
                    String [] paths;
                    if(start4Waiting){
                        paths  = new String[]{"music/waiting1.mp3","music/waiting2.mp3","music/waiting3.mp3"};
                    }else {
                        paths  = new String[]{"music/question1.mp3","music/question2.mp3","music/question3.mp3"};
                    }
                    // If openFd fails, afd stays null and the error is only printed; play then
                    // fails inside its own try block and calls onError, which this listener
                    // ignores.
                    AssetFileDescriptor afd = null;
                    try {
                        String temp = paths[0];
                        paths[0] = paths[sort];
                        paths[sort] = temp;
                        afd = assetManager.openFd(paths[currentPlaying]);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // paths1 is the shuffled playlist the anonymous listener uses to choose later
                    // tracks.
                    String[] paths1 = paths;
                    elPlayer.play(afd, new ELBgPlayer.EPlayerListener() {
                        @Override
                        public void onCompleted() {
                            // The index advances and wraps: with three tracks, 2 becomes 3, which
                            // resets to 0.
                            currentPlaying++;
                            if(currentPlaying >= paths1.length){
                                currentPlaying = 0;
                            }
                            AssetFileDescriptor afd = null;
                            try {
                                afd = assetManager.openFd(paths1[currentPlaying]);
                                // Passing this keeps the same listener, so each completion chains
                                // into the next track and the playlist loops until stop clears the
                                // listener.
                                elPlayer.play(afd,this);
                                // The preference is re-read for every track, so turning music off
                                // lets the next track be prepared but not started, which ends the
                                // loop.
                                boolean mOpened = new SPDBHelper().getBoolean("musicOpened", true);
                                if(mOpened){
                                    elPlayer.start();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onPlaying() {

                        }

                        @Override
                        public void onStop() {

                        }
                    });
                    // With music off the track is left prepared but silent; a later resume (tag 3)
                    // starts it once the setting is on again.
                    boolean mOpened = new SPDBHelper().getBoolean("musicOpened", true);
                    if(!mOpened){
                        return super.onStartCommand(intent, flags, startId);
                    }
                    elPlayer.start();
                }

                break;
            case 1:
                // Stop releases the player only if it is playing, and always clears its listener,
                // which ends the playlist loop.
                elPlayer.stop();
                break;
            case 2:
                elPlayer.pause();
                break;
            case 3:
                // Resume honours the same musicOpened setting as start, so a paused track stays
                // paused while music is turned off.
                boolean mOpened = new SPDBHelper().getBoolean("musicOpened", true);
                if(!mOpened){
                    return super.onStartCommand(intent, flags, startId);
                }
                elPlayer.start();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared player so a playing track does not go on after the service is
        // destroyed.
        elPlayer.stop();
    }
}
