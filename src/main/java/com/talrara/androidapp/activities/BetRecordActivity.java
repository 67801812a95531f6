/*
 * Shows BetRecordFragment in a portrait screen with the bottom menu hidden. Every incoming
 * BaseMessage is passed unchanged to c.a().c, and the back button goes through clickBack like the
 * menu's back button.
 */
package com.talrara.androidapp.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.c;

import com.talrara.androidapp.R;
import com.talrara.androidapp.data.BaseMessage;
import com.talrara.androidapp.fragments.BetRecordFragment;

public class BetRecordActivity extends BottomMenuActivity {
	
	@Override
	public final void onMessageEvent(BaseMessage msg) {
        c.a().c(msg);
    }

    @Override
    public void onBackPressed() {
        this.clickBack(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes after super.onCreate, and findViewById(R.id.content) can only find
        // the view once this layout is set.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_game_new);
        // Set before applyOrientation and setupContentLayout so that the base class sees these
        // values when it lays out the screen.
        this.showBottomMenu = false;
        this.orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.applyOrientation();
        this.setupContentLayout((RelativeLayout) this.findViewById(R.id.content), -1);
        this.showFragment(new BetRecordFragment(), false);
    }
}
