// Stand-in for the live platform's engine version check: no update server here, so the engine at hand is taken as current.
package com.fenberix.live.sdk.interfaces.logic;

import android.content.Context;

import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.interfaces.logic.event.UpdateSuccessEvent;

import de.greenrobot.event.EventBus;

public class UpdateVersionLogic {
	private static final UpdateVersionLogic instance = new UpdateVersionLogic();

	public static UpdateVersionLogic getInstance() {
		return instance;
	}

	public void init(Context context, boolean isTest) {
		LiveConstants.context = context;
	}

	public void checkUpdate(String appId) {
		EventBus.getDefault().post(new UpdateSuccessEvent());
	}

	public void onDestroy() {
	}
}
