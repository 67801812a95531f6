/*
 * Owns one TCPConnectionManager, registers itself as its only ServiceListener and passes each
 * callback on to the GameListener list. init must run before setHost, start, stop, isConnected,
 * send or destroy, because all of them use the connection it creates. start opens the socket only
 * when a host is set.
 */
package com.talrara.androidapp.controller;

import android.content.Context;

import com.talrara.androidapp.model.GameHost;
import com.talrara.androidapp.network.TCPConnectionManager;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.services.GameListener;
import com.talrara.androidapp.services.ServiceListener;
import com.talrara.androidapp.util.Util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The socket client of one game server, over the app's TCP connection. With autoStart it joins
 * the game (mode, player index) as soon as it connects. Events reach the listeners on the main
 * thread.
 */
public class GameController implements ServiceListener {
	public static final int CMD_JOIN_GAME = 0x80001;

	/**
	 * Read on each connect. When true, socketDidConnected sends the join frame built from mode and
	 * hostIndex before notifying listeners.
	 */
	public boolean autoStart;
	public boolean keepAlive;
	private final Context context;
	private GameHost host;
	private int hostIndex;
	private int mode;
	/**
	 * setListeners replaces this list without copying it. Callbacks loop over a snapshot, so a
	 * listener may change the list while it is being notified.
	 */
	private ArrayList<GameListener> listeners = new ArrayList<GameListener>();
	private TCPConnectionManager connection;

	public GameController(Context context, GameHost host, boolean keepAlive) {
		this.context = context;
		this.host = host;
		this.keepAlive = keepAlive;
	}

	public void setListeners(ArrayList<GameListener> listeners) {
		this.listeners = listeners;
	}

	public void init() {
		ArrayList<ServiceListener> own = new ArrayList<ServiceListener>();
		own.add(this);
		// keepAlive is passed only here, so changing the field after init does not affect this
		// connection.
		connection = new TCPConnectionManager(context, host, keepAlive);
		connection.setServiceListeners(own);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setHost(GameHost host) {
		this.host = host;
		connection.setHost(host);
	}

	public void setHostIndex(int hostIndex) {
		this.hostIndex = hostIndex;
	}

	public void start() {
		if (host != null)
			connection.startSocket();
	}

	public void stop() {
		connection.stopSocket();
	}

	public boolean isConnected() {
		return !connection.isDisconnected();
	}

	public void send(byte[] data) {
		try {
			connection.sendMessage(data);
		} catch (IOException e) {
			// Send failures are only logged, and the caller gets no signal.
			Util.logv("GameController send " + e);
		}
	}

	public void destroy() {
		connection.stopSocket();
	}

	@Override
	public void handleMessage(DataResponseBase resp) {
		for (GameListener l : new ArrayList<GameListener>(listeners))
			l.handleMessage(resp);
	}

	@Override
	public void socketDidConnected() {
		if (autoStart) {
			ByteBuffer bb = ByteBuffer.allocate(20);
			// Builds a 20-byte big-endian frame of five ints: command, length 20, 0, mode and
			// hostIndex. For example, mode 2 and hostIndex 1 give 00080001 00000014 00000000
			// 00000002 00000001.
			bb.putInt(CMD_JOIN_GAME).putInt(20).putInt(0).putInt(mode).putInt(hostIndex);
			send(bb.array());
		}
		for (GameListener l : new ArrayList<GameListener>(listeners))
			l.socketDidConnected();
	}

	@Override
	public void socketDidDisconnected() {
		for (GameListener l : new ArrayList<GameListener>(listeners))
			l.socketDidDisconnected();
	}
}
