/*
 * Operations each socket service offers: sending command bytes, optionally for one host,
 * reconnecting, and reporting whether the connection is down.
 */
package com.talrara.androidapp.services;

import com.talrara.androidapp.dataobject.DOHTTPHost;

import java.io.IOException;

public interface ServiceHandler {

	void sendCMD(byte[] cmdStr)throws IOException;
	void sendCMD(byte[] cmdStr,DOHTTPHost host)throws IOException;
	
	void reconnectSocket(boolean isImmediately);
	
	boolean isDisconnected();
}
