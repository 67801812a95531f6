/*
 * Android bound service that owns the single TCP connection to the plaza host. onCreate builds the
 * TCPConnectionManager and gives it the service's listener list. onBind takes the host from the
 * intent and starts the socket only while the connection is down. Sending, reconnecting and state
 * checks go to that one manager, and onDestroy clears the listeners and stops the socket.
 */
package com.talrara.androidapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.network.TCPConnectionManager;
import com.talrara.androidapp.util.Util;

import java.io.IOException;
import java.util.ArrayList;

public class PlazaSocketService extends Service implements ServiceHandler {
	private final IBinder mBinder = new PlazaLocalBinder();
	private final ArrayList<ServiceListener> mServiceListeners = new ArrayList<ServiceListener>();

	TCPConnectionManager mTCPConnectionManager;
	
	DOHTTPHost mHost;

	/**
	 * Class used for the client Binder.
	 */
	public class PlazaLocalBinder extends Binder {
		public PlazaSocketService getService() {
			// Return this instance of PlazaSocketService so clients can call
			// public methods
			return PlazaSocketService.this;
		}
	}
	public void addServiceListener(ServiceListener serviceListener){
		
		// Ignores null and any listener already present, so the list holds each listener at most
		// once.
		if (serviceListener!=null&&!mServiceListeners.contains(serviceListener)) {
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

		DOHTTPHost host = (DOHTTPHost) intent.getSerializableExtra("host");
		
		
		
		// The manager comes from onCreate, which runs before onBind. A bind while connected, or
		// one without a host extra, keeps the current host and socket.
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
		
		
		Util.logv("PlazaSocketService onDestroy");
		
		
		mServiceListeners.clear();
		
		mTCPConnectionManager.stopSocket();
	}

	@Override
	public void sendCMD(byte[] aCMDStr) throws IOException {
		mTCPConnectionManager.sendMessage(aCMDStr);
	}

	@Override
	public void reconnectSocket(boolean isImmediately) {
		// true forces a restart even while connected; false restarts only a disconnected socket.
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
		// Only a null host causes a send; a non-null host leaves the command unsent.
		if (aHost == null) {
			sendCMD(aCMDStr);
		}
	}
	

}
