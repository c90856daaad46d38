/*
 * Keeps at most one MediaPlayer in a static field, looping the device's default ringtone. playRing
 * and stopRing are synchronized on the class, so they cannot interleave.
 */
package com.selderix.uhome.utills;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

/**
 * 循环播放系统铃声（找设备响铃、围栏报警）
 */
public class MediaUtil {

    private static MediaPlayer mediaPlayer;

    public static synchronized void playRing(Context context) throws Exception {
        // A ring that is already playing is left alone, so repeated triggers do not restart it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return;
        }
        // Releases any player that has stopped or finished before a new one replaces it.
        stopRing();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            throw e;
        }
        // Assigned only after start succeeded.
        mediaPlayer = player;
    }

    public static synchronized void stopRing() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
