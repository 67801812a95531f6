/*
 * Asks for the current password, drawn as a gesture or typed, has the server check it, and on
 * success opens the screen for setting a new one. Both input routes end in checkPWD, which shows a
 * loading indicator and sends the check command with a type taken from the unlock switch.
 * handleMessage receives the reply. A zero return code opens the gesture or text entry screen
 * chosen by the passwdType extra and finishes this one. Any other code shows an error dialog and
 * leaves the user here to retry.
 */
package com.talrara.androidapp.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.locus.GesturePasswdView;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.Util;

public class ChangePasswdActivity extends GMINBaseActivity {

    private TextView gestureUnlockLabel;
    private ImageButton unlockSwitch;
    private TextView keyboardUnlockLabel;
    private View passwordPanel;
    private TextView gestureHintLabel;
    private View locusPanel;
    private GesturePasswdView locusPasswdView;
    private EditText oldPasswdText;
    
    /**
     * Read from the "passwdType" extra. "gesture" selects the gesture setup screen after a
     * successful check; any other non-null value selects the text one.
     */
    private String passwdType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_change_passwd);
        
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            passwdType = extras.getString("passwdType");
        }
        
        gestureUnlockLabel = (TextView) findViewById(R.id.gestureUnlockLabel);
        unlockSwitch = (ImageButton) findViewById(R.id.unlockSwitch);
        keyboardUnlockLabel = (TextView) findViewById(R.id.keyboardUnlockLabel);
        passwordPanel = findViewById(R.id.passwordPanel);
        gestureHintLabel = (TextView) findViewById(R.id.gestureHintLabel);
        locusPanel = findViewById(R.id.locusPanel);
        locusPasswdView = (GesturePasswdView) findViewById(R.id.locusPasswdView);
        oldPasswdText = (EditText) findViewById(R.id.oldPasswdText);
        
        locusPasswdView.setOnCompleteListener(new GesturePasswdView.OnCompleteListener() {
            
            @Override
            public void onComplete(String mPassword) {
                // The drawn pattern is cleared from the view before it is sent, so a failed check
                // leaves an empty grid for the next try.
                locusPasswdView.clearPassword();
                checkPWD(mPassword);
            }
        });
        
        setServiceMode(SERVICE_MODE_PLAZA);
        startGMINService();
    }
    
    private void checkPWD(String pwd) {
        byte type;
        // Selected means keyboard entry and sends type 1; unselected means gesture entry and sends
        // type 2. The type follows the switch, not the caller. clickConfirm and the gesture
        // listener match it because each input panel is shown only in its own switch state.
        if (unlockSwitch.isSelected()) {
            type = 1;
        } else {
            type = 2;
        }
        
        try {
            // The loading indicator stays until handleMessage receives the reply and calls
            // stopLoading(), or until the send below throws.
            showLoading(null);
            sendCMD(APIManager.getCMDCheckMobilePwd(type, pwd));
        } catch (Exception e) {
            stopLoading();
            new AlertDialog.Builder(this)
                .setTitle(null)
                .setMessage(getResources().getText(R.string.change_pwd_failed))
                .setPositiveButton(R.string.back, null)
                .show();
        }   
    }
    
    @Override
    public void handleMessage(DataResponseBase data) {
        Util.logv("FirstPasswdActivity receive msg : 0x" + Integer.toHexString(data.mRespId));
        
        try{
            // Only the password-check reply is handled; other responses are ignored, and any
            // exception here, such as a failed cast, is swallowed.
            switch (data.mRespId) {
                case APIManager.REQ_CMD_CHECK_MOBILE_PASSWORD_R:
                    stopLoading();
                    CMDGeneralResponse gresp = (CMDGeneralResponse) data;
                    // A return code of 0 means the old password matched.
                    if( gresp.mRetCode == 0 ) {
                        
                        inputNewPasswd();
                        
                    } else {
                        new AlertDialog.Builder(this)
                            .setTitle(null)
                            .setCancelable(false)
                            .setMessage(getResources().getText(R.string.error_code_3))
                            .setPositiveButton(R.string.back, null)
                            .show();
                    }
                    break;
            }
        }catch(Exception ex){
            
        }
    }
    
    private void inputNewPasswd() {
        if (passwdType.equals("gesture")) {
            Intent intent = new Intent(this, FirstPasswdActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NewTextPasswdActivity.class);
            startActivity(intent);
        }
        
        // Finishing removes this screen, so Back from the new-password screen doesn't return to
        // the check.
        finish();
    }

    public void clickUnlockSwitch(View v) {
        // Selected shows the text panel and dims the gesture label to 0.3 alpha; unselected shows
        // the gesture panel and dims the keyboard label instead.
        if (!unlockSwitch.isSelected()) {
            unlockSwitch.setSelected(true);
            passwordPanel.setVisibility(View.VISIBLE);
            locusPanel.setVisibility(View.GONE);
            gestureUnlockLabel.setAlpha(0.3f);
            keyboardUnlockLabel.setAlpha(1.0f);
        } else {
            unlockSwitch.setSelected(false);
            passwordPanel.setVisibility(View.GONE);
            locusPanel.setVisibility(View.VISIBLE);
            gestureUnlockLabel.setAlpha(1.0f);
            keyboardUnlockLabel.setAlpha(0.3f);
        }
    }

    public void clickClean(View v) {
        oldPasswdText.setText("");
    }

    public void clickConfirm(View v) {
        // Empty text is sent as is; the server's reply decides whether it matches.
        String oldPasswd = oldPasswdText.getEditableText().toString();
        checkPWD(oldPasswd);
    }
    
}
