/*
 * Shows a launcher screen whose image button shows an interstitial ad and starts fetching a
 * playback token for the last entry in GlobalState.MYcontactList, then opens a player activity.
 * The button runs SessionTask, whose background work calls requestSessionToken. That method issues
 * an authenticated GET from the main thread and hands the trimmed response to mLlive2 through
 * GlobalState.tailSegment. Three other tasks follow the same pattern, each with its own parsing
 * and target activity. GlobalState.sessionFlag is a busy flag: it is set to 1 before a fetch
 * starts and reset to 0 when the device is offline, when the request fails, or once the next
 * activity is started. The pageUrl field is shared and rewritten by each fetch.
 */
package com.zalmetix.dilberjim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelLauncherActivity extends Activity{
	GridView gridView;
	ArrayList<item2> gridArray = new ArrayList<item2>();
	private InterstitialAd interstitial;
	CustomGridViewAdapter customGridAdapter;
	String imageUrlKey="imgurlq",titleKey="nameq";
	AsyncHttpClient localAsyncHttpClient;
	/**
	 * Holds the URL of the most recent fetch; whichever task or request runs last overwrites it,
	 * including from background threads, so its value only means something right after it is set.
	 */
	String pageUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.awaz);
		// Replaces System.out with a stream that drops every byte, so println output in the
		// process is discarded from here on; each background task repeats the same replacement at
		// its start.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
			}
		}));
		interstitial = new InterstitialAd(this);
		// The ad unit id comes from the "officeq" value of the last map in
		// GlobalState.MYcontactList, so the list must be non-empty before this activity is
		// created, or get(-1) throws.
		interstitial.setAdUnitId(GlobalState.MYcontactList.get(GlobalState.MYcontactList.size() - 1).get("officeq"));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// After a shown interstitial is closed, a fresh one is loaded so that the next button
		// press has an ad ready.
		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		});
		ImageButton ib = (ImageButton) findViewById(R.id.imageButton1);
		ib.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The ad is shown on every press, even when a fetch is already running and the
				// rest of the handler is skipped.
				interstitial.show();
				// The flag stops a second press from starting another session while one is in
				// flight. Both indices point at the last list entry: with three entries,
				// videoCounter and channelIndex both become 2. That selects the preference keys
				// ending in 2 and the entry whose type is checked in requestSessionToken.
				if (GlobalState.sessionFlag == 0) {
					GlobalState.sessionFlag = 1;
					GlobalState.videoCounter = GlobalState.MYcontactList.size()-1;
					GlobalState.channelIndex = GlobalState. MYcontactList.size()- 1;
					SessionTask task = new SessionTask();
					task.execute();
				}
			}
		});

	}
	/**
	 * Fetches the channel page and keeps the text between the first <liveId> and the following
	 * </liveId> as the playback token, then opens liveAct3.
	 */
	private class LiveIdTask extends
            AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Toast.makeText(getApplicationContext(),"Wait Connecting to Server",Toast.LENGTH_SHORT).show();
        }
        @Override
        protected Void doInBackground(Void... params) {
        	System.setOut(new PrintStream(new OutputStream() {
    			public void write(int b) {
    			}
    		}));
          if (isOnline()) {
          	SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        	  // The URL is stored per channel under a resource-string prefix with channelIndex
        	  // appended; a missing key yields an empty string.
        	  pageUrl=mPrefs.getString(getResources().getString(R.string.hygfr7)+GlobalState.channelIndex,"");
  			String page = downloadPage(pageUrl.trim());
  		// A failed download gives an empty array, so the token stays as it was. For
  		// "a<liveId>xyz</liveId>b" the first split yields "a" and "xyz</liveId>b", and the second
  		// split keeps "xyz".
  		String []parts=page==null ? new String[0] : page.split("<liveId>");
  		if(parts.length>1)
  		{
  			String[] tokenParts=parts[1].split("</liveId>");
  			GlobalState.tailSegment = tokenParts[0];
  		}
          }
          else
          {
      	   // When offline, no request is made and the busy flag is released here, but
      	   // onPostExecute still opens the player.
      	   GlobalState.sessionFlag=0;	
          }
            return null;
        }
   
        @Override
        protected void onPostExecute(Void result) {
        	 // Runs on the main thread after doInBackground, whether or not a token was found, and
        	 // releases the busy flag after starting the activity.
        	 Intent in=new Intent(getApplicationContext(),liveAct3.class);
      		startActivity(in);
      		GlobalState.sessionFlag=0;
        }
 
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
	/**
	 * Background wrapper started by the button. It only checks connectivity and calls
	 * requestSessionToken, which does its own asynchronous network work and opens the player, so
	 * onPostExecute has nothing to do.
	 */
	private class SessionTask extends
    AsyncTask<Void, Void, Void> {
@Override
protected void onPreExecute() {
}
@Override
protected Void doInBackground(Void... params) {
	System.setOut(new PrintStream(new OutputStream() {
		public void write(int b) {
		}
	}));
  if (isOnline()) {
  requestSessionToken();
  }
  else
  {
	   GlobalState.sessionFlag=0;	
  }
    return null;
}

@Override
protected void onPostExecute(Void result) {
	
}

@Override
protected void onProgressUpdate(Void... values) {
}
}
	/**
	 * Fetches a JSON document for the channel and stores the extracted stream URL in
	 * GlobalState.bannerToken, then opens liveA4. The token is null when the download or the parse
	 * fails.
	 */
	private class LiveA4Task extends
    AsyncTask<Void, Void, Void> {
@Override
protected void onPreExecute() {
Toast.makeText(getApplicationContext(),"Wait Connecting to Server",Toast.LENGTH_SHORT).show();
}
@Override
protected Void doInBackground(Void... params) {
	System.setOut(new PrintStream(new OutputStream() {
		public void write(int b) {
		}
	}));
  if (isOnline()) {
  	SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    pageUrl=mPrefs.getString(getResources().getString(R.string.hygfr7)+GlobalState.channelIndex,"");
        // Unlike the other tasks, this one does not trim the URL before the request.
        String page=downloadText(pageUrl);
     GlobalState.bannerToken=page==null ? null : parseStreamUrl(page);
  }
  else
  {
	   GlobalState.sessionFlag=0;	
  }
    return null;
}

@Override
protected void onPostExecute(Void result) {
	 Intent in=new Intent(getApplicationContext(),liveA4.class);
		startActivity(in);
		GlobalState.sessionFlag=0;
}

@Override
protected void onProgressUpdate(Void... values) {
}
}

	/**
	 * Works like LiveIdTask, but the token starts after a marker taken from resources and ends at
	 * the next double quote; liveA5 then appends it to its stream URL.
	 */
	private class LiveA5Task extends
    AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
        Toast.makeText(getApplicationContext(),"Wait Connecting to Server",Toast.LENGTH_SHORT).show();
    }
    @Override
    protected Void doInBackground(Void... params) {
    	System.setOut(new PrintStream(new OutputStream() {
    		public void write(int b) {
    		}
    	}));
    	if (isOnline()) {
    	SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
pageUrl=mPrefs.getString(getResources().getString(R.string.hygfr7)+GlobalState.channelIndex,"");
	String page = downloadPage(pageUrl.trim());
		// For a page of "pre", then the marker, then "abc\"rest", the second part is "abc\"rest"
		// and splitting on the quote keeps "abc". With no marker in the page, the token is left
		// unchanged.
		String []parts=page==null ? new String[0] : page.split(getResources().getString(R.string.hygfr34));
		if(parts.length>1)
		{
			String[] tokenParts=parts[1].split("\"");
			GlobalState.tailSegment = tokenParts[0];
		}
    	}
    	else
    	{
    		   GlobalState.sessionFlag=0;	
    	}
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
   	 Intent in=new Intent(getApplicationContext(),liveA5.class);
  		startActivity(in);
  		GlobalState.sessionFlag=0;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
	/**
	 * Performs a blocking GET and returns the whole body with each line followed by "\n", so line
	 * breaks are normalised and any non-empty result ends with a newline. Returns null when there
	 * is no entity or when an I/O or protocol error occurs; it must run off the main thread.
	 */
	private String downloadPage(String url) {
		String qResult = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				InputStream inputStream = httpEntity.getContent();
				Reader in = new InputStreamReader(inputStream);
				BufferedReader bufferedreader = new BufferedReader(in);
				StringBuilder stringBuilder = new StringBuilder();
				String stringReadLine = null;
				while ((stringReadLine = bufferedreader.readLine()) != null) {
					stringBuilder.append(stringReadLine + "\n");
				}
				qResult = stringBuilder.toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A new client is created per call, so shutting down its connection manager releases
			// the connection after both success and failure.
			httpClient.getConnectionManager().shutdown();
		}
		return qResult;
	}
	 /**
	  * Has the same body as downloadPage and gives the same results for the same URL.
	  */
	 private String downloadText(String url) {
			String qResult = null;
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream inputStream = httpEntity.getContent();
					Reader in = new InputStreamReader(inputStream);
					BufferedReader bufferedreader = new BufferedReader(in);
					StringBuilder stringBuilder = new StringBuilder();
					String stringReadLine = null;
					while ((stringReadLine = bufferedreader.readLine()) != null) {
						stringBuilder.append(stringReadLine + "\n");
					}
					qResult = stringBuilder.toString();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return qResult;
		}
	 /**
	  * Parses the body as a JSON object, descends into a nested object and then an array whose
	  * keys come from string resources, and reads the "url" field. Returns null if the body is not
	  * JSON, a key is missing, or the array has fewer than two entries, since each of these throws
	  * JSONException.
	  */
	 private String parseStreamUrl(String json) {
	        String jResult = null;
	        try {
	            // Create a JSONObject from the json Response
	            JSONObject JsonObject = new JSONObject(json);
	            // Create a JSONObject from the json Data
	            JSONObject user_dataObject = JsonObject.getJSONObject(this.getResources().getString(R.string.bcfbsdhf));
	            JSONArray videoArray = user_dataObject.getJSONArray(this.getResources().getString(R.string.bgtfgdga));

	            // The URL is taken from the second entry of the array
	            jResult=videoArray.getJSONObject(1).getString("url");
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return jResult;
	    }
	 /**
	  * Shows the per-channel message stored under the hygfr1 prefix, falling back to a generic
	  * text, and releases the busy flag only when the user presses OK.
	  */
	 public void showerr() {
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage(mPrefs.getString(getResources().getString(R.string.hygfr1)+GlobalState.channelIndex, "Error while opening!"));
			builder1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GlobalState.sessionFlag=0;
				}
			});
			builder1.show();
		}
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back event opens the exit dialog and is consumed; auto-repeat events
			// from a held key go to the default handler.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				onexit();
				return true;
			}

			return super.onKeyDown(keyCode, event);
		}
	 /**
	  * Asks for confirmation before finishing; the neutral button instead sends the user to the
	  * store page of this app's own package.
	  */
	 public void onexit() {

			AlertDialog.Builder dialog = new AlertDialog.Builder(ChannelLauncherActivity.this);
			dialog.setTitle("Exit");
			dialog.setMessage("Do you want to Exit?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									ChannelLauncherActivity.this.finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();

								}
							}).setNeutralButton("Rate", new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog, int id) {
							    	rateApp(getApplicationContext().getPackageName());
							    }
							});
			dialog.show();

		}
	    public void rateApp(String apkPackageName)
		{
			try {
				Intent mintent = new Intent(Intent.ACTION_VIEW);
				mintent.setData(Uri.parse("market://details?id=" + apkPackageName));
				startActivity(mintent);
				
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "No Application Found to open link", Toast.LENGTH_SHORT).show();
			}
		}
	    /**
	     * Returns true only when an active network exists and reports itself both available and
	     * connected; it checks state only and sends no traffic.
	     */
	    protected boolean isOnline() {
	        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
	                && cm.getActiveNetworkInfo().isConnected();
	    }
