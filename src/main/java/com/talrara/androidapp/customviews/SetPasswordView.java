/*
 * Runs a password change screen for a text or gesture password in steps: step 1 asks for the old
 * password, step 2 for the new one and step 3 for the new one again, before wrapping back. setup
 * must run first, because it finds every child view, attaches the listeners and stores the
 * callback and current mode. A text password is checked by sending a login request with the
 * session account. Results reach the PasswordCallback through static helpers that swallow any
 * exception the callback throws.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.activities.GMINBaseActivity;
import com.talrara.androidapp.locus.GesturePasswdView;
import com.talrara.androidapp.session.AccountType;
import com.talrara.androidapp.session.AppConfig;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.RequestHelper;

public class SetPasswordView extends RelativeLayout {
	ImageButton unlockSwitch;
	View passwordPanel;
	View contentLayout;
	GesturePasswdView locusView;
	EditText passwordText;
	TextView hintText;
	Button backButton;
	Button confirmButton;
	public Context context;

	int step = 0;
	PasswordCallback callback;

	byte mode;

	public String password;

	boolean pendingReset = false;

	public SetPasswordView(Context con, AttributeSet attrs) {
		super(con, attrs);
		this.context = con;
	}

	public SetPasswordView(Context con) {
		super(con);
		this.context = con;
	}

	static void verifyTextPassword(SetPasswordView view) {
		((GMINBaseActivity) view.context).showProgress("", 40000L);
		// The account defaults to the user name minus its first two characters. BAO_WANG accounts
		// join the name with the account suffix, while other non-NORMAL types, and NORMAL under a
		// UNIVERSAL app config, use the full name.
		String account = AppSession.getInstance().userName.substring(2);
		AccountType accountType = AppSession.getInstance().getAccountType();
		if (accountType == AccountType.BAO_WANG) {
			account = AppSession.joinAccount(AppSession.getInstance().userName, AppSession.getInstance().accountSuffix);
		} else if (accountType != AccountType.NORMAL) {
			account = AppSession.getInstance().userName;
		} else if (AppConfig.accountType == AccountType.UNIVERSAL) {
			account = AppSession.getInstance().userName;
		}
		RequestHelper.sendRequest(view.context, new PasswordCheckCallback(view), APIManager.REQ_HTTP_LOGIN, account, view.passwordText.getText().toString());
	}

	static void notifyPasswordSet(SetPasswordView view, String newPassword) {
		// selected switch means text password (1), otherwise gesture (2)
		int newMode = view.unlockSwitch.isSelected() ? 1 : 2;
		try {
			if (view.callback != null) {
				view.callback.onPasswordSet((byte) newMode, newPassword);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reports the stored mode rather than the switch state, unlike notifyPasswordSet.
	 */
	static void notifyPasswordChecked(SetPasswordView view, String checkedPassword) {
		try {
			if (view.callback != null) {
				view.callback.onPasswordChecked(view.mode, checkedPassword);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each call moves one step and returns. From step 3 it resets to 0 and, unless pendingReset is
	 * set, loops once more to run step 0, so step 3 leads to step 1 with the old-password hint.
	 */
	final void advanceStep() {
		while (true) {
			if (step == 0) {
				unlockSwitch.setEnabled(true);
				hintText.setText(R.string.input_old_passwd);
				step = 1;
				return;
			} else if (step == 1) {
				hintText.setText(R.string.input_new_passwd);
				// Mode 2 shows contentLayout and hides the password panel, mode 1 does the
				// reverse, and any other value leaves both as they are; the switch is then
				// disabled while the new password is entered.
				if (mode == 2) {
					unlockSwitch.setSelected(false);
					passwordPanel.setVisibility(View.INVISIBLE);
					contentLayout.setVisibility(View.VISIBLE);
				} else if (mode == 1) {
					unlockSwitch.setSelected(true);
					passwordPanel.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.INVISIBLE);
				}
				password = null;
				unlockSwitch.setEnabled(false);
				step = 2;
				return;
			} else if (step == 2) {
				hintText.setText(R.string.input_new_passwd_again);
				step = 3;
				return;
			} else if (step == 3) {
				step = 0;
				if (pendingReset)
					return;
			} else
				return;
		}
	}

	public final void setup(PasswordCallback c, byte m) {
		step = 1;
		pendingReset = false;
		mode = m;
		callback = c;

		unlockSwitch = (ImageButton) findViewById(R.id.unlockSwitch);
		unlockSwitch.setOnClickListener(new UnlockSwitchListener(this));

		confirmButton = (Button) findViewById(R.id.button_ConfirmTextPw);

		passwordPanel = findViewById(R.id.passwordPanel);
		contentLayout = findViewById(R.id.contentLayout);

		locusView = (GesturePasswdView) findViewById(R.id.locusPasswdView);

		passwordText = (EditText) findViewById(R.id.passwordText);

		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		
		hintText = (TextView) findViewById(R.id.set_password_hint);
		backButton = (Button) findViewById(R.id.set_password_back);
		backButton.setOnClickListener(new SetPasswordBackListener(this));
		locusView.setPatternListener(new LocusPatternListener(this));
		final AppSession session = AppSession.getInstance();
		if (session.config.settingMenuEnabled) {
			findViewById(R.id.setting_menu).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.setting_menu).setVisibility(View.INVISIBLE);
		}
		passwordPanel.setVisibility(View.INVISIBLE);

		// pendingReset was cleared above, so this picks step 0, and advanceStep leaves the view at
		// step 1 with the old-password hint and the switch enabled.
		if (pendingReset)
			step = 1;
		else
			step = 0;

		advanceStep();
	}
	
	public final void onStepDone() {
		// Ignored outside step 1, so only the old-password stage advances here.
		if (step == 1) {
			advanceStep();
		}
	}

	/**
	 * Only step 3 advances, which completes the cycle back to step 1.
	 */
	public final void onConfirmed() {
		if (step == 3)
			advanceStep();
	}
}
