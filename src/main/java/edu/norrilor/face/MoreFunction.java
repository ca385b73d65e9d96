/*
 * Layout container for the more-functions tab; it casts its context to an Activity, so it must be
 * built from one, and its two item fields are filled in after inflation by MainActivity.
 */
package edu.norrilor.face;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MoreFunction extends LinearLayout {

	RelativeLayout networkSettingsItem, emailItem;
	Activity host;
	private int unusedFlag = 0;

	public MoreFunction(Context context) {
		super(context);
		this.host = (Activity) context;
	}

	public MoreFunction(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.host = (Activity) context;
	}

}
