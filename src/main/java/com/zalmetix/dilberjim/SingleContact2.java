/*
 * Loads a channel list from a remote JSON feed, caches each entry in default shared preferences
 * under index-suffixed keys, publishes the list and per-category sublists through GlobalState,
 * then opens either ChannelLauncherActivity or Tabregist. onCreate assembles the feed address and
 * the JSON field names from string resources, attaches the list click handler and calls load,
 * which runs GetContacts only when a network is connected. A click matches marker strings against
 * the chosen row. It then either opens a player activity directly or first runs one of the small
 * async tasks, which fetch a page or token for the channel, store it in GlobalState and open the
 * player. GlobalState.sessionFlag and GlobalState.channelIndex are the shared state: a click
 * proceeds only while the flag is 0, sets it to 1 and records the position the tasks use to read
 * that channel's cached URL.
 */
package com.zalmetix.dilberjim;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import io.vov.vitamio.LibsChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleContact2 extends ListActivity {
	
	/**
	 * Static, so the count survives activity restarts within the process.
	 */
	public static int clickCount = 0;
	/**
	 * Bytes obtained in onCreate by Base64-decoding encodedToken twice; GetContacts passes them to
	 * CryptoUtil.decode when no earlier load has succeeded.
	 */
	byte[] fallbackKey;
	/**
	 * Stays null unless the Vitamio check in onCreate passes; GetContacts fills it and the click
	 * handler indexes it by list position.
	 */
	ArrayList<HashMap<String, String>> contactList = null;
	SharedPreferences prefs;
	/**
	 * Used by GetContacts; its edits reach storage only at the single commit after the whole array
	 * parses.
	 */
	SharedPreferences.Editor prefsEditor;
	SharedPreferences sharedPrefs;
	/**
	 * Per-channel value read from preferences on each click and matched against the marker strings
	 * together with the row's own address.
	 */
	String selectedChannel = "";
	
	private ProgressDialog pDialog;
	AsyncHttpClient localAsyncHttpClient;
	
	/**
	 * Built from string resources in onCreate; also the default for the mtokken0 preference when
	 * the feed address is rebuilt on later launches.
	 */
	String encodedToken = "";
	
	private InterstitialAd interstitial;
	String serverUrl = "";
	// JSON Node names
	private static String contactsKey = "";
	JSONArray contacts = null;
	private static String idKey = "";
	private static String nameKey = "";
	private static String emailKey = "";
	private static String addressKey = "";
	private static String genderKey = "";
	private static String phoneKey = "";
	private static String mobileKey = "";
	private static String homeKey = "";
	private static String officeKey = "";
	private static String office2Key = "";
	/**
	 * Written by each task and by requestSessionToken before a request; the request uses whichever
	 * value was stored last.
	 */
	String currentUrl = "";

	int retryLimit = 6;

	/**
	 * While false, System.out is silenced for the whole process, here and in each background task.
	 */
	private final static boolean GLOBAL_DEBUG = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// call super
		setContentView(R.layout.activity_main);
		// Keeps the display awake while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Create an ad.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Silence standard output
		if (!GLOBAL_DEBUG)
			System.setOut(new PrintStream(new OutputStream() {

				@Override
				public void write(int arg0) {
				}
			}));
		// The parts are concatenated before any decoding, so their order matters.
		encodedToken = getResources().getString(R.string.nbhjfdfb1)
				+ getResources().getString(R.string.hyvvbgjbhdasdf)
				+ getResources().getString(R.string.kihnhjgjbhdasdf);

		contactsKey = getResources().getString(R.string.xhn1);
		idKey = getResources().getString(R.string.xhn2);
		nameKey = getResources().getString(R.string.xhn3);
		emailKey = getResources().getString(R.string.xhn4);
		addressKey = getResources().getString(R.string.xhn5);
		office2Key = getResources().getString(R.string.xhn11);

		// Any resource or Base64 failure jumps to the empty catch, leaving fallbackKey null and
		// every key assigned after the failing step empty.
		try {
			getResources().getString(R.string.fjfjsaf);
			// Appended to the field itself, so GetContacts later sees the extended value as well.
			encodedToken = encodedToken
					+ getResources().getString(R.string.utgjdsfvhdvsd);
			byte[] onceDecodedToken = Base64.decode(encodedToken, Base64.DEFAULT);
			phoneKey = getResources().getString(R.string.xhn7);
			mobileKey = getResources().getString(R.string.xhn8);
			genderKey = getResources().getString(R.string.xhn6);
			homeKey = getResources().getString(R.string.xhn9);
			// Second Base64 pass over the first pass's bytes; GetContacts applies the same two
			// passes to a stored string.
			fallbackKey = Base64.decode(onceDecodedToken, Base64.DEFAULT);
			
			officeKey = getResources().getString(R.string.xhn10);
		} catch (Exception e) {
		}
		// The list is created, the click handler attached and loading started only when this check
		// passes; otherwise contactList stays null.
		if (LibsChecker.checkVitamioLibs(this)) {
			contactList = new ArrayList<HashMap<String, String>>();
			
			ListView lv = getListView();
			
			prefs = PreferenceManager
					.getDefaultSharedPreferences(SingleContact2.this);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					SingleContact2.clickCount++;
					try {
						// The key is the hyj1 resource plus the position, e.g. suffix 3 for the
						// fourth row; an absent value gives "", which contains no non-empty
						// marker.
						selectedChannel = prefs
								.getString(
										getResources().getString(R.string.hyj1)
												+ position, "");
						
						// The second click resets the count, so after successive clicks it reads
						// 1, 0, 1, 0.
						if (SingleContact2.clickCount != 1) {

							if (SingleContact2.clickCount == 2) {
								SingleContact2.clickCount = 0;

							}
						}

						// Markers are tested in a fixed order, each against both selectedChannel
						// and the row's address, and the first match wins; a row matching none
						// does nothing. Each branch runs only while GlobalState.sessionFlag is 0
						// and sets it to 1 first, so further clicks during a launch are ignored.
						if (selectedChannel.contains(getResources().getString(
								R.string.hyj2))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hyj2))) {

							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;

								Intent in = new Intent(getApplicationContext(),
										livejobi.class);
								// Set before startActivity so the started screen can read which
								// row was chosen.
								GlobalState.channelIndex = position;
								startActivity(in);

							}
						}

						else if (selectedChannel.contains(getResources()
								.getString(R.string.hyj5))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hyj5))) {

							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;
								// Must be set before execute, since the task reads it in
								// doInBackground to build its preference key.
								GlobalState.channelIndex = position;
								SessionTask task = new SessionTask();
								task.execute();
							}
						} else if (selectedChannel.contains(getResources()
								.getString(R.string.hyj6))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hyj6))) {

							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;
								GlobalState.channelIndex = position;
								LiveIdTask task = new LiveIdTask();
								task.execute();

							}
						} else if (selectedChannel.contains(getResources()
								.getString(R.string.hyj3))
								|| selectedChannel.contains(getResources()
										.getString(R.string.hyj4))
								|| selectedChannel.contains(getResources()
										.getString(R.string.hyj7))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hyj3))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hyj4))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hyj7))) {
							// Three different markers share this branch and open the same
							// activity.
							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;
								Intent in = new Intent(getApplicationContext(),
										liveActi.class);
								GlobalState.channelIndex = position;
								startActivity(in);

							}
						} else if (selectedChannel.contains(getResources()
								.getString(R.string.hyj8))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hyj8))) {

							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;
								GlobalState.channelIndex = position;
								Intent in = new Intent(getApplicationContext(),
										vobvi.class);

								startActivity(in);

							}
						} else if (selectedChannel.contains(getResources()
								.getString(R.string.hyj9))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hyj9))) {
							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;
								GlobalState.channelIndex = position;
								Intent in = new Intent(getApplicationContext(),
										MediaPlayerDemo_Video.class);
								startActivity(in);

							}
						} else if (selectedChannel.contains(getResources()
								.getString(R.string.hyj10))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hyj10))) {

							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;
								GlobalState.channelIndex = position;
								// Shows the row's stored message; its OK button is what clears the
								// flag for this branch.
								showerr();

							}
						} else if (selectedChannel.contains(getResources()
								.getString(R.string.hsdfj102))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hsdfj102))) {
							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;
								GlobalState.channelIndex = position;
								LiveA5Task task = new LiveA5Task();
								task.execute();

							}
						} else if (selectedChannel.contains(getResources()
								.getString(R.string.hsdfj101))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hsdfj101))) {
							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;
								GlobalState.channelIndex = position;
								LiveA4Task task = new LiveA4Task();
								task.execute();

							}
						} else if (selectedChannel.contains(getResources()
								.getString(R.string.hsdfj1pppp))
								|| contactList
										.get(position)
										.get(addressKey)
										.contains(
												getResources().getString(
														R.string.hsdfj1pppp))) {

							if (GlobalState.sessionFlag == 0) {
								GlobalState.sessionFlag = 1;
								GlobalState.channelIndex = position;
								MovieTask task = new MovieTask();
								task.execute();
							}
						}
					} catch (Exception e) {
						// Any exception in the handler, such as a NullPointerException from a row
						// with no address entry, ends in this dialog, and OK closes the activity.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SingleContact2.this);

						builder.setTitle("Problem  !!");
						builder.setMessage("Internet problem or Server is busy!!");
						builder.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										SingleContact2.this.finish();
									}
								});
						builder.show();

					}
				}
			});
			load();
		}

	}

	/**
	 * Starts GetContacts only when isOnline reports a connected network; otherwise shows a dialog
	 * whose OK closes the activity.
	 */
	void load() {
			if (isOnline()) {
				new GetContacts().execute();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SingleContact2.this);
				builder.setTitle("Internet Problem!");
				builder.setMessage("Please connect the device with internet!");
				builder.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SingleContact2.this.finish();
							}
						});
				builder.show();
			}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press opens the exit dialog; repeat events from a held key go
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onexit();
			// Returning true consumes the key, so the activity is not closed directly.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resolves a stream address for the selected channel: fetches the URL cached for
	 * GlobalState.channelIndex, extracts one entry from the JSON reply into
	 * GlobalState.bannerToken and then opens liveA4.
	 */
	private class LiveA4Task extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (!GLOBAL_DEBUG)
				System.setOut(new PrintStream(new OutputStream() {

					@Override
					public void write(int arg0) {
					}
				}));
			if (isOnline()) {

				final SharedPreferences ashrpref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				// The key is the hygfr7 resource plus the channel index, matching the home value
				// GetContacts stored for that row.
				currentUrl = ashrpref.getString(
						getResources().getString(R.string.hygfr7)
								+ GlobalState.channelIndex, "");
				String page = fetchContent(currentUrl);
				// A failed fetch or parse sets bannerToken to null rather than leaving an earlier
				// value.
				GlobalState.bannerToken = page == null ? null : parseStreamUrl(page);
			} else {

				GlobalState.sessionFlag = 0;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// liveA4 is started whether or not a value was found, including after the offline
			// branch.
			Intent in = new Intent(getApplicationContext(), liveA4.class);
			startActivity(in);
			// Clears the guard so the list accepts the next click.
			GlobalState.sessionFlag = 0;
		}

		@Override
		protected void onPreExecute() {
			Toast.makeText(getApplicationContext(),
					"Wait Connecting to Server", Toast.LENGTH_SHORT).show();

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

	/**
	 * Fetches the same cached URL but scans the raw page text instead of JSON, storing the found
	 * token in GlobalState.tailSegment before opening liveA5.
	 */
	private class LiveA5Task extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (!GLOBAL_DEBUG)
				System.setOut(new PrintStream(new OutputStream() {

					@Override
					public void write(int arg0) {
					}
				}));
			if (isOnline()) {

				final SharedPreferences ashrpref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				currentUrl = ashrpref.getString(
						getResources().getString(R.string.hygfr7)
								+ GlobalState.channelIndex, "");
				// trim drops surrounding whitespace from the cached URL before the request.
				String page = fetchBody(currentUrl.trim());
				// String.split treats the resource as a regular expression. With delimiter D and
				// page xDabc"y, parts[1] is abc"y and the split on the double quote below leaves
				// abc.
				String[] parts = page == null ? new String[0] : page.split(getResources().getString(
						R.string.hygfr34));

				// When the delimiter is absent there is only one part, and tailSegment keeps
				// whatever an earlier task stored.
				if (parts.length > 1) {
					String[] tokenParts = parts[1].split("\"");
					GlobalState.tailSegment = tokenParts[0];
				}
			} else {

				GlobalState.sessionFlag = 0;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent in = new Intent(getApplicationContext(), liveA5.class);
			startActivity(in);
			GlobalState.sessionFlag = 0;
		}

		@Override
		protected void onPreExecute() {
			Toast.makeText(getApplicationContext(), "Wait Con to Server",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

	/**
	 * Three-button exit dialog: Yes closes the activity, No only dismisses the dialog, Rate opens
	 * the store page for this package.
	 */
	public void onexit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Exit");
		builder.setMessage("Do you want to Exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						SingleContact2.this.finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}
				})
				.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						rateApp(SingleContact2.this.getApplicationContext()
								.getPackageName());
					}
				});

		builder.show();

	}

	public void rateApp(String packageName) {
		try {
			Intent mintent = new Intent(Intent.ACTION_VIEW);
			// The market URI needs an installed app that handles it; with none, startActivity
			// throws ActivityNotFoundException, handled by the toast below.
			mintent.setData(Uri.parse("market://details?id=" + packageName));
			startActivity(mintent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"No Application Found to open link", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void showerr() {
		// Reads the message stored for the current channel under the hygfr1 resource key, which
		// GetContacts fills with each row's gender field, falling back to a default text.
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(prefs.getString(getResources().getString(
				R.string.hygfr1)
				+ GlobalState.channelIndex, "Error while opening!"));

		builder1.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// For the showerr branch this is the only place the flag is cleared.
				GlobalState.sessionFlag = 0;
			}
		});

		builder1.show();
	}

	/**
	 * Reads the channel page and takes the text between the first <liveId> and the next </liveId>,
	 * e.g. <a><liveId>42</liveId></a> gives 42, storing it in tailSegment before opening liveAct3.
	 */
	private class LiveIdTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (!GLOBAL_DEBUG)
				System.setOut(new PrintStream(new OutputStream() {

					@Override
					public void write(int arg0) {
					}
				}));
			if (isOnline()) {

				final SharedPreferences ashrpref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				currentUrl = ashrpref.getString(
						getResources().getString(R.string.hygfr7)
								+ GlobalState.channelIndex, "");
				String page = fetchBody(currentUrl.trim());
				String[] parts = page == null ? new String[0] : page.split("<liveId>");

				// Without a <liveId> tag tailSegment keeps its earlier value; without a closing
				// tag the whole rest of the page is taken.
				if (parts.length > 1) {
					String[] tokenParts = parts[1].split("</liveId>");
					GlobalState.tailSegment = tokenParts[0];
				}
			} else {

				GlobalState.sessionFlag = 0;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent in = new Intent(getApplicationContext(), liveAct3.class);
			startActivity(in);
			GlobalState.sessionFlag = 0;
		}

		@Override
		protected void onPreExecute() {

			Toast.makeText(getApplicationContext(), "Wait Con to Server",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

	/**
	 * Only moves requestSessionToken off the main thread; the player launch and the flag reset
	 * happen in that request's callbacks, which is why onPostExecute is empty.
	 */
	private class SessionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			if (!GLOBAL_DEBUG)
				System.setOut(new PrintStream(new OutputStream() {

					@Override
					public void write(int arg0) {
					}
				}));

			if (isOnline()) {

				requestSessionToken();

			} else {
				GlobalState.sessionFlag = 0;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Parses the page exactly as LiveA5Task does and also opens liveA5; only the toast text
	 * differs.
	 */
	private class MovieTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (!GLOBAL_DEBUG)
				System.setOut(new PrintStream(new OutputStream() {

					@Override
					public void write(int arg0) {
					}
				}));
			if (isOnline()) {

				final SharedPreferences ashrpref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				currentUrl = ashrpref.getString(
						getResources().getString(R.string.hygfr7)
								+ GlobalState.channelIndex, "");
				String page = fetchBody(currentUrl.trim());
				String[] parts = page == null ? new String[0] : page.split(getResources().getString(
						R.string.hygfr34));

				if (parts.length > 1) {
					String[] tokenParts = parts[1].split("\"");
					GlobalState.tailSegment = tokenParts[0];
				}
			} else {

				GlobalState.sessionFlag = 0;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent in = new Intent(getApplicationContext(), liveA5.class);
			startActivity(in);
			GlobalState.sessionFlag = 0;
		}

		@Override
		protected void onPreExecute() {
			Toast.makeText(getApplicationContext(), "Wait Con.. to Server",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// The null check comes first so the later calls never run on a missing network info; the
		// network must be both available and connected.
		return ((cm.getActiveNetworkInfo() != null)
				&& cm.getActiveNetworkInfo().isAvailable() && cm
				.getActiveNetworkInfo().isConnected());
	}

	/*
	 * Async task class to get json by making HTTP call
	 */
	private class GetContacts extends AsyncTask<Void, Void, Void> {

		/**
		 * Raw feed reply, replaced by its decoded form before parsing.
		 */
		String jsonStr = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Created on the main thread here and dismissed in onPostExecute.
			pDialog = new ProgressDialog(SingleContact2.this);

			pDialog.setMessage("Please wait...");

			pDialog.setCancelable(false);

			// This later call overrides the one above, so Back can cancel the dialog while touches
			// outside it cannot.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);

			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the wait closes the activity; the task itself is not cancelled
					// and keeps running.
					SingleContact2.this.finish();
				}
			});
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (!GLOBAL_DEBUG)
				System.setOut(new PrintStream(new OutputStream() {

					@Override
					public void write(int arg0) {
					}
				}));
			ServiceHandler sh = new ServiceHandler();
			sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(SingleContact2.this);
			prefsEditor = sharedPrefs.edit();
			// "first" holds "ok" only after an earlier load committed; its default "nill" sends a
			// first run to the fallbackKey branch.
			String first = sharedPrefs.getString("first", "nill");
			if (first.contains("ok")) {

				// Without a stored mtokken0 value, the default encodedToken goes through the same
				// two Base64 passes that produced fallbackKey, so both branches then reach the
				// same address.
				String encodedUrl = sharedPrefs.getString("mtokken0",
						encodedToken);

				byte[] onceDecoded = Base64.decode(encodedUrl, Base64.DEFAULT);
				byte[] twiceDecoded = Base64.decode(onceDecoded, Base64.DEFAULT);

				try {
					// CryptoUtil.decode with argument 9 yields the address bytes, read as UTF-8.
					serverUrl = new String(CryptoUtil.decode(twiceDecoded, 9), "UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// A null result from makeServiceCall takes the cached-list branch below.
				jsonStr = sh.makeServiceCall(serverUrl, 2);
			} else {

				String firstUrl = "";
				try {
					firstUrl = new String(CryptoUtil.decode(fallbackKey, 9), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Making a request to url and getting response
				jsonStr = sh.makeServiceCall(firstUrl, 2);

			}

			if (jsonStr != null) {
				try {

					// The reply is JSON wrapped in two layers of Base64, removed by decodePayload.
					jsonStr = decodePayload(jsonStr);

					JSONObject jsonObj = new JSONObject(jsonStr);

					contacts = jsonObj.getJSONArray(contactsKey);

					// Each element must carry every field read below; a missing one throws
					// JSONException, which ends the loop and skips the commit, though rows added
					// so far stay in contactList.
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);
						String id = c.getString(idKey);
						String name = c.getString(nameKey);
						String email = c.getString(emailKey);
						String address = c.getString(addressKey);
						String gender = c.getString(genderKey);
						String afterHash = c.getString("afterhash");
						String hashMinus = c.getString("hashminus");
						String substr1 = c.getString("substr1");
						String substr2 = c.getString("substr2");

						// Phone node is JSON Object
						JSONObject phone = c.getJSONObject(phoneKey);			
						String mobile = phone.getString(mobileKey);						
						String home = phone.getString(homeKey);
						String office = phone.getString(officeKey);
						String imgurl = c.getString("imgurl");
						String channeltype = c.getString("chntyp");
						String office2 = phone.getString(office2Key);
						String tokken = phone.getString("tokken");

						// tmp hash map for single contact
						HashMap<String, String> contact = new HashMap<String, String>();

						// Each field is saved under a resource key plus the index, e.g. the name
						// of element 2 under the hygfr3 resource with 2 appended; the click
						// handler and tasks read these back using GlobalState.channelIndex as the
						// index.
						prefsEditor.putString(
								getResources().getString(R.string.hygfr2) + i,
								id);
						prefsEditor.putString(
								getResources().getString(R.string.hygfr3) + i,
								name);
						prefsEditor.putString(
								getResources().getString(R.string.hygfr4) + i,
								email);
						prefsEditor.putString(
								getResources().getString(R.string.hygfr5) + i,
								address);
						prefsEditor
								.putString(getResources()
										.getString(R.string.hygfr1) + i, gender);
						prefsEditor
								.putString(getResources()
										.getString(R.string.hygfr6) + i, mobile);
						prefsEditor
								.putString(getResources()
										.getString(R.string.hygfr7) + i, home);
						prefsEditor
								.putString(getResources()
										.getString(R.string.hygfr8) + i, office);
						prefsEditor
								.putString(getResources()
										.getString(R.string.hygfr9) + i, office2);
						prefsEditor.putString(
								getResources().getString(R.string.hygfrdsf) + i,
								tokken);
						prefsEditor.putString(
								getResources().getString(R.string.jsgffd) + i,
								afterHash);

						prefsEditor
								.putString(getResources()
										.getString(R.string.jsgffddf) + i,
										hashMinus);
						prefsEditor.putString("msubst1" + i, substr1);

						prefsEditor.putString("msubst2" + i, substr2);

						if (i == 0) {
							// aipush holds the gender field of the first element only.
							prefsEditor.putString("aipush", gender);

						}

						// Marks a completed load so the next start takes the stored-address
						// branch, once committed.
						prefsEditor.putString("first", "ok");
						if (contacts.length() > 0) {
							// mlength is the last index, not the count: 12 elements store 11.
							prefsEditor.putInt("mlength", contacts.length() - 1);
						}

						// These four entries use the resource-derived key names; the click handler
						// reads each row's address under addressKey.
						contact.put(nameKey, name);
						contact.put(emailKey, email);
						contact.put(mobileKey, mobile);
						contact.put(addressKey, address);
						// secondary data
						contact.put("idq", id);
						contact.put("nameq", name);
						contact.put("ulinkq", email);
						contact.put("typeq", address);
						contact.put("errorq", gender);
						contact.put("mobileq", mobile);
						contact.put("homeq", home);
						contact.put("officeq", office);
						contact.put("office2q", office2);
						contact.put("imgurlq", imgurl);
						contact.put("channltyp", channeltype);
						contact.put("afterhashq", afterHash);
						contact.put("hashmisq", hashMinus);
						contact.put("subst1q", substr1);
						contact.put("subst2q", substr2);
						contact.put("tokkenq", tokken);

						// adding contact to contact list
						contactList.add(contact);
					}

					// The only commit, so preferences change only when the whole array parsed.
					prefsEditor.commit();

				} catch (JSONException e) {
					e.printStackTrace();

				}
			} else {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				// mlength defaults to 0 when nothing was ever committed.
				int lastIndex = prefs.getInt("mlength", 0);

				if (lastIndex > 0) {
					for (int k = 0; k <= lastIndex; k++) {
						// tmp hash map for single contact
						HashMap<String, String> contact = new HashMap<String, String>();

						contact.put(nameKey, prefs.getString(getResources()
								.getString(R.string.hygfr3) + k, "news"));
						contact.put(emailKey, prefs.getString(getResources()
								.getString(R.string.hygfr4) + k, "news"));
						contact.put(mobileKey, prefs.getString(getResources()
								.getString(R.string.hygfr6) + k, "news"));

					}
				} else {

					if (pDialog.isShowing())
						pDialog.dismiss();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
			// Publishes the parsed rows; the category lists are rebuilt each time, so earlier
			// groupings are dropped.
			GlobalState.MYcontactList = contactList;
			GlobalState.MyNewscontct = new ArrayList<HashMap<String, String>>();
			GlobalState.MySportcontct = new ArrayList<HashMap<String, String>>();
			GlobalState.MYEntercontactList = new ArrayList<HashMap<String, String>>();
			GlobalState.MYMusiccontactList = new ArrayList<HashMap<String, String>>();
			GlobalState.MYReligioncontactList = new ArrayList<HashMap<String, String>>();
			GlobalState.MYRateReligioncontactList = new ArrayList<HashMap<String, String>>();
			if (contactList.size() > 0) {
				// Each row joins the first category whose word appears in its channltyp, tested as
				// news, sports, drama, music, religion, rate; e.g. sportsnews goes to news, and a
				// row matching none stays only in MYcontactList.
				for (int x = 0; x < contactList.size(); x++) {
					if (contactList.get(x).get("channltyp").contains("news")) {
						GlobalState.MyNewscontct.add(contactList.get(x));
					} else if (contactList.get(x).get("channltyp")
							.contains("sports")) {
						GlobalState.MySportcontct.add(contactList.get(x));
					} else if (contactList.get(x).get("channltyp")
							.contains("drama")) {
						GlobalState.MYEntercontactList.add(contactList.get(x));
					} else if (contactList.get(x).get("channltyp")
							.contains("music")) {
						GlobalState.MYMusiccontactList.add(contactList.get(x));
					} else if (contactList.get(x).get("channltyp")
							.contains("religion")) {
						GlobalState.MYReligioncontactList.add(contactList
								.get(x));
					} else if (contactList.get(x).get("channltyp")
							.contains("rate")) {
						GlobalState.MYRateReligioncontactList
								.add(contactList.get(x));
					}
				}

				// The last row's office2 field picks the next screen: containing no opens
				// ChannelLauncherActivity, anything else opens Tabregist, and this activity closes
				// in both cases.
				if (contactList.get(contactList.size() - 1).get("office2q")
						.contains("no")) {

					Intent in = new Intent(getApplicationContext(),
							ChannelLauncherActivity.class);
					startActivity(in);
					SingleContact2.this.finish();
				} else {
					Intent in = new Intent(getApplicationContext(),
							Tabregist.class);
					startActivity(in);
					SingleContact2.this.finish();
				}
			} else {

				// An empty list, whether from a failed request, a parse error on the first element
				// or an empty array, shows a dialog whose OK closes the activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SingleContact2.this);

				builder.setTitle("Problem  !!");
				builder.setMessage("Problem in Network!");
				builder.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SingleContact2.this.finish();
							}
						});
				builder.show();

			}

		}

	}

	/**
	 * Converts the string with the platform default charset, removes two layers of Base64 and
	 * builds a string with the default charset again; e.g. Base64 of Base64 of {} returns {}.
	 * Malformed input makes Base64.decode throw IllegalArgumentException.
	 */
	public String decodePayload(String payload) {
		byte[] plainData = payload.getBytes();
		byte[] onceDecoded = Base64.decode(plainData, Base64.DEFAULT);
		byte[] twiceDecoded = Base64.decode(onceDecoded, Base64.DEFAULT);
		return new String(twiceDecoded);
	}

	/**
	 * Fetches a session token for the current channel with HTTP basic auth and opens mLlive2 with
	 * it; called from SessionTask's background thread.
	 */
	public void requestSessionToken() {

		// Silences stdout without checking GLOBAL_DEBUG.
		System.setOut(new PrintStream(new OutputStream() {

			@Override
			public void write(int arg0) {
			}
		}));

		localAsyncHttpClient = new AsyncHttpClient();
		final SharedPreferences ashrpref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		currentUrl = ashrpref.getString(getResources().getString(R.string.hygfr7)
				+ GlobalState.channelIndex, "");

		// Username and password are the office and office2 values GetContacts stored for this row
		// under the hygfr8 and hygfr9 resource keys.
		String usern = ashrpref.getString(getResources().getString(R.string.hygfr8)
				+ GlobalState.channelIndex, "");
		String passw = ashrpref.getString(getResources().getString(R.string.hygfr9)
				+ GlobalState.channelIndex, "");

		localAsyncHttpClient.setBasicAuth(usern, passw);

		// The request and its response handler are created on the main thread, a thread with a
		// Looper, so the callbacks that show the toast and start the activity run there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				localAsyncHttpClient.get(currentUrl.trim(),
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(Throwable paramAnonymousThrowable,
									String paramAnonymousString) {

								// On failure no activity opens; clearing the flag unlocks the
								// list.
								GlobalState.sessionFlag = 0;

							}

							@Override
							public void onStart() {

								Toast.makeText(getApplicationContext(),
										"Wait Connecting to Server",
										Toast.LENGTH_SHORT).show();
								super.onStart();
							}

							@Override
							public void onSuccess(String response) {

								// The whole trimmed response body becomes the token.
								GlobalState.tailSegment = response.trim();
								Intent in = new Intent(getApplicationContext(),
										mLlive2.class);
								startActivity(in);
								GlobalState.sessionFlag = 0;

							}
						});

			}

		});

	}

	/**
	 * Returns the whole body, read with the platform default charset and with a newline after each
	 * line, or null when there is no entity or the request throws; the connection manager is shut
	 * down in every case.
	 */
	private String fetchContent(String url) {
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
	 * Walks object, then array, then its second element at index 1, then that element's url
	 * string; e.g. {A:{B:[{},{"url":"u"}]}}, with A and B the two resource names, gives u. Any
	 * missing step throws JSONException and the method returns null.
	 */
	private String parseStreamUrl(String JSONText) {
		String result = null;
		try {
			JSONObject main = new JSONObject(JSONText);
			result = main
					.getJSONObject(getResources().getString(R.string.bcfbsdhf))
					.getJSONArray(getResources().getString(R.string.bgtfgdga))
					.getJSONObject(1).getString("url");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same reading as fetchContent; used by the tasks that scan raw page text.
	 */
	private String fetchBody(String url) {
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

}
