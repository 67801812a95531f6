/*
 * A title-less dialog whose layout is built in code: a LinearLayout, horizontal by default, holds
 * the spinner with the caption beside it. Its padding is in raw pixels.
 */
package com.talrara.yoplay.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a caption. */
public class LoadingDialog extends Dialog {
	private final TextView text;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(24, 24, 24, 24);
		layout.addView(new ProgressBar(context));
		text = new TextView(context);
		layout.addView(text);
		setContentView(layout);
	}

	public void setMessage(String message) {
		text.setText(message);
	}
}
