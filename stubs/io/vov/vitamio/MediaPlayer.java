/*
 * Stand-in for Vitamio's io.vov.vitamio.MediaPlayer, which no package registry serves: only the two
 * listener types that vpa1 uses. The decoding is Android's own, through widget.VideoView beside it.
 */
package io.vov.vitamio;

/**
 * Only the listener types; Vitamio's class also plays media.
 */
public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
}
