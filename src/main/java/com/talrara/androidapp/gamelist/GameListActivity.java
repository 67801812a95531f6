/*
 * Shows a paged game lobby for the game type named in the launching intent, with a timed notice
 * overlay and menu actions to exit the game or switch to phone mode. onCreate only sets up the
 * window and menu, reads the game type and sets pendingInit. The first onResume then builds the
 * content view, pager adapter, page indicator and push listener, and clears the flag. Every
 * onResume ends in refreshUi, which updates the title, hides the system bars, schedules
 * refreshRunnable and posts a LobbyLoadTask; onPause cancels the pending refresh.
 */
package com.talrara.androidapp.gamelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.activities.BottomMenuActivity;
import com.talrara.androidapp.customviews.AutoResizeTextView;
import com.talrara.androidapp.customviews.IconState;
import com.talrara.androidapp.customviews.PageIndicator;
import com.talrara.androidapp.data.BaseMessage;
import com.talrara.androidapp.jpush.PushCallbacks;
import com.talrara.androidapp.lobby.AGTitleBar;
import com.talrara.androidapp.session.Analytics;
import com.talrara.androidapp.session.ApiRequests;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.BitmapLoader;
import com.talrara.androidapp.util.APIManager;

public class GameListActivity extends BottomMenuActivity {
	protected final Handler uiHandler = new Handler();
	/**
	 * The same instance is posted in refreshUi and removed in onPause, so removeCallbacks can
	 * match the queued task.
	 */
	Runnable refreshRunnable = new RefreshTask(this);
	private AGTitleBar titleBar;
	private ViewPager gameListPager;
	AutoResizeTextView noticeText;
	RelativeLayout noticeLayout;
	Handler noticeHandler = new Handler();
	/**
	 * Set in onCreate and cleared once the first onResume has built the views; while it is true,
	 * the language-change branch in onResume is skipped.
	 */
	boolean pendingInit;
	GameListPagerAdapter pagerAdapter;
	PageIndicator pageIndicator;
	TextView backText, optionText;
	protected String gameType;

