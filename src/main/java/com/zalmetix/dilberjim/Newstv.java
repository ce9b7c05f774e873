package com.zalmetix.dilberjim;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

// Tabregist's tab of news channels; the other tabs differ only in their list
public class Newstv extends SingleContact2 {

	ArrayList<HashMap<String, String>> channels() {
		return GlobalState.MyNewscontct;
	}

	// lists the tab's channels; a tap opens the channel as SingleContact2's click does, at its index in MYcontactList
	@Override
	void load() {
		contactList = GlobalState.MYcontactList;
		setListAdapter(new SimpleAdapter(this, channels(), android.R.layout.simple_list_item_1,
				new String[] { "nameq" }, new int[] { android.R.id.text1 }));
		final AdapterView.OnItemClickListener open = getListView().getOnItemClickListener();
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open.onItemClick(parent, view, contactList.indexOf(channels().get(position)), id);
			}
		});
	}
}
