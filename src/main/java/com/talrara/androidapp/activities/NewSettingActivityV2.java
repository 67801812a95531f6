/*
 * Shows NewSettingFragment in a portrait window with the bottom menu hidden, and handles server
 * replies by messageType. A successful chip setting shows a toast and requests the settings again;
 * a failed one shows the text that BitmapLoader.errorMessage gives for the code. Password-change
 * and mobile-password-check results are passed to c.a().c, and chip replies go to
 * AppSession.handleMessage. Other message types are ignored, and so is any exception raised while
 * a message is handled.
 */
package com.talrara.androidapp.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.greenrobot.eventbus.c;

import com.talrara.androidapp.R;
import com.talrara.androidapp.data.BaseMessage;
import com.talrara.androidapp.data.ResultEvent;
import com.talrara.androidapp.fragments.NewSettingFragment;
import com.talrara.androidapp.session.ApiRequests;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.BitmapLoader;
import com.talrara.androidapp.util.APIManager;

public class NewSettingActivityV2 extends BottomMenuActivity {
	
	@Override
	public final void onMessageEvent(BaseMessage msg) {
		try {
		switch(msg.messageType) {
            case APIManager.REQ_CMD_PLAYER_SET_CHIP_R: { //赌额设置
            	ResultEvent result = (ResultEvent)msg;
                if(result.resultCode == 0) { //成功
                    Toast.makeText(this, R.string.set_stake_success, Toast.LENGTH_SHORT).show();
                    // If the follow-up settings request throws, the error is dropped; the success
                    // toast has already been shown.
                    try {
                        this.sendRequest(ApiRequests.getSettings());
                    }
                    catch(Exception e) {
                    }
                } else { //失败
                    // The failure toast text comes from the result code, so each code can show its
                    // own message.
                    Toast.makeText(this, BitmapLoader.errorMessage(this, result.resultCode), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case APIManager.REQ_CMD_CHANGE_PASSWORD_R: { //密码修改
            	ResultEvent result = (ResultEvent)msg;
            	c.a().c(result);
                break;
            }
            case APIManager.REQ_CMD_CHECK_MOBILE_PASSWORD_R: {
            	ResultEvent result = (ResultEvent)msg;
            	c.a().c(result);
                break;
            }
            case APIManager.REQ_CMD_PLAYER_CHIP_R: {
            	AppSession.getInstance().handleMessage(msg);
                break;
            }
        }
		}
		catch(Exception e) {
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		boolean hideLanguage = false;
		// Extras are null when the activity starts without any, and hideLanguage then stays false;
		// ServiceActivityNew passes true.
		if(bundle != null) {
			hideLanguage = bundle.getBoolean("hideLanguage", false);
		}
         
        this.showBottomMenu = false;
        this.orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.applyOrientation();
        this.setContentView(R.layout.activity_select_game_new);
        
        NewSettingFragment newSettingFragment = new NewSettingFragment();
        // The flag is set on the fragment before it is handed to showFragment.
        newSettingFragment.hideLanguage = hideLanguage;
        this.showFragment(newSettingFragment, false);

        this.setupContentLayout((RelativeLayout) findViewById(R.id.content), -1);
    }

    @Override
    public void onBackPressed() {
        this.clickBack(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the status and navigation bars and lays content out behind them. This runs on
        // every resume, so the full-screen state comes back each time the activity returns to the
        // front.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        this.updateLayout();
        Log.i("", "NewSetting onResume");
    }
}
