/*
 * Plays the selected channel's stream inside the app with a Vitamio VideoView. onCreate sets up
 * the ad, the screen-on flag and the silenced System.out, then builds streamUrl from preferences
 * and GlobalState.tailSegment. It then sets the view's path and shows a buffering dialog. The
 * prepared and error listeners close that dialog. The completion listener reloads the same
 * streamUrl so playback resumes, and Back stops playback before the activity closes. startPlay and
 * openVideo both read the shared streamUrl field, so it must be built before either is called.
 */
package com.zalmetix.dilberjim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class mLlive2 extends Activity {
	private static final boolean GLOBAL_DEBUG = false;
	VideoView myVideoView;
	String urlpath = "";
	ProgressDialog processDialog;
	/**
	 * This field is filled in onCreate and reused by openVideo, startPlay and the completion
	 * listener.
	 */
	String streamUrl = "";
	

	/**
	 * This listener starts playback once the view is buffering but not yet playing, and closes the
	 * dialog first if it is showing.
	 */
	MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int i) {
			if(myVideoView.isBuffering() && !myVideoView.isPlaying()){
				if (processDialog.isShowing()) {
					processDialog.dismiss();
				}  
				myVideoView.start();
			} 
		}
	};
	//Start the stream
	public void startPlay(View view)
	{
		// This only sets the path when streamUrl is non-empty; openVideo does no such check.
		if(!TextUtils.isEmpty(streamUrl))
			myVideoView.setVideoPath(streamUrl);
	}

	public void openVideo(){
		myVideoView.setVideoPath(streamUrl);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);

		// Find the AdView from the layout
		AdView adView = (AdView) findViewById(R.id.adView);

		// Construct a new AdRequest object
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		
		// Load the AdView with the AdRequest object
		adView.loadAd(adRequest);	
	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
	SmartLog.entry_log();
		// Unlike livejobi, this runs whatever the value of GLOBAL_DEBUG, and it silences
		// System.out for the whole process.
		System.setOut(new PrintStream(new OutputStream() { 
			@Override
			public void write(int oneByte) { 
				//this will prevent writing anywhere, thus disabling the System.out.println 
			}
		}));

		GlobalState.sessionFlag=0;
		myVideoView =(VideoView)findViewById(R.id.surface_view);
		if(isOnline1()){
			try{				
				// The buffering listener and media controller are set before any path, so they are
				// in place when loading begins.
				myVideoView.setOnBufferingUpdateListener(mBufferingUpdateListener);  
				myVideoView.setMediaController(new MediaController(this));
				SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(mLlive2.this);
				streamUrl = "";
				// Both extra values are trimmed, and the text "no" anywhere in either one turns
				// that part off; for example, "none" also counts as off.
				String afterHash = prefs.getString(getResources().getString(R.string.jsgffd) +  GlobalState.channelIndex, "").trim();
				String hashMinus = prefs.getString(getResources().getString(R.string.jsgffddf) +  GlobalState.channelIndex, "").trim();
				// The URL is the link, then the tail (shortened when hashMinus is a number), then
				// afterHash unless it contains "no". For example, with tailSegment "abcdef",
				// hashMinus "2" and afterHash "xyz", the result is the link followed by "abcdxyz".
				if(hashMinus.contains("no")){
					if(afterHash.contains("no")){
						streamUrl = prefs.getString(getResources().getString(R.string.hygfr4) + GlobalState.channelIndex, "").trim() + GlobalState.tailSegment;
					}else{
						streamUrl = prefs.getString(getResources().getString(R.string.hygfr4) + GlobalState.channelIndex, "").trim() + GlobalState.tailSegment +  afterHash ;
					}
				}else{
					// A value that is not a number makes parseInt throw. A count larger than the
					// tail, or a negative one, makes substring throw. Either way the outer catch
					// skips the rest of the setup, so no video or dialog appears.
					int cutLength = Integer.parseInt(hashMinus);
					String token = GlobalState.tailSegment;
					String subhash = token.substring(0, token.length()-cutLength);

					if(afterHash.contains("no")){
					streamUrl =  prefs.getString(getResources().getString(R.string.hygfr4) + GlobalState.channelIndex, "").trim() + subhash;
					}else{
				streamUrl =  prefs.getString(getResources().getString(R.string.hygfr4) + GlobalState.channelIndex, "") +  subhash  +  afterHash;
				  }
				
				}
					// openVideo runs before the dialog is created, so loading starts while the
					// spinner is being set up.
					myVideoView.requestFocus();
					openVideo();
					processDialog = new ProgressDialog(mLlive2.this);
					processDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					processDialog.setTitle("Buffering");
					processDialog.setMessage("Please wait!, Buffering ...");
					// Back can cancel the spinner, but a touch outside it cannot.
					processDialog.setCancelable(true);
					processDialog.setCanceledOnTouchOutside(false);
					processDialog.show();	  


					myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							if(processDialog.isShowing()){
								processDialog.dismiss();
							}
							// This resets the playback rate to normal speed each time the stream
							// is prepared.
							mp.setPlaybackSpeed(1.0f);

						}
					});		 	         

					myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {						
						@Override
						public void onCompletion(MediaPlayer mp) {
							// When the stream ends, the player is stopped and reset, and the same
							// URL is loaded again so a live feed reconnects.
							myVideoView.stopPlayback();
							mp.reset();
							
							myVideoView.setVideoPath(streamUrl);
							
						}

					});

					myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							if(processDialog.isShowing()){
								processDialog.dismiss();
							}
							myVideoView.stopPlayback();  
							// Returning false marks the error as not fully handled by this
							// listener.
							return false;
						}
					});


				

			}catch(Exception e){

			}
		} else {                            
			Toast.makeText(mLlive2.this, "No Network Connection",Toast.LENGTH_LONG).show();
			finish();
		}
// This also runs on the offline path, after finish() has been requested.
SmartLog.exit_log();
	}  



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This matches the layout refresh in livejobi.
		if (myVideoView != null) {
			// update the video layout
			myVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		}
		super.onConfigurationChanged(newConfig);
	} 

	/**
	 * This checks the connection state only and sends no request.
	 */
	protected boolean isOnline1() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}

	}

	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	/**
	 * This sends a blocking HTTP check with a 3000 ms connect timeout and returns true only for a
	 * 200 response.
	 */
	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			try {
				URL url = new URL("http://www.google.com");
				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				urlc.setConnectTimeout(3000);
				urlc.connect();
				if (urlc.getResponseCode() == 200) {
					return true;
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Playback is stopped on the first Back press before the default handling closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(myVideoView.isPlaying() || myVideoView.isBuffering()){
				myVideoView.stopPlayback();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
