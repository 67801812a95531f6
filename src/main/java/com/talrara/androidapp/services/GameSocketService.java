/*
 * Android bound service that owns one TCP connection to a single game host. onCreate builds the
 * TCPConnectionManager and gives it the service's listener list. onBind reads the host from the
 * intent and starts the socket only while the connection is down. Sending, reconnecting and state
 * queries all go to that one manager. onDestroy clears the listeners and stops the socket.
 */
package com.talrara.androidapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.network.TCPConnectionManager;
import com.talrara.androidapp.util.Util;

import java.io.IOException;
import java.util.ArrayList;

public class GameSocketService extends Service implements ServiceHandler {
	private final IBinder mBinder = new GameLocalBinder();
	/**
	 * Handed to the TCP manager in onCreate. addServiceListener does not check for duplicates, so
	 * the same listener can be added twice.
	 */
	private final ArrayList<ServiceListener> mServiceListeners = new ArrayList<ServiceListener>();

	TCPConnectionManager mTCPConnectionManager;
	
	DOHTTPHost mHost;

	/**
	 * Class used for the client Binder.
	 */
	public class GameLocalBinder extends Binder {
		public GameSocketService getService() {
			// Return this instance of GameSocketService so clients can call
			// public methods
			return GameSocketService.this;
		}
	}

	public void addServiceListener(ServiceListener serviceListener){
		if (serviceListener!=null) {
			mServiceListeners.add(serviceListener);	
		}
		
	}
	public void removeServiceListener(ServiceListener serviceListener){
		if (serviceListener!=null) {
			mServiceListeners.remove(serviceListener);
		}
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A client is binding to the service with bindService()
		Log.i("", "mGame onBind 2");
		

		DOHTTPHost host = (DOHTTPHost) intent.getSerializableExtra("host");

		
		// The manager is created in onCreate, which Android runs before onBind. A bind while the
		// connection is up, or one without a host extra, keeps the current host and socket.
		if (mTCPConnectionManager.isDisconnected() && host!=null) {
			mHost = host;
			
			mTCPConnectionManager.setHost(mHost);
			
			mTCPConnectionManager.startSocket();
		}

		return mBinder;
	}

	@Override
	public void onCreate() {

		mTCPConnectionManager = new TCPConnectionManager(this, null,true);
		mTCPConnectionManager.setServiceListeners(mServiceListeners);

	}

	/**
	 * Returning false tells the system not to call onRebind for later binds.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		// All clients have unbound with unbindService()
		return false;
	}

	@Override
	public void onRebind(Intent intent) {
		// A client is binding to the service with bindService(),
		// after onUnbind() has already been called
	}

	@Override
	public void onDestroy() {
		
		
		Util.logv("GameSocketService onDestroy");
		
		mServiceListeners.clear();
		
		mTCPConnectionManager.stopSocket();
	}

	@Override
	public void sendCMD(byte[] aCMDStr) throws IOException {
		mTCPConnectionManager.sendMessage(aCMDStr);
	}

	@Override
	public void reconnectSocket(boolean isImmediately) {
		// true restarts the socket even while it is connected; false restarts only a disconnected
		// one.
		if (isImmediately || mTCPConnectionManager.isDisconnected()) {
			mTCPConnectionManager.startSocket();
		}
	}

	@Override
	public boolean isDisconnected() {
		return mTCPConnectionManager.isDisconnected();
	}
	@Override
	public void sendCMD(byte[] aCMDStr, DOHTTPHost aHost) throws IOException {
		// Only a null host leads to a send, on the single connection; a non-null host makes this
		// call do nothing.
		if (aHost == null) {
			sendCMD(aCMDStr);
		}
	}
	

}
