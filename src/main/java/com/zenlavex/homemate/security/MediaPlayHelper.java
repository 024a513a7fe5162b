/*
 * Plays a chain of raw audio resources chosen by an integer key, pausing between clips.
 * orderPalyEffect picks the list and starts the first clip; each completion posts a delayed
 * message to the handler, which calls playNext, which advances currIndex and calls startPlay again
 * until the list ends. soundList and currIndex are the state shared by these steps, and release
 * must be called last to free the player and drop pending messages.
 */
package com.zenlavex.homemate.security;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaPlayHelper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final int NEXT_PLAY = 0x01;

    private ArrayList<Integer> soundList;

    private Context context;

    private MediaPlayer mediaPlayer;

    private int currIndex;

    /**
     * Gap in milliseconds between the end of one clip and the start of the next.
     */
    private long delay = 500;

    /**
     * Only key 2 is registered, holding three clips for Chinese or English locales and an empty
     * list otherwise.
     */
    private HashMap<Integer, ArrayList<Integer>> soundEffectMap = new HashMap<>();


    public MediaPlayHelper(Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        initData();
    }

    private void initData() {
        ArrayList<Integer> songPathList = new ArrayList<>();
        if (PhoneUtil.isCN()) {
           songPathList.add(R.raw.outhome);
           songPathList.add(R.raw.inhome);
           songPathList.add(R.raw.disarm);
        } else if (PhoneUtil.isEn()) {
              songPathList.add(R.raw.outhome);
              songPathList.add(R.raw.inhome);
              songPathList.add(R.raw.disarm);

        }
        soundEffectMap.put(2, songPathList);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Returning false from onError makes MediaPlayer call this completion callback too, so a
        // failed clip also moves on to the next one.
        handler.sendEmptyMessageDelayed(NEXT_PLAY, delay);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void orderPalyEffect(int soundEfect) {
        //每次播放前，都停止
        mediaPlayer.pause();
        currIndex = 0;
        // Removing queued NEXT_PLAY messages keeps a previous sequence from advancing inside the
        // new one.
        handler.removeMessages(NEXT_PLAY);
        // An unregistered key yields null, so startPlay does nothing and no sound is played.
        soundList = soundEffectMap.get(soundEfect);
        startPlay();
    }


    private void playNext() {
        // With three clips, the completion of index 2 fails 2+1 < 3, so the chain stops there.
        if (soundList != null && currIndex+1 < soundList.size()) {
            currIndex++;
            startPlay();
        }
    }

    private void startPlay() {
        if (soundList != null && soundList.size() > 0) {
            if (currIndex < soundList.size()) {
                int songResId = soundList.get(currIndex);
                AssetFileDescriptor assetFileDescriptor = null;
                try {
                    assetFileDescriptor = context.getResources().openRawResourceFd(songResId);
                    if (assetFileDescriptor != null) {
                        // Resetting returns the player to the idle state, which setDataSource
                        // needs after any earlier clip. prepare blocks until the clip is ready.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                                assetFileDescriptor.getLength());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);

                } finally {
                    // The descriptor is closed whether or not playback started.
                    if (assetFileDescriptor != null) {
                        try {
                            assetFileDescriptor.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds this
     * helper; that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == NEXT_PLAY) {
                playNext();
            }
        }
    };

}
