/*
 * Callbacks a socket service's clients register to receive responses and connect and disconnect
 * events.
 */
package com.talrara.androidapp.services;

import com.talrara.androidapp.response.DataResponseBase;

public interface ServiceListener {

	void handleMessage(DataResponseBase resp);
	void socketDidConnected();
	void socketDidDisconnected();
}
