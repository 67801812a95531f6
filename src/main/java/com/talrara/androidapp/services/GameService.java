package com.talrara.androidapp.services;

import com.talrara.androidapp.model.GameHost;

/**
 * A bound game connection service.
 */
public interface GameService {
	void addListener(GameListener l);

	void removeListener(GameListener l);

	/** true (re)starts the connection, false stops it. */
	void setActive(boolean isActive);

	void sendData(byte[] data);

	/** Sends to every connection except the one to host; a null host excludes none. */
	void sendDataWithoutHost(byte[] data, GameHost host);

	boolean isConnected();
}
