/*
 * Shows SuggestionFragment in a portrait screen with the bottom menu hidden, and routes the back
 * button through clickBack.
 */
package com.talrara.androidapp.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.fragments.SuggestionFragment;

public class SuggestionActivity extends BottomMenuActivity {
	
    @Override
    public void onBackPressed() {
        this.clickBack(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before findViewById(R.id.content) looks up the content view.
        this.setContentView(R.layout.activity_select_game_new);
        this.showBottomMenu = false;
        this.orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.applyOrientation();
        this.setupContentLayout((RelativeLayout) this.findViewById(R.id.content), -1);
        this.showFragment(new SuggestionFragment(), false);
    }
}
