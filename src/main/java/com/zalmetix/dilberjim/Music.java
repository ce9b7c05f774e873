package com.zalmetix.dilberjim;

import java.util.ArrayList;
import java.util.HashMap;

// Tabregist's tab of music channels
public class Music extends Newstv {

	@Override
	ArrayList<HashMap<String, String>> channels() {
		return GlobalState.MYMusiccontactList;
	}
}
