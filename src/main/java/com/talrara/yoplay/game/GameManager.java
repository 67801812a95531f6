/*
 * Keeps one shared manager that binds SoccerGameService for a YoPlayActivity, replays its listener
 * list onto the service and sends bets to it. setActivity must come before connect or disconnect,
 * because both call the activity. The first connect reads the server from the "data" preferences
 * and binds. The ServiceConnection callback then takes the service from the binder and adds every
 * listener recorded so far. Later connects only reactivate that service. While no service is held,
 * bet does nothing and listener calls only change the local list.
 */
package com.talrara.yoplay.game;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talrara.androidapp.R;
import com.talrara.androidapp.model.GameHost;
import com.talrara.androidapp.services.GameListener;
import com.talrara.androidapp.services.GameService;
import com.talrara.yoplay.YoPlayActivity;
import com.talrara.yoplay.protocol.SoccerGameBinder;
import com.talrara.yoplay.protocol.SoccerGameService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Binds the soccer game service for the screen, keeps its listeners on it and sends the bets.
 * The server is read from the "data" preference "yoplay_host" ("ip:port").
 */
public class GameManager {
	public static final int CMD_BET = 0x80003;
	static final String DEFAULT_HOST = "soccer.example:9100";

	/**
	 * Built lazily by getInstance. After reset, the next call builds a new manager with no
	 * activity, no service and no listeners.
	 */
	private static GameManager instance;
	private YoPlayActivity activity;
	private GameService service;
	private boolean bound;
	/**
	 * Holds listeners added before the service connects, so that onServiceConnected can attach
	 * them.
	 */
	private final ArrayList<GameListener> listeners = new ArrayList<GameListener>();

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Expects the binder to be a SoccerGameBinder; any other binder throws
			// ClassCastException here.
			service = ((SoccerGameBinder) binder).getService();
			for (GameListener l : listeners)
				service.addListener(l);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	public static synchronized GameManager getInstance() {
		if (instance == null)
			instance = new GameManager();
		return instance;
	}

	public static synchronized void reset() {
		instance = null;
	}

	public void setActivity(YoPlayActivity activity) {
		this.activity = activity;
	}

	/** Binds the service, which connects; once bound, reconnects. */
	public void connect() {
		activity.showLoading(activity.getString(R.string.loading));
		// Already connected: the loading text shows but nothing is rebound.
		if (service != null) {
			service.setActive(true);
			return;
		}
		GameHost host = new GameHost();
		// Only one host is listed, which is why hostIndex below is 0.
		host.mHosts = Collections.singletonList(activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("yoplay_host", DEFAULT_HOST));
		Intent intent = new Intent(activity, SoccerGameService.class).putExtra("host", host).putExtra("hostIndex", 0);
		// A false result leaves bound false, so disconnect will not unbind.
		bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public void disconnect() {
		if (bound)
			activity.unbindService(connection);
		bound = false;
		service = null;
	}

	public void addListener(GameListener l) {
		listeners.add(l);
		if (service != null)
			service.addListener(l);
	}

	public void removeListener(GameListener l) {
		listeners.remove(l);
		if (service != null)
			service.removeListener(l);
	}

	/** Bet type (190-196 top picks, 201-203 handicap picks), amount and the odds taken. */
	public void bet(int betType, int amount, float odds) {
		// ByteBuffer is big-endian, and the six 4-byte fields total the 24 written as the length.
		// For example, bet(190, 100, 1.95f) sends CMD_BET, 24, 0, 190, 100 and then the float's
		// bits.
		if (service != null)
			service.sendData(ByteBuffer.allocate(24).putInt(CMD_BET).putInt(24).putInt(0).putInt(betType).putInt(amount).putFloat(odds).array());
	}
}
