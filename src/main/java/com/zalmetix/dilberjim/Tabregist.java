/*
 * Builds a portrait-locked tabbed screen whose five tabs each host a separate activity started
 * from an Intent, after first silencing standard output for the whole process.
 */
package com.zalmetix.dilberjim;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import java.io.OutputStream;
import java.io.PrintStream;

@SuppressWarnings("deprecation")
public class Tabregist extends TabActivity {	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Discard everything written to System.out
    	OutputStream out = new OutputStream() {
    	    @Override
    	    public void write(int b) {
    	    }
    	};
    	// The replacement is process-wide, so println calls from any class, including the tab
    	// activities, are dropped after this point.
    	System.setOut(new PrintStream(out));		
    	    	
        // Must run before findViewById, which searches this inflated layout for the TabHost.
        setContentView(R.layout.tabhost);    
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        
        TabHost th = (TabHost)findViewById(android.R.id.tabhost);
        
        // The tag passed here identifies a tab in code, while setIndicator below sets the label
        // users see, so the two can differ.
        TabSpec firstTabSpec =th.newTabSpec("Sports");
        TabSpec secondTabSpec =th.newTabSpec("Sports 2");
        TabSpec thirdTabSpec =th.newTabSpec("Entertain");
        TabSpec fourthTabSpec =th.newTabSpec("Movie");        
        TabSpec fiveTabSpec =th.newTabSpec("Sports new");
        
        firstTabSpec.setIndicator("Sports");
        firstTabSpec.setContent(new Intent(this,Newstv.class));        
        secondTabSpec.setIndicator("Sports 2");
        secondTabSpec.setContent(new Intent(this,Sports.class));        
        thirdTabSpec.setIndicator("Entertain");
        thirdTabSpec.setContent(new Intent(this,Entertainment.class));        
        fourthTabSpec.setIndicator("Movies");
        fourthTabSpec.setContent(new Intent(this,Music.class));        
        fiveTabSpec.setIndicator("MX-Sport");
        fiveTabSpec.setContent(new Intent(this,Religion.class));        
        // Added first, so this tab takes index 0 and is the one shown when the screen opens.
        th.addTab(fiveTabSpec);        
        th.addTab(firstTabSpec);
        th.addTab(secondTabSpec);
        th.addTab(thirdTabSpec);
        th.addTab(fourthTabSpec);   
        }}
