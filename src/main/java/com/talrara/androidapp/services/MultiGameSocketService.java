/*
 * Android bound service that keeps one TCP connection per game host: up to three from the binding
 * intent, plus any added later. mHostList and mTCPConnectionManagerList are parallel, so index i
 * of one belongs to index i of the other. The listener, disconnect and state methods find a
 * connection through the host's index. onBind creates a manager with its own listener list for
 * each host0 to host2 extra. connectNewSocket adds connections and disconnectOldSocket removes
 * them. reconnectOldSocket schedules retries on the Handler, which onDestroy clears before
 * stopping every socket.
 */
package com.talrara.androidapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.network.TCPConnectionManager;
import com.talrara.androidapp.util.Util;

import java.io.IOException;
import java.util.ArrayList;

public class MultiGameSocketService extends Service implements ServiceHandler {
	private final IBinder mBinder = new MultiGameLocalBinder();

	// one listener list per host slot (at most three hosts)
	private final ArrayList<ServiceListener> mServiceListeners0 = new ArrayList<ServiceListener>();
	private final ArrayList<ServiceListener> mServiceListeners1 = new ArrayList<ServiceListener>();
	private final ArrayList<ServiceListener> mServiceListeners2 = new ArrayList<ServiceListener>();

	/**
	 * Parallel to mHostList; both lists must grow and shrink together so their indices keep
	 * matching.
	 */
	public ArrayList<TCPConnectionManager> mTCPConnectionManagerList = new ArrayList<TCPConnectionManager>();

	public ArrayList<DOHTTPHost> mHostList = new ArrayList<DOHTTPHost>();

	/**
	 * Class used for the client Binder.
	 */
	public class MultiGameLocalBinder extends Binder {
		public MultiGameSocketService getService() {
			// Return this instance of MultiGameSocketService so clients can call
			// public methods
			return MultiGameSocketService.this;
		}
	}

	/**
	 * The listener goes into the list of the connection at the host's position in mHostList.
	 */
	public void addServiceListener(ServiceListener serviceListener, DOHTTPHost host) {

		// Every index whose host isEqualTo the given host gets the listener, so duplicate hosts
		// each receive it. An unknown host, or an index with no manager yet, adds nothing.
		if (serviceListener != null) {
			for (int i = 0; i < mHostList.size(); i++) {
				if (mHostList.get(i).isEqualTo(host) && i < mTCPConnectionManagerList.size()) {
					mTCPConnectionManagerList.get(i).getServiceListeners().add(serviceListener);
					Log.i("", "mMultiGame mServiceListeners" + i);
				}
			}
		}

	}

	public void removeServiceListener(ServiceListener serviceListener, DOHTTPHost host) {
		if (serviceListener != null) {
			for (int i = 0; i < mHostList.size(); i++) {
				if (mHostList.get(i).isEqualTo(host) && i < mTCPConnectionManagerList.size()) {
					mTCPConnectionManagerList.get(i).getServiceListeners().remove(serviceListener);
				}
			}

		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		// A client is binding to the service with bindService()
		Log.i("", "mMultiGame onBind");

		// Reads the extras host0, host1 and host2 and skips missing ones. With only host0 and
		// host2, the lists hold two entries, and host2 sits at index 1 while using
		// mServiceListeners2.
		for (int i = 0; i < 3; i++) {

			DOHTTPHost host = (DOHTTPHost) intent.getSerializableExtra("host" + i);

			if (host != null) {
				mHostList.add(host);
				TCPConnectionManager mTCPConnectionManager = new TCPConnectionManager(this, null, true);

				switch (i) {
				case 0:
					mTCPConnectionManager.setServiceListeners(mServiceListeners0);
					break;
				case 1:
					mTCPConnectionManager.setServiceListeners(mServiceListeners1);
					break;
				case 2:
					mTCPConnectionManager.setServiceListeners(mServiceListeners2);
					break;
				}

				if (mTCPConnectionManager.isDisconnected()) {

					mTCPConnectionManager.setHost(host);
					mTCPConnectionManager.startSocket();
				}

				mTCPConnectionManagerList.add(mTCPConnectionManager);
			}

		}

		return mBinder;
	}

	@Override
	public void onCreate() {

	}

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

		mServiceListeners0.clear();
		mServiceListeners1.clear();
		mServiceListeners2.clear();

		// Pending reconnect runnables are removed first, so none can restart a socket after the
		// loop below stops it.
		handler.removeCallbacksAndMessages(null);

		for (final TCPConnectionManager mTCPConnectionManager : mTCPConnectionManagerList) {
			mTCPConnectionManager.stopSocket();

		}
	}

	@Override
	public void sendCMD(byte[] aCMDStr, DOHTTPHost aHost) throws IOException {
		for (int i = 0; i < mTCPConnectionManagerList.size(); i++) {
			TCPConnectionManager mTCPConnectionManager = mTCPConnectionManagerList.get(i);

			// Sends on every connection whose host matches, not only the first.
			if (mTCPConnectionManager.getHost().isEqualTo(aHost)) {

				mTCPConnectionManager.sendMessage(aCMDStr);

			}
		}
	}

