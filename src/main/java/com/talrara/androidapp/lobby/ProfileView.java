/*
 * Shows a profile header with account, balance, an avatar and a message indicator, built from the
 * view_profile layout. The avatar drawable is picked once at construction from the id in shared
 * preferences. While the view is attached to a window it listens for local avatar-change
 * broadcasts through AvatarChangeReceiver. Account and balance are kept both as public strings and
 * as on-screen text.
 */
package com.talrara.androidapp.lobby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;

public class ProfileView extends RelativeLayout {
	private Context context;
	public String account, balance;
	private RelativeLayout accountContainer, balanceContainer;
	private TextView accountValue, balanceValue;
	ImageView avatarImage;
	private ImageView hasMessageImage;
	private Button enterProfileButton;
	public OnClickListener profileClickListener;
	/**
	 * Created with this view so it can reach the view's fields; it is registered only between
	 * attach and detach.
	 */
	private BroadcastReceiver avatarReceiver = new AvatarChangeReceiver(this);

	public ProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflated without a parent and then added as a child at the end of the constructor, after
		// all lookups and initial values are set.
		View selfView = inflater.inflate(R.layout.view_profile, null);

		accountContainer = (RelativeLayout) selfView.findViewById(R.id.accountContainer);
		balanceContainer = (RelativeLayout) selfView.findViewById(R.id.balanceContainer);
		avatarImage = (ImageView) selfView.findViewById(R.id.avatorImage);
		
		accountValue = (TextView) selfView.findViewById(R.id.lobby_account_value);
		balanceValue = (TextView) selfView.findViewById(R.id.lobby_balance_value);
		hasMessageImage = (ImageView) selfView.findViewById(R.id.hasMessageImage);
		enterProfileButton = (Button) selfView.findViewById(R.id.enterProfileButton);
		
		// The avatar id is read from the "talrara" preferences under key "avator", defaulting to
		// 0, and mapped to a drawable by AvatarHelper.
		int iconId = getAvatarId();
		int avatarResId = AvatarHelper.getAvatarResource(iconId);
		avatarImage.setImageResource(avatarResId);
		enterProfileButton.setOnClickListener(new EnterProfileClickListener(this));

		setAccount("CAGTEST99");
		setBalance("198756.00");

		hideMessageImage();
		addView(selfView);
	}

	final int getAvatarId() {
		// Returns 0 when the key has never been written.
		return getContext().getSharedPreferences("talrara", Context.MODE_PRIVATE).getInt("avator", 0);
	}

	/**
	 * 隱藏訊息指示
	 */
	public final void hideMessageImage() {
		if (hasMessageImage != null)
			hasMessageImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * 設定帳戶內容
	 * @param accountValue
	 */
	public final void setAccount(String accountValue) {
		this.account = accountValue;
		// The string field is updated even if the TextView was not found in the layout.
		if (this.accountValue != null)
			this.accountValue.setText(accountValue);
	}

	/**
	 * 設定餘額內容
	 * @param balanceValue
	 */
	public final void setBalance(String balanceValue) {
		this.balance = balanceValue;
		if (this.balanceValue != null)
			this.balanceValue.setText(balanceValue);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach and unregistering on detach keep each receiver registration
		// paired, so a detached view gets no broadcasts; LocalBroadcastManager delivers only
		// broadcasts sent within this app process.
		if (getContext() != null)
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(avatarReceiver, new IntentFilter(AvatarHelper.avatarChangeAction));
	}

	@Override
	protected void onDetachedFromWindow() {
		if (getContext() != null)
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(avatarReceiver);
		super.onDetachedFromWindow();
	}
}
