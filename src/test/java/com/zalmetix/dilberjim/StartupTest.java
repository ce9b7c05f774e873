package com.zalmetix.dilberjim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Base64;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartupTest extends AppHarness {

	// also the README's start command: it prints the screen the app lands on and the channels it holds
	@Test
	public void startOpensTheTabsWithTheChannels() throws Exception {
		serve(stubsList());
		Intent screen = start();
		System.err.println("The app landed on " + screen.getComponent().getShortClassName() + ", holding:");
		for (HashMap<String, String> channel : GlobalState.MYcontactList) {
			System.err.println("  " + channel.get("channltyp") + "\t" + channel.get("nameq") + "\t(" + channel.get("typeq") + ")");
		}
		assertEquals(Tabregist.class.getName(), screen.getComponent().getClassName());
		assertEquals(13, GlobalState.MYcontactList.size());
		assertEquals("Music Web", GlobalState.MYMusiccontactList.get(1).get("nameq"));
		assertEquals(2, GlobalState.MYReligioncontactList.size());
	}

	@Test
	public void aLaterStartReadsTheListFromTheFirstChannelsToken() throws Exception {
		JSONObject list = stubsList();
		byte[] url = "http://localhost:18090/list".getBytes();
		for (int i = 0; i < url.length; i++) {
			url[i] ^= 9;
		}
		list.getJSONArray("contacts").getJSONObject(0).getJSONObject("phone")
				.put("tokken", Base64.getEncoder().encodeToString(Base64.getEncoder().encode(url)));
		serve(list);
		start();
		list.getJSONArray("contacts").getJSONObject(1).put("name", "Moved");
		serve(list, 18090);
		assertEquals(Tabregist.class.getName(), start().getComponent().getClassName());
		assertEquals("Moved", GlobalState.MYcontactList.get(1).get("nameq"));
	}

	static Activity startOffline() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		return Robolectric.buildActivity(SingleContact2.class).setup().get();
	}

	@Test
	public void withoutNetworkItAsksForInternet() throws Exception {
		Activity app = startOffline();
		press(dialog("Please connect the device with internet!"), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(app.isFinishing());
	}

	@Test
	public void withTheServerDownAndNothingStoredItReportsANetworkProblem() throws Exception {
		Activity app = Robolectric.buildActivity(SingleContact2.class).setup().get();
		press(dialog("Problem in Network!"), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(app.isFinishing());
	}

	@Test
	public void backAsksToExitOrRate() throws Exception {
		exits(startOffline());
	}
}
