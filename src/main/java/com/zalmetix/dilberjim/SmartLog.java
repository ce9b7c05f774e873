package com.zalmetix.dilberjim;

import android.util.Log;

public class SmartLog {

	public static void entry_log() {
		log("entry");
	}

	public static void exit_log() {
		log("exit");
	}

	// names the method that called entry_log or exit_log
	private static void log(String what) {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		Log.d("SmartLog", what + " " + caller.getClassName() + "." + caller.getMethodName());
	}
}
