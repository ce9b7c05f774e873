package com.zalmetix.dilberjim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChannelTabsTest extends AppHarness {
	static final String TOKEN = "[0-9a-f]{16}";

	static String stream(int id) {
		return Pattern.quote(HOST + "/live/" + id);
	}

	Newstv servedTab(String tag) throws Exception {
		serve(stubsList());
		return tab(tag);
	}

	@Test
	public void eachTabListsTheChannelsOfItsCategory() throws Exception {
		serve(stubsList());
		String[][] tabs = { { "Sports", "News ", "5" }, { "Sports 2", "Sports ", "2" }, { "Entertain", "Drama ", "2" },
				{ "Movie", "Music ", "2" }, { "Sports new", "Religion ", "2" } };
		for (String[] tab : tabs) {
			Newstv channels = tab(tab[0]);
			int count = Integer.parseInt(tab[2]);
			assertEquals(count, channels.getListView().getCount());
			for (int row = 0; row < count; row++) {
				assertTrue(channels.channels().get(row).get("nameq").startsWith(tab[1]));
			}
		}
	}

	@Test
	public void anXmtvChannelGoesToXmtvPlayerOrItsMarketPage() throws Exception {
		Newstv news = servedTab("Sports");
		livejobi player = open(tap(news, "News Xmtv"));
		press(dialog("To play this stream you need XMTV Player, pressing OK you will be redirected to this player"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.xmtvplayer.watch.live.streams", next(player).getDataString());
		PackageInfo xmtv = new PackageInfo();
		xmtv.packageName = "com.xmtvplayer.watch.live.streams";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(xmtv);
		Intent watch = next(open(tap(news, "News Xmtv")));
		assertEquals("org.zeipel.videoplayer.XMTVPlayer", watch.getComponent().getClassName());
		assertEquals(HOST + "/live/1.m3u8", watch.getStringExtra("path"));
		assertEquals("News Xmtv", watch.getStringExtra("name"));
	}

	@Test
	public void aSessionChannelPlaysWithItsToken() throws Exception {
		serve(stubsList());
		Intent player = tap(tab("Sports 2"), "Sports Session");
		assertEquals(mLlive2.class.getName(), player.getComponent().getClassName());
		assertTrue(played(player).matches(stream(6) + "/[0-9a-f]{12}/index\\.m3u8"));
	}

	@Test
	public void aLiveIdChannelPlaysWithItsLiveId() throws Exception {
		Intent player = tap(servedTab("Entertain"), "Drama Liveid");
		assertEquals(liveAct3.class.getName(), player.getComponent().getClassName());
		assertTrue(played(player).matches(stream(8) + "\\?liveId=" + TOKEN));
	}

	@Test
	public void directChannelsPlayTheirStreamURL() throws Exception {
		Newstv news = servedTab("Sports");
		Intent player = tap(news, "News Rtmp");
		assertEquals(liveActi.class.getName(), player.getComponent().getClassName());
		assertEquals(HOST + "/live/2.m3u8", played(player));
		player = tap(news, "News Media");
		assertEquals(MediaPlayerDemo_Video.class.getName(), player.getComponent().getClassName());
		assertEquals(HOST + "/live/3.m3u8", played(player));
	}

	@Test
	public void aWebChannelLoadsItsPageOrOpensTheMarket() throws Exception {
		vobvi web = open(tap(servedTab("Sports"), "News Web"));
		assertEquals(HOST + "/page/4.html", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
		vobvi market = open(tap(tab("Movie"), "Music Web"));
		assertEquals("market://details?id=org.example.tv", next(market).getDataString());
		assertTrue(market.isFinishing());
	}

	@Test
	public void aMessageChannelShowsItsMessageAndHoldsOtherTapsUntilOK() throws Exception {
		Newstv news = servedTab("Sports");
		click(news, "News Message");
		AlertDialog message = dialog("This channel is off the air");
		click(news, "News Rtmp");
		assertNull(shadowOf(news).getNextStartedActivity());
		press(message, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(liveActi.class.getName(), tap(news, "News Rtmp").getComponent().getClassName());
	}

	@Test
	public void wmsChannelsPlayWithTheirTokenAndTheMessagesTail() throws Exception {
		Newstv religion = servedTab("Sports new");
		Intent player = tap(religion, "Religion Wms");
		assertEquals(liveA5.class.getName(), player.getComponent().getClassName());
		assertTrue(played(player).matches(stream(12) + "\\.m3u8\\?wmsAuthSign=" + TOKEN + "&quality=hd"));
		assertTrue(played(tap(religion, "Religion Movie")).matches(stream(13) + "\\.m3u8\\?wmsAuthSign=" + TOKEN));
	}

	@Test
	public void aBannerChannelPlaysTheURLOfItsJSONPage() throws Exception {
		Intent player = tap(servedTab("Movie"), "Music Banner");
		assertEquals(liveA4.class.getName(), player.getComponent().getClassName());
		assertTrue(played(player).matches(Pattern.quote(HOST + "/live/") + TOKEN + "\\.m3u8"));
	}

	// Drama Liveid's, Music Banner's and Religion Movie's pages can't be reached; Religion Wms's page holds no token
	@Test
	public void tokenPagesThatFailOrLackTheTokenStillOpenThePlayers() throws Exception {
		JSONObject list = stubsList();
		JSONArray channels = list.getJSONArray("contacts");
		for (int unreachable : new int[] { 7, 9, 12 }) {
			channels.getJSONObject(unreachable).getJSONObject("phone").put("home", "http://localhost:1/");
		}
		channels.getJSONObject(11).getJSONObject("phone").put("home", HOST + "/missing");
		serve(list);
		assertEquals(liveAct3.class.getName(), tap(tab("Entertain"), "Drama Liveid").getComponent().getClassName());
		assertEquals(liveA4.class.getName(), tap(tab("Movie"), "Music Banner").getComponent().getClassName());
		Newstv religion = tab("Sports new");
		assertEquals(liveA5.class.getName(), tap(religion, "Religion Wms").getComponent().getClassName());
		assertEquals(liveA5.class.getName(), tap(religion, "Religion Movie").getComponent().getClassName());
	}
}
