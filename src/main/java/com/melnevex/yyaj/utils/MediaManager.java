/*
 * Plays one audio path at a time through one static MediaPlayer that is reused with reset. Before
 * each new play, the previous caller's StopResums is told to stop. The stored callback is cleared
 * when playback completes or fails.
 */
package com.melnevex.yyaj.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放：同一时刻只放一条，新的一条开始前通知上一条已停止
 */
public class MediaManager {
	private static MediaPlayer mPlayer;
	private static StopResums mStop;

	public interface StopResums {
		void stop();
	}

	public static void playSound(String path, final MediaPlayer.OnCompletionListener onCompletion, StopResums stop) {
		if (mStop != null) {
			mStop.stop();
		}
		mStop = stop;
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		} else {
			// reset returns the reused player to the idle state, which setDataSource requires.
			mPlayer.reset();
		}
		try {
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mStop = null;
					onCompletion.onCompletion(mp);
				}
			});
			mPlayer.setDataSource(path);
			// prepare is synchronous and blocks the calling thread until the source is ready.
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mStop = null;
			// The callback is cleared first, so the next play does not notify this caller a second
			// time.
			stop.stop();
		}
	}

	public static void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}
}
