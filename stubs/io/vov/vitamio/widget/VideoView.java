// Stand-in for Vitamio's VideoView (a native video renderer, not rebuilt): Android's own, which keeps the path it is given;
// Vitamio's listeners are taken and never called.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
	public static final int VIDEO_LAYOUT_SCALE = 1;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isBuffering() {
		return false;
	}

	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
	}
}
