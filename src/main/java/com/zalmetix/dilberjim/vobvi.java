/*
 * Opens the selected channel's link either in a WebView or, for store links, through the system
 * viewer. After the ad, screen-on, session and System.out setup, it reads the link from
 * preferences using the hygfr4 key plus GlobalState.channelIndex. A store link is handed to
 * another app and this screen finishes; anything else is loaded into the page view.
 */
package com.zalmetix.dilberjim;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.OutputStream;
import java.io.PrintStream;

public class vobvi extends Activity {
	WebView webView;
	@Override
	@SuppressLint("NewApi")
	@TargetApi(8)
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webbb);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		GlobalState.sessionFlag=0;
		webView = (WebView) findViewById(R.id.webView1);
		
		AdView adView = (AdView) findViewById(R.id.adViews);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		
		// This discards System.out output for the whole process, the same as the player screens.
		System.setOut(new PrintStream(new OutputStream() { 
			@Override
			public void write(int oneByte) { 
				//this will prevent writing anywhere, thus disabling the System.out.println 
			}
		}));
		
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(vobvi.this);
		String link =prefs.getString(getResources().getString(R.string.hygfr4) + GlobalState.channelIndex, "");
		// The match is on a substring, so a store prefix anywhere in the link sends it to the
		// system viewer rather than the WebView.
		if(link.contains("market://details?")) {	
			Intent mintent = new Intent("android.intent.action.VIEW");
			mintent.setData(Uri.parse(link));
			startActivity(mintent);
			finish();
		} else{
			// No WebView settings are changed first, so the page loads with default settings.
			webView.loadUrl(link);
		}
		
	}
}
