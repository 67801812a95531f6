/*
 * Shows a full-screen popup over an activity with either text or an image, taken from PopupData.
 * The static show method builds the view, fills it by content type and adds it to the activity's
 * content container. dismiss removes it from that same container, so it needs the activity
 * reference that only show sets. The quit button, quit text and background click are wired to
 * listener classes that hold this view.
 */
package com.talrara.androidapp.lobby;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.f_2;
import com.talrara.androidapp.R;
import com.talrara.androidapp.model.PopupData;

public class UserDataPopupView extends RelativeLayout {
	private View contentView;
	private ImageView imageView;
	private TextView textView;
	private TextView quitText;
	private ImageButton quitButton;
	private Activity activity;
	/**
	 * Kept on the view so the click listener classes created with this view can reach the data
	 * that was shown.
	 */
	PopupData popupData;

	private UserDataPopupView(Context context) {
		super(context);
		initViews();
	}

	public UserDataPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public UserDataPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	public static void show(Activity activity, PopupData popupData) {
		UserDataPopupView userDataPopupView = new UserDataPopupView(activity);
		userDataPopupView.activity = activity;
		userDataPopupView.popupData = popupData;
		
		// Throws if type is null; any type other than "text" or "img" leaves the text, image and
		// both quit controls visible.
		if (popupData.type.equals("text")) {
			userDataPopupView.textView.setText(popupData.content);
			userDataPopupView.imageView.setVisibility(View.GONE);
			// For text content the quit button is hidden and the quit text stays as the close
			// control; image content does the opposite.
			userDataPopupView.quitButton.setVisibility(View.GONE);
		} else if (popupData.type.equals("img")) {
			// Passes the content string to the f_2 call chain, which ends by targeting the popup's
			// image view.
			f_2.a(activity).a(popupData.content).b().a().a(userDataPopupView.imageView);
			userDataPopupView.textView.setVisibility(View.GONE);
			userDataPopupView.quitText.setVisibility(View.GONE);
		}
		
		((ViewGroup) userDataPopupView.activity.findViewById(android.R.id.content)).addView(userDataPopupView);
	}
	
	private void initViews() {
		// Inflating with this view as the root attaches the layout directly and returns this view,
		// so the lookups search the inflated children.
		contentView = inflate(getContext(), R.layout.view_user_data_popup, this);
		imageView = (ImageView) contentView.findViewById(R.id.imageView_Image);
		textView = (TextView) contentView.findViewById(R.id.textView_Text);
		quitButton = (ImageButton) contentView.findViewById(R.id.button_Quit);
		quitText = (TextView) contentView.findViewById(R.id.textView_Quit);
		// quitClickListener is declared below but, as an instance field initializer, is assigned
		// before any constructor body runs, so it is not null here.
		quitButton.setOnClickListener(quitClickListener);
		quitText.setOnClickListener(quitClickListener);
		UserDataPopupView.this.setOnClickListener(new PopupBackgroundClickListener(this));
	}
	
	/**
	 * activity is set only by show, so this works only for popups created through show.
	 */
	public final void dismiss() {
		((ViewGroup) activity.findViewById(android.R.id.content)).removeView(UserDataPopupView.this);
	}
		
	View.OnClickListener quitClickListener = new PopupQuitClickListener(this);
}
