/*
 * Runs a network game session as a bound Android service around one GameController. onCreate
 * builds and configures the controller and passes it the service's listener list, so listeners
 * registered here are the ones it receives. Binding with a "host" extra points the controller at
 * that host and starts it, but only while it is not yet connected. The remaining calls are
 * forwarded to the controller, and onDestroy clears the listeners before destroying it.
 */
package com.talrara.yoplay.protocol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.talrara.androidapp.model.GameHost;
import com.talrara.androidapp.controller.GameController;
import com.talrara.androidapp.services.GameListener;
import com.talrara.androidapp.services.GameService;

import java.util.ArrayList;

public class SoccerGameService extends Service implements GameService{
	private final ArrayList<GameListener> listeners = new ArrayList<GameListener>();
	private final IBinder binder = new SoccerGameBinder(this);
	/**
	 * Set only in onBind, when a host extra arrives while disconnected; while it is null,
	 * sendDataWithoutHost always sends.
	 */
	GameHost host;

	protected GameController game;

	@Override
	public final void addListener(GameListener l) {
		// Null listeners are skipped, so the shared list never holds null.
		if (l != null) {
			listeners.add(l);

		}
	}

	@Override
	public final void setActive(boolean isActive) {
		if (isActive) {
			game.start();
		} else {
			// Stop is issued only when connected, so deactivating an idle game does nothing.
			if (game.isConnected()) {
				game.stop();
			}
		}
	}

	@Override
	public final void sendData(byte[] data) {
		game.send(data);
	}

	@Override
	public final void sendDataWithoutHost(byte[] data, GameHost exception) {
		// The one connection counts as excluded only when it goes to the host given.
		if(exception==null || host==null || !host.isEqualTo(exception))
			sendData(data);
	}

	@Override
	public final boolean isConnected() {
		return game.isConnected();
	}

	@Override
	public final void removeListener(GameListener l) {
		if (l != null) {
			listeners.remove(l);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		Log.i("", "SoccerGameService onBind");
		GameHost host=(GameHost) intent.getSerializableExtra("host");
		int hostPlayerNumber=intent.getIntExtra("hostIndex", -1);
		// The host and index are applied only while the game is not connected and the intent
		// carries a host; hostIndex is -1 when the extra is absent.
		if(!game.isConnected()&&host!=null){
			this.host=host;
			game.setHost(host);
			game.setHostIndex(hostPlayerNumber);
			game.start();
		}
		return binder;
	}

	@Override
	public void onCreate() {

		game = new GameController(this, null, true);
		game.setListeners(listeners);
		game.init();
		game.setMode(8);
		game.autoStart = true;
		game.keepAlive = true;

	}

	@Override
	public void onDestroy() {
		// Listeners are cleared first, so they are removed before the controller is destroyed.
		listeners.clear();
		game.destroy();
	}

	@Override
	public void onRebind(Intent intent) {

		Log.i("", "SoccerGameService onRebind");

	}

	@Override
	public boolean onUnbind(Intent intent) {

		Log.i("", "SoccerGameService onUnbind");
		return false;
	}
}
