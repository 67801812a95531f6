/*
 * Lets the user set a gesture password by drawing it twice, then sends the change-gesture-password
 * command when both drawings match. gesCount marks which drawing is expected: 0 for the first and
 * 1 for the confirmation, and a mismatch sets it back to 0. The server's answer arrives later
 * through handleMessage, and a zero return code clears the "firstTimeUser" flag in the "talrara"
 * preferences. The "forceChange" intent extra changes the hint text, sends Back to the login
 * screen, and after success logs in again with the new gesture.
 */
package com.talrara.androidapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.locus.GesturePasswdView;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

public class FirstPasswdActivity extends GMINBaseActivity {
	private GesturePasswdView locusPasswdView;
	private String gesNewPasswd;
	private String gesAgainPasswd;
	private TextView gestureHintLabel;
	private int gesCount = 0;
	private boolean forceChange = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_passwd);
		forceChange = getIntent().getBooleanExtra("forceChange", false);
		gestureHintLabel = (TextView) findViewById(R.id.gestureHintLabel);
		
		if (forceChange){
			gestureHintLabel.setText(R.string.force_set_gesture);
		}
		
		locusPasswdView = (GesturePasswdView) findViewById(R.id.locusPasswdView);
		locusPasswdView.setOnCompleteListener(new GesturePasswdView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				// The drawing is cleared from the view before the stored strings are compared, so
				// the user can draw again at once.
				locusPasswdView.clearPassword();
				// First entry stores the gesture, second entry must repeat it
				switch (gesCount){
				case 0:
					gesNewPasswd = new String(mPassword);
					gestureHintLabel.setText(R.string.set_gesture_again);
					gesCount++;
					break;
				case 1:
					gesAgainPasswd = new String(mPassword);
					if (gesNewPasswd.equals(gesAgainPasswd)){
						// The confirmation string is passed along but only the first drawing is
						// sent in the command.
						changePasswd(gesNewPasswd,gesAgainPasswd);
					}else{
						new AlertDialog.Builder(FirstPasswdActivity.this)
							.setTitle(null)
							.setCancelable(false)
							.setMessage(getResources().getText(R.string.pwd_not_same))
							.setPositiveButton(R.string.back, null)
							.show();
						// On a mismatch both drawings must be entered again, starting from the
						// first.
						gestureHintLabel.setText(R.string.set_gesture);
						gesCount=0;
					}
					break;

				}
			}
		});
		
		// The service mode is set before the service starts, so the connection opens in plaza
		// mode.
		setServiceMode(SERVICE_MODE_PLAZA);
		startGMINService();
	}
	
	private void changePasswd(String newPasswd, String againPasswd) {
		try {
			// Only the send is done here; the result is handled when the change-password response
			// reaches handleMessage.
			sendCMD(APIManager.getCMDChangeGesturePwd(newPasswd));
		} catch (Exception e) {
			new AlertDialog.Builder(this)
			.setTitle(null)
			.setCancelable(false)
			.setMessage(getResources().getText(R.string.change_pwd_failed))
			.setPositiveButton(R.string.back, null)
			.show();
		}
		
		
	}
	
	@Override
	public void handleMessage(DataResponseBase data){
		Util.logv("FirstPasswdActivity receive msg : 0x"
				+ Integer.toHexString(data.mRespId));
		CMDGeneralResponse gresp = null;
		try {
			switch (data.mRespId) {
			case APIManager.REQ_CMD_CHANGE_PASSWORD_R:
				gresp = (CMDGeneralResponse) data;
				// Only a return code of 0 counts as success; any other code shows the failure
				// dialog.
				if (gresp.mRetCode == 0) {
					new AlertDialog.Builder(this)
					.setTitle(null)
					.setCancelable(false)
					.setMessage(getResources().getText(R.string.change_pwd_success))
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences talraraSharedPreferences = getSharedPreferences(
									"talrara", 0);
							SharedPreferences.Editor editor = talraraSharedPreferences
									.edit();
							// This is the same flag that LoadingActivity clears after a gesture
							// login.
							editor.putBoolean("firstTimeUser", false);
							editor.commit();
							if (forceChange){
								// Login type 2 is the gesture login, so the new gesture is used as
								// the password for the saved login name.
								Util.relogin(FirstPasswdActivity.this, GlobalData.sharedGlobalData().mLoginName,gesNewPasswd, (byte) 2);
								finish();
							}else{
								finish();
							}
						}
					})
					.show();
				}else{
					new AlertDialog.Builder(this)
					.setTitle(null)
					.setCancelable(false)
					.setMessage(getResources().getText(R.string.change_pwd_failed))
					.setPositiveButton(R.string.back, null)
					.show();
				}
				break;
			default:
				break;
				
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		// In forced mode Back cannot skip setting the gesture; it opens the login screen and
		// closes this one.
		if(!forceChange){
			super.onBackPressed();	
		}else{
			Util.startLogin(this);
			finish();
		}
		
	}

}
