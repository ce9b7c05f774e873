// Stand-in for Vitamio's MediaPlayer (a native video renderer, not rebuilt): its listeners, and a player that plays nothing.
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public void setPlaybackSpeed(float speed) {
	}

	public void reset() {
	}
}
