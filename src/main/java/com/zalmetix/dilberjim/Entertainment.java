package com.zalmetix.dilberjim;

import java.util.ArrayList;
import java.util.HashMap;

// Tabregist's tab of drama channels
public class Entertainment extends Newstv {

	@Override
	ArrayList<HashMap<String, String>> channels() {
		return GlobalState.MYEntercontactList;
	}
}
