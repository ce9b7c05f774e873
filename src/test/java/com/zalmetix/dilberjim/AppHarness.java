package com.zalmetix.dilberjim;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ChannelServer;

// Runs the app under Robolectric against the channel server stand-in, as a user would: from SingleContact2 on.
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	static final String HOST = "http://localhost:18089";
	HttpServer server;

	@Before
	public void freeTheChannels() {
		GlobalState.sessionFlag = 0;
	}

	@After
	public void stopTheServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	static JSONObject stubsList() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/channels.json")), UTF_8));
	}

	// the stubs' list with a last channel that says "no" in office2: the featured channel
	static JSONObject featured(String type, String afterhash, String hashminus) throws Exception {
		JSONObject list = stubsList();
		list.getJSONArray("contacts").put(new JSONObject("{id:'14',name:'Featured',gender:'Enjoy',substr1:'',substr2:'',"
				+ "imgurl:'',chntyp:'news',phone:{mobile:'',home:'" + HOST + "/session/featured',office:'feature',office2:'nopass',tokken:''}}")
				.put("email", HOST + "/live/featured/").put("type", type).put("afterhash", afterhash).put("hashminus", hashminus));
		return list;
	}

	// serves the list on the port of strings.xml's URLs (or another), in place of the list served before
	void serve(JSONObject list, int port) throws Exception {
		stopTheServer();
		Path file = Files.createTempFile("channels", ".json");
		Files.write(file, list.toString().getBytes(UTF_8));
		server = ChannelServer.start(port, file.toString());
	}

	void serve(JSONObject list) throws Exception {
		serve(list, 18089);
	}

	// idles the main looper, where AsyncTask and loopj deliver, until found gives something or 10 seconds pass
	static <T> T await(Callable<T> found) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = found.call();
			if (result != null) {
				return result;
			}
			Thread.sleep(25);
		}
		return null;
	}

	static Intent next(final Activity activity) throws Exception {
		return await(() -> shadowOf(activity).getNextStartedActivity());
	}

	static AlertDialog dialog(final String message) throws Exception {
		return await(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != null && message.equals(shadowOf(latest).getMessage().toString()) ? latest : null;
		});
	}

	// presses a dialog's button; the dialog hands the press on through the main looper
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the launcher's start: the screen that SingleContact2 opens
	static Intent start() throws Exception {
		return next(Robolectric.buildActivity(SingleContact2.class).setup().get());
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	// starts the app and opens the activity of Tabregist's tab with that tag, as its tab host would
	static Newstv tab(String tag) throws Exception {
		Tabregist tabs = open(start());
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		return open(shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent());
	}

	// taps the channel of that name in the tab
	static void click(Newstv tab, String name) {
		ListView list = tab.getListView();
		for (int row = 0; row < list.getCount(); row++) {
			if (tab.channels().get(row).get("nameq").equals(name)) {
				list.performItemClick(null, row, row);
			}
		}
	}

	// taps the channel and returns the screen it opens
	static Intent tap(Newstv tab, String name) throws Exception {
		click(tab, name);
		return next(tab);
	}

	// the URL that a player's VideoView was given
	static String played(Intent player) throws Exception {
		return shadowOf((VideoView) open(player).findViewById(R.id.surface_view)).getVideoPath();
	}

	// presses and lets go of the back key
	static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// the back key asks "Do you want to Exit?" and leaves the screen open: Rate opens the app's market page, Yes finishes
	static void exits(Activity screen) throws Exception {
		back(screen);
		assertFalse(screen.isFinishing());
		press(dialog("Do you want to Exit?"), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("market://details?id=com.zalmetix.dilberjim", next(screen).getDataString());
		back(screen);
		press(dialog("Do you want to Exit?"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}
}
