// Stand-in for Vitamio's LibsChecker (a native video renderer, not rebuilt): the stand-in needs no native library.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
