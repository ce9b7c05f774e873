package com.zalmetix.dilberjim;

// plays the stored stream URL, as liveActi does
public class MediaPlayerDemo_Video extends liveActi {
}
