/*
 * Forces a gesture password to be set on first login. onCreate wires a GestureListener to the
 * gesture view, and step (1 or 2) picks the hint text that updateHint shows. submitPasswd shows a
 * loading indicator and sends gesturePasswdRequest. The reply comes back to onMessageEvent as a
 * REQ_CMD_CHANGE_PASSWORD_R ResultEvent: code 0 opens a success dialog whose confirm button uses
 * PasswdConfirmListener, and any other code opens a failure dialog and resets to step 1. Back,
 * whether by key or by onBackPressed, calls BitmapLoader.handleBackPress and then finishes.
 */
package com.talrara.androidapp.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.AlertDialogBuilder;
import com.talrara.androidapp.data.BaseMessage;
import com.talrara.androidapp.data.ResultEvent;
import com.talrara.androidapp.locus.GesturePasswdView;
import com.talrara.androidapp.session.Analytics;
import com.talrara.androidapp.session.ApiRequests;
import com.talrara.androidapp.session.BitmapLoader;
import com.talrara.androidapp.util.APIManager;

public class NewFirstPasswdActivity extends GMINBaseActivity {
	
	private TextView hintLabel; //密码提示文字
    GesturePasswdView gesturePasswdView;
    /**
     * Entry stage for the hint: 1 asks for the first drawing and 2 asks for it again; updateHint
     * handles no other value.
     */
    int step;
    public String passwd;
    
    // 提交手势密码
    static void submitPasswd(NewFirstPasswdActivity activity, String passwd) {
        try {
            activity.showLoading("");
            activity.sendRequest(ApiRequests.gesturePasswdRequest(passwd));
        }
        catch(Exception e) {
            activity.dismissLoading();
            new AlertDialogBuilder(activity).setContent(activity.getResources().getText(R.string.change_pwd_failed))
                    .setButton(R.string.back, null).show();
        }
    }
    
    /**
     * For any step other than 1 or 2 the label keeps whatever text it already had.
     */
    final void updateHint() { //刷新密码提示文字
        if(this.step == 1) {
            this.hintLabel.setText(R.string.force_set_gesture);
        } else if(this.step == 2) {
            this.hintLabel.setText(R.string.input_new_passwd_again);
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) { //初始化
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_first_passwd);
        Analytics.logEvent("MOBILE_FIRST_LOGIN");
        this.hintLabel = (TextView)this.findViewById(R.id.gestureHintLabel);
        // Starts at step 1 so that the onResume after creation shows the force-set hint.
        this.step = 1;
        this.gesturePasswdView = (GesturePasswdView)this.findViewById(R.id.locusPasswdView);
        this.gesturePasswdView.a(new GestureListener(this));
        this.orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.applyOrientation();
        this.setupContentLayout((RelativeLayout) this.findViewById(R.id.content), -1);
    }
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean ret;
	        // Back is consumed here and routed to onBackPressed; returning true keeps the
	        // superclass from also handling the key.
	        if(keyCode == KeyEvent.KEYCODE_BACK) {
	            this.onBackPressed();
	            ret = true;
	        }
	        else {
	            ret = super.onKeyDown(keyCode, event);
	        }
	        return ret;
	    }
	
	@Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the label matches the current step.
        this.updateHint();
    }
	
	@Override
	public void onBackPressed() {
		BitmapLoader.handleBackPress(this);
		finish();
	}
	
	@Override
	public final void onMessageEvent(BaseMessage msg) {
        try {
            switch(msg.messageType) {
                case APIManager.REQ_CMD_CHANGE_PASSWORD_R: {
                    // The cast assumes that change-password replies are ResultEvents; any
                    // exception in this handler is caught and ignored below.
                    if(((ResultEvent)msg).resultCode == 0) {
                        new AlertDialogBuilder(this).setContent(this.getResources().getText(R.string.change_pwd_success))
                                .setButton(R.string.confirm, new PasswdConfirmListener(this)).show();
                    }
                    else {
                        new AlertDialogBuilder(this).setContent(this.getResources().getText(R.string.change_pwd_failed))
                                .setButton(R.string.back, null).show();
                        // On failure the flow returns to step 1, so the whole password has to be
                        // drawn again.
                        this.step = 1;
                        this.updateHint();
                    }

                    break;
                }
            }
        }
        catch(Exception e) {
        }
	}
}