	@Override
	public void sendCMD(byte[] aCMDStr) throws IOException {

		// Sends the same bytes on the manager at each index from 0 to mHostList.size() - 1.
		for (int i = 0; i < mHostList.size(); i++) {
			TCPConnectionManager mTCPConnectionManager = mTCPConnectionManagerList.get(i);
			mTCPConnectionManager.sendMessage(aCMDStr);
		}
	}

	@Override
	public void reconnectSocket(boolean isImmediately) {
		for (final TCPConnectionManager mTCPConnectionManager : mTCPConnectionManagerList) {
			if (isImmediately) {
				mTCPConnectionManager.startSocket();
			} else if (mTCPConnectionManager.isDisconnected()) {
				mTCPConnectionManager.startSocket();
			}

		}
	}
	
	/**
	 * Holds only the most recently scheduled runnable, which disconnectOldSocket checks when
	 * cancelling retries.
	 */
	ReconnectRunnable reconnectRunnable;
	/**
	 * Each matching manager gets a runnable whose first attempt comes one second later; the
	 * runnable then keeps retrying every five seconds.
	 */
	public void reconnectOldSocket(DOHTTPHost host) {
		for (final TCPConnectionManager mTCPConnectionManager : mTCPConnectionManagerList) {
			if (mTCPConnectionManager.getHost().isEqualTo(host)) {
				Log.i("", "multi game reconnectOldSocket reconnecting");
				reconnectRunnable = new ReconnectRunnable(mTCPConnectionManager); 
	            handler.postDelayed(reconnectRunnable, 1000);
			}

		}
	}
	public void disconnectOldSocket(DOHTTPHost host) {
		// Every matching manager has its socket stopped, but only the last matching index is
		// removed from the two lists.
		int remove_index = -1;
		for (int i = 0; i < mTCPConnectionManagerList.size(); i++) {
			TCPConnectionManager mTCPConnectionManager = mTCPConnectionManagerList.get(i);

			if (mTCPConnectionManager.getHost().isEqualTo(host)) {
				// Cancels the pending retry so the runnable from reconnectOldSocket does not
				// restart the connection being stopped.
				if (reconnectRunnable != null) {
					if (reconnectRunnable.mTCPConnectionManager.getHost().isEqualTo(host)) {
						handler.removeCallbacks(reconnectRunnable);
					}
				}
				
				mTCPConnectionManager.stopSocket();
				remove_index = i;

			}
		}
		
		if (remove_index>=0&&remove_index<mTCPConnectionManagerList.size()) {
			mTCPConnectionManagerList.remove(remove_index);
			mHostList.remove(remove_index);
		}
	}


	/**
	 * The manager uses the caller's listener list. The host is added to mHostList only inside the
	 * disconnected check, while the manager is always added to mTCPConnectionManagerList.
	 */
	public void connectNewSocket(DOHTTPHost host, ArrayList<ServiceListener> mServiceListeners) {

		TCPConnectionManager mTCPConnectionManager = new TCPConnectionManager(this, null, true);

		mTCPConnectionManager.setServiceListeners(mServiceListeners);
		if (mTCPConnectionManager.isDisconnected()) {

			mHostList.add(host);
			mTCPConnectionManager.setHost(host);

			mTCPConnectionManager.startSocket();
		}

		mTCPConnectionManagerList.add(mTCPConnectionManager);
	}

	/**
	 * A host that is not in mHostList gives false, the same answer as a connected host.
	 */
	public boolean isDisconnected(DOHTTPHost host) {
		for (int i = 0; i < mHostList.size(); i++) {
			if (mHostList.get(i).isEqualTo(host) && i < mTCPConnectionManagerList.size()) {
				TCPConnectionManager mTCPConnectionManager = mTCPConnectionManagerList.get(i);
				return mTCPConnectionManager.isDisconnected();

			}
		}
		return false;
	}
	@Override
	public boolean isDisconnected() {
		// Always false for this service; per-host state comes from isDisconnected(DOHTTPHost).
		return false;
	}
	
		 /**
		  * Retries one manager. While that manager is still listed and disconnected, each run
		  * starts its socket and schedules itself again five seconds later. Once the manager is
		  * removed or connected, the run does not reschedule and the chain ends.
		  */
		 class ReconnectRunnable implements Runnable{
	        TCPConnectionManager mTCPConnectionManager;	
	        
	        ReconnectRunnable(TCPConnectionManager connectionManager){
	        	this.mTCPConnectionManager = connectionManager;
	        }
	        @Override
	        public void run() {
	            if(mTCPConnectionManagerList.contains(mTCPConnectionManager) && mTCPConnectionManager.isDisconnected()){
	            	mTCPConnectionManager.startSocket();
	            	 Log.i("", "multi game reconnecting");
	                 handler.postDelayed(this, 5000);
	            }

	            
	        }
	    }
		/**
		 * Built with the field initializers, so it binds to the looper of the thread that
		 * constructs the service, which for an Android service is the main thread.
		 */
		Handler handler = new Handler();

}
