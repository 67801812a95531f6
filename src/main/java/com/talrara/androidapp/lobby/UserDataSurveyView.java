/*
 * Shows a full-screen survey overlay with a question text, a two-column grid of options, and close
 * and confirm controls. The static show method builds the view, stores the activity and
 * SurveyData, fills the text, attaches a SurveyAdapter built with this view to the grid, and adds
 * the overlay to the activity's content container. dismiss removes it from that container. The
 * click listeners are created with this view.
 */
package com.talrara.androidapp.lobby;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.model.SurveyData;

import java.util.ArrayList;
import java.util.List;

public class UserDataSurveyView extends RelativeLayout {
	private View contentView;
	private TextView contentText;
	private TextView closeText;
	private TextView confirmText;
	private RecyclerView recyclerView;
	private SurveyAdapter surveyAdapter;
	SurveyData surveyData;
	Activity activity;
	View view;
	EditText inputField;
	/**
	 * Starts empty on every new view; it is not filled anywhere in this class.
	 */
	List items = new ArrayList();

	private UserDataSurveyView(Context context) {
		super(context);
		initViews();
	}

	public UserDataSurveyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public UserDataSurveyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	public static void show(Activity activity, SurveyData surveyData) {
		UserDataSurveyView userDataSurveyView = new UserDataSurveyView(activity);
		userDataSurveyView.activity = activity;
		userDataSurveyView.surveyData = surveyData;
		userDataSurveyView.contentText.setText(surveyData.content);
		// Two columns, so options fill the grid row by row, two per row.
		userDataSurveyView.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
		// The adapter is created after surveyData is set, since it gets a reference to this view.
		userDataSurveyView.surveyAdapter = new SurveyAdapter(userDataSurveyView);
		userDataSurveyView.recyclerView.setAdapter(userDataSurveyView.surveyAdapter);
		((ViewGroup) userDataSurveyView.activity.findViewById(android.R.id.content)).addView(userDataSurveyView);
	}
	
	private void initViews() {
		// With this view as the root the layout is attached directly and this view is returned, so
		// contentView refers to this view itself.
		contentView = inflate(getContext(), R.layout.view_user_data_survey, this);
		contentText = (TextView) contentView.findViewById(R.id.textView_Content);
		closeText = (TextView) contentView.findViewById(R.id.textView_Close);
		confirmText = (TextView) contentView.findViewById(R.id.textView_Confirm);
		recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
		closeText.setOnClickListener(new SurveyCloseClickListener(this));
		confirmText.setOnClickListener(new SurveyConfirmClickListener(this));
		// The whole overlay takes clicks, so taps outside the survey card do not reach the
		// activity's views underneath.
		UserDataSurveyView.this.setOnClickListener(new SurveyBackgroundClickListener(this));
	}
	
	/**
	 * activity is set only in show, so views made from XML through the public constructors have no
	 * activity to remove themselves from.
	 */
	public final void dismiss() {
		((ViewGroup) activity.findViewById(android.R.id.content)).removeView(UserDataSurveyView.this);
	}
}
