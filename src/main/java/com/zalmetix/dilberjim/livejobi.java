/*
 * Opens the selected channel's link in an external player app instead of playing it in place.
 * onCreate loads a banner ad, keeps the screen on, silences System.out, resets
 * GlobalState.sessionFlag and then checks connectivity. If the player package is missing, a dialog
 * offers to open its store page. If it is installed, the channel title and link are read from the
 * default shared preferences and passed to the player through an explicit intent, and this screen
 * finishes. With no network it shows a toast and closes.
 */
package com.zalmetix.dilberjim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class livejobi extends Activity {
	/**
	 * While false, onCreate replaces System.out with a stream that drops every byte.
	 */
	private static final boolean GLOBAL_DEBUG = false;
	VideoView myVideoView;
	String urlpath = "";
	ProgressDialog processDialog;
	/**
	 * Once the view reports it is buffering but not yet playing, this closes the buffering dialog
	 * if it is showing and starts playback. This activity never registers the listener with the
	 * view.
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
		if (GLOBAL_DEBUG == false) {
			// System.setOut is process-wide, so after this every System.out.println in the app is
			// discarded, not only those in this screen.
			System.setOut(new PrintStream(new OutputStream() { 
				@Override
				public void write(int oneByte) { 
					//this will prevent writing anywhere, thus disabling the System.out.println 
					}
				}));
		} 
		  
		GlobalState.sessionFlag=0;
		myVideoView =(VideoView)findViewById(R.id.surface_view);
    	if(isOnline1())
    	{	
			try{	
				// Preference keys are a base name with GlobalState.channelIndex appended; for
				// index 3 the title key is "mname3" and the link key is the hygfr4 string followed
				// by 3.
				SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(livejobi.this);
		    	String linkKey = getResources().getString(R.string.hygfr4);
		    	// Calls the static package check before building any intent, so the explicit
		    	// intent below is only sent when the package is found.
		    	if (isXMTVPlayerAvailable(getApplicationContext())==false)
		    	{
		    		// The store URI goes to XMTVInstall, which opens it with ACTION_VIEW only if
		    		// the user confirms.
		    		String url = "market://details?id=com.xmtvplayer.watch.live.streams";
		    		String message ="To play this stream you need " + "XMTV Player" + ", pressing OK you will be redirected to this player";
		    		String Title ="Information";
		    		XMTVInstall(livejobi.this,Title,message,url);
		    		
		    	}else{
		    		// Missing keys fall back to empty strings, so the player is still launched,
		    		// with an empty title and path.
		    		XMTVPlayerPlayUri(prefs.getString("mname" +  GlobalState.channelIndex, ""),prefs.getString(linkKey + GlobalState.channelIndex, ""));
		    	
		    	
		    }
    	} catch (Exception e){
		}	    	
    	}else{
    		// Finishing right after the toast returns the user to the previous screen.
    		Toast.makeText(livejobi.this, "No Network Connection",Toast.LENGTH_LONG).show();
    		finish();
    	}
	}

	

	
	
	//XMTV Player Formatting

	public void XMTVPlayerPlayUri(String Title,String uri){

		// The link goes under "path" and the title under "name" in the extras that the player
		// activity reads. The component is fixed by package and class name, and finish() then
		// removes this screen from the back stack.
		Bundle bnd = new Bundle();
		bnd.putString("path", uri);
		bnd.putString("name", Title);

		Intent intent = new Intent();
		intent.setClassName("com.xmtvplayer.watch.live.streams", "org.zeipel.videoplayer.XMTVPlayer");	
		intent.putExtras(bnd);
		startActivityForResult(intent, 100);
		finish();
	}

	public void XMTVPlayerPlayUriHide(String Title,String uri){

		// The extras match XMTVPlayerPlayUri, plus three boolean flags for the player. This
		// variant does not call finish(), so the activity stays open behind the player.
		Bundle bnd = new Bundle();
		bnd.putString("path", uri);
		bnd.putString("name", Title);
		bnd.putBoolean("HiddenMode", true);
		bnd.putBoolean("NoExitPrompt", true);
		bnd.putBoolean("HideBufferLine", true);



		Intent intent = new Intent();
		intent.setClassName("com.xmtvplayer.watch.live.streams", "org.zeipel.videoplayer.XMTVPlayer");	
		intent.putExtras(bnd);
		startActivityForResult(intent, 100);	

	}

	public void XMTVPlayerPlayUriads(String Title,String uri,String ads){

		// This variant adds HiddenMode, an ad zone string and an adstime of 15 to the extras, then
		// finishes like XMTVPlayerPlayUri.
		Bundle bnd = new Bundle();
		bnd.putString("path", uri);
		bnd.putString("name", Title);
		bnd.putBoolean("HiddenMode", true);
		bnd.putString("adszone", ads);
		bnd.putInt("adstime", 15);

		Intent intent = new Intent();
		intent.setClassName("com.xmtvplayer.watch.live.streams", "org.zeipel.videoplayer.XMTVPlayer");	
		intent.putExtras(bnd);
		startActivityForResult(intent, 100);
		finish();
	}
	
	/**
	 * The positive button opens the URL in a new task that is kept out of recents and then closes
	 * this activity. The negative button only closes it. Dismissing the dialog with Back runs
	 * neither listener, so the activity stays open.
	 */
	public void XMTVInstall(final Context context, String Title, String Message, final String url) {
		new AlertDialog.Builder(context) 
		.setTitle(Title)
		.setMessage(Message)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
				actstop();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				actstop();
			}
		})

		.setIcon(android.R.drawable.ic_dialog_info)
		.show();
	}

	public void actstop(){
		finish();
	}

	/**
	 * It is static so it can run with any Context. getPackageInfo throws NameNotFoundException for
	 * a package that is absent, and that exception is turned into false.
	 */
	public static boolean isXMTVPlayerAvailable(Context context){

		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo("com.xmtvplayer.watch.live.streams", PackageManager.GET_ACTIVITIES );
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the scaled video layout after a change such as rotation; the null check covers
		// calls made before the view is found.
		if (myVideoView != null) {
			// update the video layout
			myVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		}
		super.onConfigurationChanged(newConfig);
	} 

	/**
	 * This only asks the ConnectivityManager about the active network, which must be non-null,
	 * available and connected. It sends no traffic, unlike isOnline.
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

	/**
	 * This is the same install check as isXMTVPlayerAvailable, but for any package name passed in.
	 */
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
	 * This makes a real HTTP request and returns true only for a 200 response; the connect attempt
	 * may wait up to 3000 ms on the calling thread. Any IOException is printed to the stack trace
	 * and gives false.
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
// Only the first Back event counts, not auto-repeats. Playback is stopped before the default
// handling closes the activity.
if (keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
	if(myVideoView.isPlaying() || myVideoView.isBuffering()){
		myVideoView.stopPlayback();
	}
}
    return super.onKeyDown(keyCode, event);
}
	
}