	// Shows a notice in the main layout, creating the notice view on first use
	static void showNotice(GameListActivity activity, String message) {
		// The notice view is inflated and added to R.id.main only once; later calls reuse it. Each
		// call replaces any queued hide task with a new 5000 ms one.
		if (activity.noticeText == null) {
			View noticeView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.view_notice, null, false);
			activity.noticeText = (AutoResizeTextView) noticeView.findViewById(R.id.notice_txt);
			((RelativeLayout) activity.findViewById(R.id.main)).addView(noticeView);
		}
		activity.noticeText.setVisibility(View.VISIBLE);
		activity.noticeText.setText(message);
		activity.noticeHandler.removeCallbacksAndMessages(null);
		activity.noticeHandler.postDelayed(new HideNoticeTask(activity), 5000);
	}

	@Override
	public final void onMessage(BaseMessage msg) {

		super.onMessage(msg);
		// These three codes first mark the session inactive; every message, of any code, is then
		// passed on to AppSession.
		switch (msg.code) {
		case APIManager.REQ_CMD_VIDEO_STATUS_INFO_R:
		case APIManager.REQ_CMD_VIDEO_REALTIME_INFO:
		case APIManager.REQ_CMD_ROOM_STATUS_R:
			AppSession.getInstance().sessionActive = false;
			break;
		}
		AppSession.getInstance().handleMessage(msg);

	}

	@Override
	public void clickBack(View sender) {
		// While backBlocked is set, both the on-screen back control and the hardware back key
		// (through onBackPressed) do nothing.
		if (!backBlocked) {
			super.clickBack(sender);
		}
	}

	public void cmBackAction(View sender) {
		// Detaches noticeLayout only when it is set; the exit and phone-mode actions call this
		// first with a null sender.
		if (noticeLayout != null) {
			((ViewGroup) noticeLayout.getParent()).removeView(noticeLayout);
		}
	}

	public void cmExitGameAction(View sender) {
		cmBackAction(null);
		// A failing exit request is ignored, so ExitGameTask still runs 200 ms later.
		try {
			this.sendRequest(ApiRequests.exitGame());
		} catch (Exception ex) {

		}
		Handler h = new Handler();
		h.postDelayed(new ExitGameTask(this), 200);
	}

	public void cmGotoPhoneModeAction(View sender) {
		cmBackAction(null);
		Handler h = new Handler();
		h.postDelayed(new GotoPhoneModeTask(this), 500);
	}

	@Override
	public final void onSessionReset() {
		super.onSessionReset();
	}

	@Override
	public void onBackPressed() {
		if (!backBlocked) {
			clickBack(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initWindow();
		setMenuState(1);
		initMenu();
		pendingInit = true;
		this.setLobbyForGameType();
	}

	@Override
	protected void onPause() {
		super.onPause();

		uiHandler.removeCallbacks(refreshRunnable);
	}

	@Override
	protected void onResume() {
		// Relabels the menu only on resumes after initialization; on the first resume the labels
		// come from the freshly inflated layout instead.
		if(!pendingInit && isLanguageChanged())
		{
			Log.i("", "isLanguageChanged isLanguageChanged");
			RefreshTask.reset();
			setMenuIcons(new int[]{IconState.FIRST,IconState.SECOND,IconState.THIRD,IconState.FOURTH});
			if(backText != null)
				backText.setText(R.string.back);
			if(optionText != null)
				optionText.setText(R.string.option);
		}
		// refreshUi at the end of this method needs titleBar, gameListPager and pagerAdapter,
		// which only this branch assigns, so the first onResume must take it.
		if (pendingInit) {
			super.onResume();
			setContentView(R.layout.activity_game_list);
			PushCallbacks.listener = new PushListener(this);
			titleBar = (AGTitleBar) findViewById(R.id.titleBar);
			backText = (TextView) findViewById(R.id.menu_back_text);
			optionText = (TextView) findViewById(R.id.menu_option_text);
			setMenuIcons(new int[]{IconState.FIRST,IconState.SECOND,IconState.THIRD,IconState.FOURTH});
			pagerAdapter = new GameListPagerAdapter(getSupportFragmentManager(),
					gameType);

			gameListPager = ((ViewPager) findViewById(R.id.gameListPager));
			gameListPager.setAdapter(pagerAdapter);
			// The offscreen limit equals the page count, so every page stays alive, and the
			// indicator is given the same count.
			gameListPager.setOffscreenPageLimit(pagerAdapter.pageCount);

			pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
			pageIndicator.pageCount = pagerAdapter.pageCount;
			gameListPager.setOnPageChangeListener(new PageChangeListener(this));
			pendingInit = false;
			RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.main);
			initRootLayout(mLayout, -1);
		} else {
			super.onResume();
		}
		this.refreshUi();
	}

	@Override
	public final void sendLogout() {
		try {
			this.sendRequest(ApiRequests.logout());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setLobbyForGameType() {
		Intent getIntent = getIntent();
		// The launching intent must carry a "gameType" extra; without it the equals calls below
		// throw. Types not listed log no screen.
		this.gameType = (String) getIntent.getSerializableExtra("gameType");
		if (this.gameType.equals("BAC")) {
			Analytics.logScreen("BAC_LOBBY");
		} else if (this.gameType.equals("DT")) {
			Analytics.logScreen("DT_LOBBY");
		} else if (this.gameType.equals("VBAC")) {
			Analytics.logScreen("VIP_LOBBY");
		} else if (this.gameType.equals("ROU")) {
			Analytics.logScreen("ROU_LOBBY");
		}else if (this.gameType.equals("SHB")) {
			Analytics.logScreen("SHB_LOBBY");
		}
	}

	protected void refreshUi() {
		titleBar.setTitle(BitmapLoader.loadTitle(this, this.gameType));
		titleBar.refresh();
		gameListPager.requestFocus();
		this.getWindow()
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
		// Each refreshUi queues another refresh 1000 ms later; onPause removes it.
		uiHandler.postDelayed(refreshRunnable, 1000);
		pagerAdapter.notifyDataSetChanged();

		this.gameType.equals("VBAC");
		// Posting defers the lobby load until the current main-thread work, including the adapter
		// update above, has finished.
		new Handler().post(new LobbyLoadTask(this));
	}

}
