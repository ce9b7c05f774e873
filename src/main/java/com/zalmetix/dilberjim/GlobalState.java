package com.zalmetix.dilberjim;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalState {
	
	public static String tvlink = "";
	public static int channelIndex = 0;	// index of the selected channel, appended to preference keys
	public static int sessionFlag=0; // reset to 0 when a player screen opens
	public static int vd=0;
	public static int videoCounter=0;
	public static int aduo = 0;
	public static int aduo2 = 0;
	public static int aduo3 = 0;
	public static int adnumber = 0;
	public static int mclick = 0;
	public static String jfaf ="";

	// appended (optionally shortened) to the stream URL in mLlive2
	public static String tailSegment ="";
	
	public static String tvwi8 ="";
	public static String bannerToken ="";
	
	public static String dsahdba="";
	public static String rommi="";

	public static ArrayList<HashMap<String, String>> MYcontactList = null;
	public static ArrayList<HashMap<String, String>> MyNewscontct = null;
	public static ArrayList<HashMap<String, String>> MySportcontct = null;
	public static ArrayList<HashMap<String, String>> MYEntercontactList = null;
	public static ArrayList<HashMap<String, String>> MYMusiccontactList = null;
	public static ArrayList<HashMap<String, String>> MYReligioncontactList = null;	
	public static ArrayList<HashMap<String, String>> MYRateReligioncontactList = null;	
	
}
