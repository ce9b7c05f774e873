package com.zalmetix.dilberjim;

// plays the stored stream URL followed by the liveId of the channel's page
public class liveAct3 extends liveActi {

	@Override
	String streamUrl(String storedUrl) {
		return storedUrl + GlobalState.tailSegment;
	}
}
