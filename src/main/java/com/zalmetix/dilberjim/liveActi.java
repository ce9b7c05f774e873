/*
 * Plays one channel: reads its URL from default shared preferences, passes it through streamUrl,
 * which subclasses override, and starts playback with a media controller.
 */
package com.zalmetix.dilberjim;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

// plays the channel's stored stream URL
public class liveActi extends Activity {
	VideoView myVideoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);
		GlobalState.sessionFlag = 0;
		myVideoView = (VideoView) findViewById(R.id.surface_view);
		myVideoView.setMediaController(new MediaController(this));
		// The key is the hygfr4 string plus channelIndex, so index 3 appends "3"; a missing entry
		// gives an empty path.
		myVideoView.setVideoPath(streamUrl(PreferenceManager.getDefaultSharedPreferences(this)
				.getString(getResources().getString(R.string.hygfr4) + GlobalState.channelIndex, "")));
		myVideoView.requestFocus();
		myVideoView.start();
	}

	/**
	 * The base class plays the stored URL unchanged.
	 */
	String streamUrl(String storedUrl) {
		return storedUrl;
	}
}
