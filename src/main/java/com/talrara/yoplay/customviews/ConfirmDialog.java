/*
 * A title-less dialog over yo_play_dialog_confirm. Its setters return the dialog, so calls can be
 * chained. setMessageText and setConfirmButton are aliases of setMessage and setPositiveButton.
 */
package com.talrara.yoplay.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talrara.androidapp.R;

/**
 * A message with up to two buttons; a button closes the dialog, then runs its listener.
 */
public class ConfirmDialog extends Dialog {
	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yo_play_dialog_confirm);
	}

	public ConfirmDialog setMessage(CharSequence message) {
		((TextView) findViewById(R.id.messageText)).setText(message);
		return this;
	}

	public ConfirmDialog setMessageText(String message) {
		return setMessage(message);
	}

	/**
	 * The positive button is confirmBtn in the layout; the negative one is cancelBtn.
	 */
	public ConfirmDialog setPositiveButton(int text, View.OnClickListener l) {
		return setButton(R.id.confirmBtn, text, l);
	}

	public ConfirmDialog setConfirmButton(int text, View.OnClickListener l) {
		return setPositiveButton(text, l);
	}

	public ConfirmDialog setNegativeButton(int text, View.OnClickListener l) {
		return setButton(R.id.cancelBtn, text, l);
	}

	/**
	 * Makes the button visible with the given string resource as its text. l must not be null, and
	 * when it runs the dialog has already been dismissed.
	 */
	private ConfirmDialog setButton(int id, int text, final View.OnClickListener l) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				l.onClick(v);
			}
		});
		return this;
	}
}
