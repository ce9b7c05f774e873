package com.zalmetix.dilberjim;

// plays the URL that the channel's JSON page gave (GlobalState.bannerToken)
public class liveA4 extends liveActi {

	@Override
	String streamUrl(String storedUrl) {
		return GlobalState.bannerToken;
	}
}