/**
 * Chooses the URL and basic-auth credentials, then issues an asynchronous GET; the trimmed body
 * becomes GlobalState.tailSegment before mLlive2 is opened. It is called from SessionTask's
 * background thread and expects videoCounter and channelIndex to be set already.
 */
public void requestSessionToken() {
	System.setOut(new PrintStream(new OutputStream() {
		public void write(int b) {
		}
	}));
	 // A new client is created per call and kept in a field so the Runnable below can reach it.
	 localAsyncHttpClient = new AsyncHttpClient();
	 String user,password;
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Entries whose type contains "yocdn" use a URL and credentials assembled from resource
		// strings. Any other type uses values stored in preferences for the current channel, with
		// empty strings when a key is missing.
		if (GlobalState.MYcontactList.get(GlobalState.videoCounter).get("type").contains("yocdn")) {
    pageUrl=this.getResources().getString(R.string.hyhkihj9)+getResources().getString(R.string.hyjkuyjhj10)+getResources().getString(R.string.kbhuhbju)+getResources().getString(R.string.knbyrybg)+getResources().getString(R.string.pak1vhdvsd);
    user=getResources().getString(R.string.fjfjsjsafaf)+getResources().getString(R.string.jhadjsafaf);
   password=getResources().getString(R.string.hjfdsyfjsafaf)+getResources().getString(R.string.kjfkdgafaf);
		}
	else 	{
		 pageUrl=mPrefs.getString(getResources().getString(R.string.hygfr7)+GlobalState.channelIndex,"");
		   user=mPrefs.getString(getResources().getString(R.string.hygfr8)+GlobalState.channelIndex,"");
		   password=mPrefs.getString(getResources().getString(R.string.hygfr9)+GlobalState.channelIndex,"");
	}
		localAsyncHttpClient.setBasicAuth(user,password);
		// The request and its handler are created on the main thread. The library delivers
		// callbacks to the thread that created the handler, so the toasts and startActivity below
		// run on the UI thread.
		runOnUiThread(new Runnable() {

   	    @Override
   	    public void run() {
   	    	localAsyncHttpClient.get(pageUrl.trim(),new AsyncHttpResponseHandler() {
    		@Override
    		public void onStart() {
    			Toast.makeText(getApplicationContext(),"Wait Connecting to Server",Toast.LENGTH_SHORT).show();
    			super.onStart();
    		}
    		@Override
    		public void onSuccess(String body) {
    		  // Trimming removes surrounding whitespace and trailing newlines, so only the token
    		  // text is stored.
    		  GlobalState.tailSegment=body.trim();
    			 	Intent in=new Intent(getApplicationContext(),mLlive2.class);
    				startActivity(in);
    				GlobalState.sessionFlag=0;
    		}
            @Override
            public void onFailure(Throwable t, String content) {

            	// On failure the flag is released so the button can start a new attempt.
            	Toast.makeText(getApplicationContext(),"Server is busy due to load",Toast.LENGTH_SHORT).show();
            	   GlobalState.sessionFlag=0;	
            }
    	});

   	    }
   	});
}
}
