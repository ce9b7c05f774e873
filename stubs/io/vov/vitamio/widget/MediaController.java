// Stand-in for Vitamio's MediaController (a native video renderer, not rebuilt): Android's own.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {

	public MediaController(Context context) {
		super(context);
	}
}
