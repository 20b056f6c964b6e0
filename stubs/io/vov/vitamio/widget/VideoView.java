/*
 * Stand-in for Vitamio's io.vov.vitamio.widget.VideoView, which no package registry serves: playback is
 * handed on to Android's own android.widget.VideoView. Only the listener setters that vpa1 calls are added;
 * the listeners get no Vitamio player, as vpa1 reads nothing from it.
 */
package io.vov.vitamio.widget;

import android.content.Context;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		// Passes null where Vitamio passes its MediaPlayer.
		super.setOnPreparedListener(mp -> listener.onPrepared(null));
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(mp -> listener.onCompletion(null));
	}
}
