package com.zalmetix.dilberjim;

import java.util.ArrayList;
import java.util.HashMap;

// Tabregist's tab of sports channels
public class Sports extends Newstv {

	@Override
	ArrayList<HashMap<String, String>> channels() {
		return GlobalState.MySportcontct;
	}
}
