/*
 * Started service that records the appId extra and returns no binder.
 */
package com.fenberix.live.sdk.interfaces.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 语音服务：在 Application 中随 appId 启动
 */
public class VioceService extends Service {
	String appId;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent keeps the previous appId. With START_NOT_STICKY, the system does not
		// recreate the service after killing it.
		if (intent != null)
			appId = intent.getStringExtra("appId");
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
