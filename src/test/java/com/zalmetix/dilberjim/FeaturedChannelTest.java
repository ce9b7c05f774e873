package com.zalmetix.dilberjim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeaturedChannelTest extends AppHarness {
	static final String STREAM = Pattern.quote(HOST + "/live/featured/");

	// the screen that the play button of the featured channel's screen opens
	static Intent play(Activity featured) throws Exception {
		featured.findViewById(R.id.imageButton1).performClick();
		return next(featured);
	}

	@Test
	public void playButtonPlaysTheLastChannelWithItsSessionToken() throws Exception {
		serve(featured("session", "no", "no"));
		Intent screen = start();
		assertEquals(ChannelLauncherActivity.class.getName(), screen.getComponent().getClassName());
		Intent player = play(open(screen));
		assertEquals(mLlive2.class.getName(), player.getComponent().getClassName());
		assertTrue(played(player).matches(STREAM + "[0-9a-f]{16}"));
	}

	@Test
	public void hashminusShortensTheTokenAndAfterhashFollowsIt() throws Exception {
		String[][] cases = { { "/index.m3u8", "no", "[0-9a-f]{16}/index.m3u8" }, { "no", "4", "[0-9a-f]{12}" },
				{ "/index.m3u8", "4", "[0-9a-f]{12}/index.m3u8" } };
		for (String[] shape : cases) {
			serve(featured("session", shape[0], shape[1]));
			String url = played(play(open(start())));
			assertTrue(url, url.matches(STREAM + shape[2]));
		}
	}

	@Test
	public void aYocdnChannelTakesItsSessionFromStringsXml() throws Exception {
		serve(featured("yocdn", "no", "no"));
		assertTrue(played(play(open(start()))).matches(STREAM + "[0-9a-f]{16}"));
	}

	@Test
	public void refusedCredentialsSayTheServerIsBusyAndFreeTheButton() throws Exception {
		JSONObject list = featured("session", "no", "no");
		serve(list);
		Activity featured = open(start());
		list.getJSONArray("contacts").getJSONObject(13).getJSONObject("phone").put("office2", "nochanged");
		serve(list);
		featured.findViewById(R.id.imageButton1).performClick();
		assertNotNull(await(() -> "Server is busy due to load".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
		assertEquals(0, GlobalState.sessionFlag);
		assertNull(shadowOf(featured).getNextStartedActivity());
	}

	@Test
	public void backAsksToExitOrRate() throws Exception {
		serve(featured("session", "no", "no"));
		exits(open(start()));
	}
}
