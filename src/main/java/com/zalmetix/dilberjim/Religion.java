package com.zalmetix.dilberjim;

import java.util.ArrayList;
import java.util.HashMap;

// Tabregist's tab of religion channels
public class Religion extends Newstv {

	@Override
	ArrayList<HashMap<String, String>> channels() {
		return GlobalState.MYReligioncontactList;
	}
}
