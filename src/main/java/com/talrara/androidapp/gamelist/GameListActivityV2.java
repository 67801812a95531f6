package com.talrara.androidapp.gamelist;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.services.GameListener;

/**
 * Builds a different layout in onCreate and skips the pager setup done by the base class.
 */
public class GameListActivityV2 extends GameListActivity {
	private GameListener gameListener;
	public GameListActivityV2() {
		gameListener = new ServiceListener(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base onCreate has just set pendingInit, which is cleared below so the base onResume
		// skips building the pager views.
		setContentView(R.layout.activity_select_game_new); 
		RelativeLayout mLayout = (RelativeLayout) this.findViewById(R.id.main);
		initRootLayout(mLayout, -1);
		pendingInit = false;
		GameSelection event = new GameSelection();
		event.gameType = (String) getIntent().getSerializableExtra("gameType");
		showSelection(event,false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Language is applied before the base onResume runs its own language check.
		if(isLanguageChanged())
			applyLanguage();
		super.onResume();
		getWindow()
		.getDecorView()
		.setSystemUiVisibility(
						// Lay the content out under the system bars so that it
						// doesn't resize when the bars hide and show.
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						// Hide the nav bar and status bar
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						// Bars only show temporarily when swiped in
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	protected final void setLobbyForGameType() {
		
	}

	@Override
	protected final void refreshUi() {

	}
}
