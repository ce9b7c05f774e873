/*
 * Plays a channel stream in a video view with a banner ad. It builds the stream address from
 * per-channel preferences and the token that ChannelLauncherActivity leaves in
 * GlobalState.tailSegment. onCreate releases GlobalState.sessionFlag, checks connectivity, sets
 * the path and shows a buffering dialog; the prepared, buffering and error listeners later dismiss
 * that dialog. Without a network it shows a toast and finishes. The back key stops playback before
 * the default handling runs.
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
import android.view.KeyEvent;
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

public class liveA5 extends Activity {

    ProgressDialog processDialog;
    VideoView myVideoView;
    String urlpath="";
    private static final boolean GLOBAL_DEBUG = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity is visible, so the screen timeout does not
        // interrupt playback.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main2);
        AdView adView2 = (AdView) liveA5.this
            .findViewById(R.id.adView);
        // Registers the emulator as a test device, so runs on the emulator receive test ads.
        AdRequest adRequest2 = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .build();
        adView2.loadAd(adRequest2);
       System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
			}
		}));
       // Releases the launcher's busy flag as soon as the player opens; the task that launched
       // this screen also resets it.
       GlobalState.sessionFlag=0;
        myVideoView = (VideoView) findViewById(R.id.surface_view);
        if(isOnline1())
        {
        try {

            // mBufferingUpdateListener is a field initialised before onCreate runs, so it is
            // non-null here.
            myVideoView.setOnBufferingUpdateListener(mBufferingUpdateListener);
            myVideoView.requestFocus();
            myVideoView.setMediaController(new MediaController(this));
            String streamUrl = "";
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String message = prefs.getString(getResources().getString(R.string.hygfr1)+GlobalState.channelIndex, "");
            
            // The message preference may carry a suffix after a separator taken from resources.
            // The path is base + "?wmsAuthSign" + token, plus the suffix when present: with base
            // B, token T and message "xSy" (S being the separator), the path is B?wmsAuthSignTy.
            // The -1 limit keeps a trailing empty part, so a message ending in S gives parts[1] =
            // "" instead of an out-of-range index.
            if (message.contains(getResources().getString(R.string.dgsndvbsdndb))) {

                String[] parts = message.split(getResources().getString(R.string.dgsndvbsdndb), -1);
                streamUrl = prefs.getString(getResources().getString(R.string.hygfr4)+GlobalState.channelIndex, "")+"?wmsAuthSign"+GlobalState.tailSegment+parts[1];
            } else {
                streamUrl = prefs.getString(getResources().getString(R.string.hygfr4)+GlobalState.channelIndex, "")+"?wmsAuthSign"+GlobalState.tailSegment;
            }
           myVideoView.setVideoPath(streamUrl);
            myVideoView.requestFocus();
            // Create an indeterminate progress dialog


            processDialog=new ProgressDialog(this);
            processDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Set Dialog Title
            processDialog.setTitle("Buffering");
            processDialog.setMessage("Please wait!, Buffering ...");
            // The back key cancels the dialog, but a touch outside it does not.
            processDialog.setCancelable(true);
            processDialog.setCanceledOnTouchOutside(false);
            // Show progress dialog
            processDialog.show();

            myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Close the progress dialog
                    if (processDialog.isShowing()) {
                        processDialog.dismiss();
                    }

                }
            });

            // When the stream ends, playback is stopped rather than restarted.
            myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    myVideoView.stopPlayback();

                }
            });
            myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // On error the buffering dialog is closed and playback is stopped.
                    if (processDialog.isShowing()) {
                        processDialog.dismiss();
                    }
                    myVideoView.stopPlayback();
                    return false;
                }
            });

        }
        catch(Exception s)
        {

        }
        }

        else
        {
            Toast.makeText(liveA5.this, "No Network Connection", Toast.LENGTH_LONG).show();
            finish();
        }
   }




    //Buffering Update
    MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Starts playback on the first buffering update that arrives while the view is not
            // playing, without waiting for the buffer to fill, and closes the buffering dialog at
            // the same time.
            if (myVideoView.isBuffering() && !myVideoView.isPlaying()) {
                if (processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                myVideoView.start();
            }
        }
    };
    /**
     * Reapplies the scaled video layout after a handled configuration change such as rotation; it
     * is skipped while the view is not yet bound.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (myVideoView != null)
            myVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Makes the same check as the launcher's isOnline: network state only, with no traffic sent.
     */
    protected boolean isOnline1() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
            && cm.getActiveNetworkInfo().isConnected();
    }
    /**
     * Returns true when the package manager knows the given package name; a NameNotFoundException
     * means it is not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;

        }
        return app_installed;
    }

    /**
     * Unlike isOnline1, this confirms real reachability by opening a connection to a public site
     * with a 3-second connect timeout and accepting only HTTP 200. Any I/O error or any other
     * status returns false, and because the call blocks, it must run off the main thread.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			   // Stops the stream before the key reaches the default handling, which then closes
			   // the activity as usual.
			   if ((myVideoView.isPlaying() || myVideoView.isBuffering())) {
			          myVideoView.stopPlayback(); 
			   }
		}

		return super.onKeyDown(keyCode, event);
	}
    
}
