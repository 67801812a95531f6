/*
 * Binds this activity to one of three socket services (plaza, single game or multi-game), turns
 * the responses they deliver into dialogs, screen changes and app-internal broadcasts, and shows a
 * loading dialog and a scrolling notice bar. A subclass sets the service mode and host or hosts,
 * then calls startGMINService. The connection callback registers listeners and sets
 * mCurrentServiceHandler, which sendCMD, reconnectSocket and isDisconnected then use. onStart
 * registers the broadcast receivers and can reattach listeners. onStop unregisters the receivers
 * and unbinds when the activity is finishing, and onDestroy repeats the cleanup. Plaza and game
 * responses go to the host-less handleMessage. Multi-game responses go to the host-aware hooks,
 * tagged with the host that sent them.
 */
package com.talrara.androidapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.application.TalraraApplication;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.game.rou.GameROUActivity;
import com.talrara.androidapp.multiplay.MultiPlayActivity;
import com.talrara.androidapp.response.CMDClientLastPosResponse;
import com.talrara.androidapp.response.CMDLoginPlazaResponse;
import com.talrara.androidapp.response.CMDNoBetRoundResponse;
import com.talrara.androidapp.response.CMDTimeoutExitResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.services.GameSocketService;
import com.talrara.androidapp.services.MultiGameSocketService;
import com.talrara.androidapp.services.PlazaSocketService;
import com.talrara.androidapp.services.ServiceHandler;
import com.talrara.androidapp.services.ServiceListener;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class GMINBaseActivity extends Activity{
	/**
	 * Mode values choose which service startGMINService binds. The NULL mode, set in onCreate,
	 * makes startGMINService bind nothing.
	 */
	protected final static int SERVICE_MODE_GAME = 2;
	protected final static int SERVICE_MODE_MULTI_GAME = 3;
	final static int SERVICE_MODE_NULL = 0;
	public final static int SERVICE_MODE_PLAZA = 1;

	/**
	 * Points to the service whose connection callback ran last and is cleared in stopGMINService.
	 * sendCMD needs it to be set, so commands can only go out once a service is connected.
	 */
	ServiceHandler mCurrentServiceHandler;
	int mServiceMode = SERVICE_MODE_NULL;
	/**
	 * Passed as the "host" extra when binding the plaza or game service. When it is null the bind
	 * goes ahead without that extra.
	 */
	DOHTTPHost mHost;
	
	PlazaSocketService mPlazaSocketService;
	GameSocketService mGameSocketService;
	MultiGameSocketService mMultiGameSocketService;
	/**
	 * Set only in onServiceConnected and cleared on disconnect, stopGMINService or the multi-game
	 * unbind in onStop.
	 */
	boolean mBound = false;		

	/**
	 * When true, onStop detaches the listeners (and fully unbinds the multi-game service) and
	 * onStart reattaches them.
	 */
	boolean mStopListenServiceWhenStop = false;
	/**
	 * Set by onStop after it unbinds the multi-game service, so that the next onStart binds again.
	 */
	private boolean mRebindMultiGameOnStart = false;
	
	/**
	 * Connections are created lazily and kept. stopGMINService, onStart and onStop use the
	 * non-null ones to tell which services this activity has bound.
	 */
	private ServiceConnection mPlazaServiceConnection = null;
	private ServiceConnection mGameServiceConnection = null;
	private ServiceConnection mMultiGameServiceConnection = null;
	
	protected boolean isActivityOnStart(){
		return mActivityOnStart;
	}
	
	/**
	 * Hook for multi-game responses, called with the host whose socket delivered them. It does
	 * nothing here.
	 */
	protected void handleMessage(DataResponseBase data, DOHTTPHost host){
		
	}
	
	/**
	 * Closes any current dialog first, so only one is ever shown. Only while started, it shows a
	 * non-cancellable progress dialog and schedules mLoadingRunnable after timeout milliseconds.
	 * Errors while showing are swallowed.
	 */
	protected void showLoading(String message, long timeout){
		stopLoading();
		if(isActivityOnStart()){
			try{
				mDialog = new ProgressDialog(GMINBaseActivity.this);
				mDialog.setMessage(message);
				mDialog.setCancelable(false);
				mDialog.show();
				mHandler.postDelayed(mLoadingRunnable, timeout);
			} catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Uses Constants.REQUEST_TIMEOUT as the timeout.
	 */
	protected void showLoading(String message){
		showLoading(message, Constants.REQUEST_TIMEOUT);
	}
	
	/**
	 * Cancels the dialog and the pending timeout runnable. Both steps are guarded, so it can be
	 * called when nothing is showing, as onDestroy and showLoading do.
	 */
	protected void stopLoading(){
		try{
			if(mDialog != null){
				mDialog.cancel();
				mDialog = null;
			}
		}catch(Exception e){
			
		}
		try{
			mHandler.removeCallbacks(mLoadingRunnable);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Before initNoticeBar has run, the layout is null; the resulting exception is caught and no
	 * notice appears.
	 */
	private void showNoticeText(String text){
		try{
			mNoticeLayout.setVisibility(View.VISIBLE);
			mNoticeTextView.setText(text);
			mNoticeTextView.setSelected(true);
		}catch(Exception e){
			
		}
	}
	
	
	/**
	 * Inflates the bar against the first child of the content frame so its layout params fit that
	 * parent. It is then added as the parent's last child and kept hidden until a notice arrives.
	 * This needs setContentView to have run. Each call adds another bar and repoints the fields to
	 * the newest one.
	 */
	protected void initNoticeBar(){
		ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		
		mNoticeLayout =  (RelativeLayout) getLayoutInflater().inflate(R.layout.notice_layout,
				rootView, false);
		mNoticeTextView = (TextView) mNoticeLayout.findViewById(R.id.notice_textview);
		rootView.addView(mNoticeLayout);
		mNoticeLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Gives the screen's content layout its width (-1 fills the screen) and adds the notice bar.
	 */
	protected void setupContentLayout(RelativeLayout content, int width){
		content.getLayoutParams().width = width;
		initNoticeBar();
	}
	
	/**
	 * Hides the notice bar. It does nothing if the bar was never created.
	 */
	public void clickCross(View v){
		if(mNoticeLayout != null){
			mNoticeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hook called with the action of each broadcast that GMINReceiver gets (force leave, its
	 * warning, player chip). The base class only logs it.
	 */
	protected void didReceivedBroadcast(String type){
		Util.logv("GMINBaseActivity didReceivedBroadcast : " + type);
	}
	
	/**
	 * Creates fresh receivers on every call. mGMINReceiver is registered through three separate
	 * filters, and one unregisterReceiver call removes all of them. It is called from onStart and
	 * paired with unRegisterGMINBroadcast in onStop.
	 */
	protected void registerGMINBroadcast(){
		
		mNoticeReceiver = new GMINNoticeReceiver();
		mGMINReceiver = new GMINReceiver();
		
		IntentFilter filter = new IntentFilter(
				"GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME");
		registerReceiver(mGMINReceiver, filter);
		
		IntentFilter filter3 = new IntentFilter(
				"GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME_WARN");
		registerReceiver(mGMINReceiver, filter3);
		
		IntentFilter noticeFilter = new IntentFilter("BROADCAST_NOTICE_PLAZA_NOTICE");
		registerReceiver(mNoticeReceiver, noticeFilter);
		
		IntentFilter playerchip = new IntentFilter("BROADCAST_NOTICE_PLAYERCHIP_RESPONSE");
		registerReceiver(mGMINReceiver, playerchip);
	}
	/**
	 * Each unregister is wrapped in its own try. Unregistering a receiver a second time (onStop
	 * then onDestroy, or after disableNotice) throws into an empty catch and does not stop the
	 * other one. The fields are not cleared.
	 */
	protected void unRegisterGMINBroadcast(){
		try{
			if (mGMINReceiver != null){
				unregisterReceiver(mGMINReceiver);
	    	}
		}catch(Exception e){
			
		}
		
		try{
			if(mNoticeReceiver != null){
				unregisterReceiver(mNoticeReceiver);
			}
		} catch(Exception e){
			
		}
	}
	
	/**
	 * Stops plaza notices from reaching this activity until the next onStart registers a new
	 * receiver.
	 */
	protected void disableNotice(){
		try{
			if(mNoticeReceiver != null){
				unregisterReceiver(mNoticeReceiver);
			}
		} catch(Exception e){
			
		}
	}
	
	
	/**
	 * setPackage limits delivery to this app, so every started GMINBaseActivity with a matching
	 * receiver gets the broadcast, including the sender.
	 */
	protected void sendGMINBroadcast(String action){
		if(action.equalsIgnoreCase("GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME_WARN")){
			Log.i("", "40057 broadcast sent");
		} else if(action.equalsIgnoreCase("GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME")){
			Log.i("", "40055 broadcast sent");
		}
		Intent intent = new Intent();
    	intent.setAction(action);
    	intent.setPackage(getPackageName());
    	sendBroadcast(intent);
	}
	
	protected void setStopListenServiceWhenStop(boolean value){
		mStopListenServiceWhenStop = value;
	}
	protected void setHost(DOHTTPHost host){
		mHost = host;
	}
	
	/**
	 * Appends one entry per host to the existing list, and earlier entries stay. In multi-game
	 * mode this must run before startGMINService, since the bind is only attempted when the list
	 * has hosts.
	 */
	protected void setHosts(ArrayList<DOHTTPHost> hostlist){
		for(DOHTTPHost host : hostlist){
			mMultiGameServiceObjList.add(new MultiGameServiceObj(host));
		}
	}
	
	protected void setServiceMode(int value){
		mServiceMode = value;
	}	
	
	/**
	 * Does nothing while bound. Binding is asynchronous: mBound and mCurrentServiceHandler are
	 * only set later in onServiceConnected, so sendCMD cannot be used straight after this call.
	 */
	protected void startGMINService(){
		if(mBound == false){
			if(mServiceMode == SERVICE_MODE_PLAZA){
				// The same connection object is reused, so bindService and the later unbindService
				// receive the same instance.
				if(mPlazaServiceConnection == null){
					mPlazaServiceConnection = new ServiceConnection(){
	
						@Override
						public void onServiceConnected(ComponentName className,
								IBinder service) {
							PlazaSocketService.PlazaLocalBinder binder = (PlazaSocketService.PlazaLocalBinder) service;
							mPlazaSocketService = binder.getService();
							mPlazaSocketService.addServiceListener(mServiceListener);
							mCurrentServiceHandler = (ServiceHandler) mPlazaSocketService;
							mBound = true;
				
						}
						@Override
						public void onServiceDisconnected(ComponentName name) {
							mBound = false;						
						}
						
					};
				}
				Intent intent = new Intent(GMINBaseActivity.this, PlazaSocketService.class);
				if(mHost != null){
					intent.putExtra("host", mHost);
				}
				bindService(intent, mPlazaServiceConnection, BIND_AUTO_CREATE);
			} else if(mServiceMode == SERVICE_MODE_GAME){
				if(mGameServiceConnection == null){
					mGameServiceConnection = new ServiceConnection(){
	
						@Override
						public void onServiceConnected(ComponentName className,
								IBinder service) {
							Log.i("", "mGameSocketService connected");
							GameSocketService.GameLocalBinder binder = (GameSocketService.GameLocalBinder) service;
							mGameSocketService = binder.getService();
							mGameSocketService.addServiceListener(mServiceListener);
							mCurrentServiceHandler = (ServiceHandler) mGameSocketService;
							mBound = true;
				
						}
						@Override
						public void onServiceDisconnected(ComponentName name) {
							mBound = false;						
						}
						
					};
				}
				Intent intent = new Intent(GMINBaseActivity.this, GameSocketService.class);
				if(mHost != null){
					intent.putExtra("host", mHost);
				}
				bindService(intent, mGameServiceConnection, BIND_AUTO_CREATE);	
				
			} else if(mServiceMode == SERVICE_MODE_MULTI_GAME){
				if(mMultiGameServiceObjList != null && mMultiGameServiceObjList.size() > 0){
					// A new connection is built on each call. On connect, each host's own listener
					// is registered together with that host, so every response comes back to
					// handleMessage(data, host) with its origin.
					mMultiGameServiceConnection = new ServiceConnection(){
						@Override
						public void onServiceConnected(ComponentName className,
								IBinder service) {
							Log.i("", "mMultiGameSocketService connected");
							MultiGameSocketService.MultiGameLocalBinder binder = (MultiGameSocketService.MultiGameLocalBinder) service;
							mMultiGameSocketService = binder.getService();
							// register the listener of every known host
							for(int i = 0; i < mMultiGameServiceObjList.size(); i++){
								MultiGameServiceObj obj = mMultiGameServiceObjList.get(i);
								mMultiGameSocketService.addServiceListener(obj.mServiceListener, obj.mHost); 
							}
							mCurrentServiceHandler = (ServiceHandler) mMultiGameSocketService;
							mBound = true;
				
						}
						@Override
						public void onServiceDisconnected(ComponentName name) {
							mBound = false;						
						}
						
					};					
				}
				Intent intent = new Intent(GMINBaseActivity.this, MultiGameSocketService.class);
				// Hosts are sent as numbered extras in list order. For example, two hosts give the
				// extras "host0" and "host1".
				if(mMultiGameServiceObjList != null && mMultiGameServiceObjList.size() > 0){
					for(int i = 0; i < mMultiGameServiceObjList.size(); i ++){
						intent.putExtra("host" + i, mMultiGameServiceObjList.get(i).mHost);
						Log.i("", "mMultiGameService host:" + mMultiGameServiceObjList.get(i).mHost.mHosts.get(0));
					}
				}	
				Log.i("", "mMultiGameServiceObjList size:" + mMultiGameServiceObjList.size());
				bindService(intent, mMultiGameServiceConnection, BIND_AUTO_CREATE);	
			}
		}
	}
	
	/**
	 * Acts only when bound. Every non-null connection is tried, each in its own try. unbindService
	 * throws IllegalArgumentException for a connection that is not currently bound, and that
	 * failure then does not stop the others. The connections are kept for reuse by
	 * startGMINService.
	 */
	protected void stopGMINService(){
		Util.logv("222222222 stopGMINService"); 
		if(mBound == true){
			try{
				if(mPlazaServiceConnection != null){ 
					mPlazaSocketService.removeServiceListener(mServiceListener); 
					unbindService(mPlazaServiceConnection);
				} 
			} catch(Exception e){
				
			}
			try{
				if(mGameServiceConnection != null){ 
					mGameSocketService.removeServiceListener(mServiceListener); 
					unbindService(mGameServiceConnection);
				} 
			} catch(Exception e){
				
			}
			try{
				if(mMultiGameServiceConnection != null){
					for(MultiGameServiceObj obj : mMultiGameServiceObjList){
						mMultiGameSocketService.removeServiceListener(obj.mServiceListener, obj.mHost);
					}
					unbindService(mMultiGameServiceConnection);
				}
			} catch(Exception e){
				
			}
			mCurrentServiceHandler = null; 
			mBound = false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The mode is reset to NULL here, so a subclass must set its mode after calling
		// super.onCreate. The language code is read from preference "language" in file "data",
		// default 1, which selects locales[1], simplified Chinese.
		super.onCreate(savedInstanceState);
		final TalraraApplication app = (TalraraApplication) getApplication(); 
		app.loadGlobalData();
		
		setServiceMode(SERVICE_MODE_NULL);
		
		setting = getSharedPreferences("data", MODE_PRIVATE);
		languageCode = setting.getInt("language", 1);
		setupLanguage(languageCode);
		
		customAlert = new Dialog(this, R.style.LoginDialog);
		customAlert.setContentView(R.layout.dialog_login);
		customAlertText = (TextView) customAlert.findViewById(R.id.messageText);
		customAlertBtn = (Button) customAlert.findViewById(R.id.confirmBtn);
		// The dialog is hidden rather than dismissed, so the same instance can be shown again.
		customAlertBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customAlert.hide();
			}
		});
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Marks the activity as started before receivers are registered, so notices and dialogs
		// delivered from now on are allowed to show.
		mActivityOnStart = true;
		registerGMINBroadcast();
		// With this option, listeners are detached while stopped and reattached here. The activity
		// stays bound but gets no messages in between; in multi-game mode it binds again here.
		if(mStopListenServiceWhenStop == true){
			if(mBound == true){
				if(mPlazaServiceConnection != null){
					mPlazaSocketService.addServiceListener(mServiceListener);
				}
				if(mGameServiceConnection != null){
					mGameSocketService.addServiceListener(mServiceListener);
				}
				if(mMultiGameServiceConnection != null && mMultiGameServiceObjList.size() > 0){
					 for(MultiGameServiceObj obj : mMultiGameServiceObjList){ 
						 mMultiGameSocketService.addServiceListener(obj.mServiceListener, obj.mHost);
					 }
				}
			}
			// This flag can only be true here when the option is on, because onStop sets it only
			// then. mBound was cleared, so startGMINService binds the multi-game service again,
			// provided the mode is still multi-game.
			if(mRebindMultiGameOnStart){
				mRebindMultiGameOnStart = false;
				startGMINService();
			}
		}
	}
		
	@Override
	protected void onStop() {
		super.onStop();
		// Cleared first so that loading dialogs, notices and alerts triggered from now on are
		// suppressed.
		mActivityOnStart = false;
		if(mStopListenServiceWhenStop == true){
			if(mBound == true){
				if(mPlazaServiceConnection != null){
					mPlazaSocketService.removeServiceListener(mServiceListener);
				}
				if(mGameServiceConnection != null){
					mGameSocketService.removeServiceListener(mServiceListener);
				}
				if(mMultiGameServiceConnection != null){ 
					for(MultiGameServiceObj obj : mMultiGameServiceObjList){ 
						 mMultiGameSocketService.removeServiceListener(obj.mServiceListener, obj.mHost);
					}
					// Only the multi-game service is unbound while stopped. The plaza and game
					// services stay bound but have no listener.
					unbindService(mMultiGameServiceConnection);
					mBound = false;
					mRebindMultiGameOnStart = true;
				}
			}
		} 
		
		unRegisterGMINBroadcast();
		
		
		// Besides the multi-game unbind above, the service is unbound on stop only when the
		// activity is finishing. Otherwise the binding survives while the activity is in the
		// background.
		if(isFinishing()){
			stopGMINService();
		}		
	}

	@Override
	protected void onDestroy() {
		Util.logv("GMINBaseActivity onDestory");
		super.onDestroy();
		stopLoading();
		
		stopGMINService();
		unRegisterGMINBroadcast();
	}
	/**
	 * Goes to whichever service connected last and needs a connected service.
	 */
	public void sendCMD(byte[] cmd) throws IOException{
		mCurrentServiceHandler.sendCMD(cmd);
		 
	}
	
	/**
	 * The host form selects one socket of the multi-game service.
	 */
	public void sendCMD(byte[] cmd, DOHTTPHost host) throws IOException{
		mCurrentServiceHandler.sendCMD(cmd, host);
	}

	/**
	 * Always records the host, so a later bind also passes it as an extra. If the multi-game
	 * service is already connected, it is asked to open the socket now with only this host's
	 * listener.
	 */
	protected void connectNewSocket(DOHTTPHost host){
		MultiGameServiceObj obj = new MultiGameServiceObj(host);
		mMultiGameServiceObjList.add(obj);
		if(mMultiGameSocketService != null){
			ArrayList<ServiceListener> mServiceListener = new ArrayList<ServiceListener>(); 
			mServiceListener.add(obj.mServiceListener);
			mMultiGameSocketService.connectNewSocket(host, mServiceListener);
		}
	}
	
	/**
	 * Entries are matched with isEqualTo. Every match is detached and its socket disconnected, but
	 * only the last match is removed from the list, because removing inside the for-each loop
	 * would throw ConcurrentModificationException.
	 */
	protected void disconnectOldSocket(DOHTTPHost host){
		MultiGameServiceObj obj_removed = null;
		for(MultiGameServiceObj obj : mMultiGameServiceObjList){
			if(obj.mHost.isEqualTo(host)){
				if(mMultiGameSocketService != null){
					mMultiGameSocketService.removeServiceListener(obj.mServiceListener, obj.mHost); 
					mMultiGameSocketService.disconnectOldSocket(host);
				}
				obj_removed = obj;
			}
		}

		if(obj_removed != null){			
			mMultiGameServiceObjList.remove(obj_removed);
		}
	}
	
	/**
	 * Does nothing until the multi-game service has connected.
	 */
	protected void reconnectOldSocket(DOHTTPHost host){		 
		if(mMultiGameSocketService != null){
			Log.i("", "multi game reconnectOldSocket Service reconnecting");
			mMultiGameSocketService.reconnectOldSocket(host);
		}		
	}
	
	/**
	 * Skipped once the double-login flag is set (see the timeout-exit case in handleMessage). Any
	 * exception, including having no handler yet, is swallowed.
	 */
	protected void reconnectSocket(boolean showMessage){
		try{
			if(!GlobalData.sharedGlobalData().isDoubleLogin()){
				mCurrentServiceHandler.reconnectSocket(showMessage);
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Reports true when no service is connected, because the call on the null handler throws into
	 * the catch.
	 */
	public boolean isDisconnected(){
		try{
			return mCurrentServiceHandler.isDisconnected();
		}catch(Exception e){
			return true;
		}
	}


	/**
	 * Passes every non-null action on to didReceivedBroadcast.
	 */
	private class GMINReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if(action != null){
					didReceivedBroadcast(action);
				}
			}			
		}
		
	}
	
	/**
	 * Pairs a host with its own listener, which tags each callback with that host. This lets one
	 * multi-game service feed several hosts into the activity's host-aware hooks.
	 */
	private class MultiGameServiceObj {
		DOHTTPHost mHost;
		ServiceListener mServiceListener;
		
		MultiGameServiceObj(DOHTTPHost host){
			mHost = host;
			mServiceListener = new ServiceListener() {
				@Override
				public void handleMessage(DataResponseBase data) {
					if(data.mRespId == APIManager.REQ_CMD_CLIENT_LOGIN_GAME_R){
						Log.i("", "20002 from: " + mHost.toString());
					}
					GMINBaseActivity.this.handleMessage(data, mHost);
				}

				@Override
				public void socketDidDisconnected() {
					GMINBaseActivity.this.socketDidDisconnected(mHost);
				} 

				@Override
				public void socketDidConnected() {
					GMINBaseActivity.this.socketDidConnected(mHost);
				}
			};
		}
	}
	/**
	 * Posts the work to mHandler and checks the started state again when it runs. The "clear"
	 * extra (default false) and the current language are passed to getPlazaNotice. A null or empty
	 * notice leaves the bar as it is.
	 */
	private class GMINNoticeReceiver extends BroadcastReceiver {

		public GMINNoticeReceiver(){
			
		}
		
		@Override
		public void onReceive(Context context, final Intent intent) {
			mHandler.post(new Runnable(){

				@Override
				public void run() {
					if(isActivityOnStart()){
						String text =GlobalData.sharedGlobalData().getPlazaNotice(
								Util.getLanguage(GMINBaseActivity.this)
								, intent.getBooleanExtra("clear", false));
						Util.logv("GMINNoticeReceiver " + text);
						if(text != null && text.length() > 0){
							showNoticeText(text);
						}
					}
				}
				
			});
		}
		
	}
	/**
	 * Created while the activity is constructed on the main thread, so the runnables posted to it
	 * run there.
	 */
	private final Handler mHandler = new Handler();
	GMINReceiver mGMINReceiver = null;
	GMINNoticeReceiver mNoticeReceiver = null;
	RelativeLayout mNoticeLayout;
	TextView mNoticeTextView;
	/**
	 * One listener shared by the plaza and game services. It forwards each callback to the
	 * host-less hooks.
	 */
	ServiceListener mServiceListener = new ServiceListener() { 
		 @Override
		 public void handleMessage(DataResponseBase data) {
			 GMINBaseActivity.this.handleMessage(data); 
		 } 

		@Override
		public void socketDidDisconnected() {
			GMINBaseActivity.this.socketDidDisconnected();
		} 

		@Override
		public void socketDidConnected() {
			GMINBaseActivity.this.socketDidConnected();
		}
		 
	 }; 
	/**
	 * List order decides the numbering of the host extras in startGMINService.
	 */
	ArrayList<MultiGameServiceObj> mMultiGameServiceObjList = new ArrayList<MultiGameServiceObj>();
	/**
	 * True between onStart and onStop. Dialogs, notices and relogin are gated on it.
	 */
	boolean mActivityOnStart = false;
	ProgressDialog mDialog = null;
	
	/**
	 * Timeout path of showLoading. If the loading dialog is still up when this fires, it closes it
	 * and, unless the activity is finishing, checkConnection may show an alert.
	 */
	Runnable mLoadingRunnable = new Runnable(){ 
		 @Override
		 public void run() {
			stopLoading();
			if(!isFinishing()){
				checkConnection(); 
			}
		 }
	};
	
	Dialog customAlert;
	Button customAlertBtn;
    TextView customAlertText;

    /**
     * Indexed by the stored language code: 0 is English, 1 simplified Chinese, 2 traditional
     * Chinese. Any other code makes setupLanguage throw ArrayIndexOutOfBoundsException.
     */
    Locale[] locales = { Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE };
    int languageCode;
    SharedPreferences setting;
    
	/**
	 * Timeout exit and player chip are handled in every mode. All other responses depend on the
	 * mode, and NULL mode ignores them.
	 */
	public void handleMessage(DataResponseBase dataResp) {
		// timeout exit
		if(dataResp.mRespId == APIManager.REQ_CMD_TIMEOUT_EXIT_TO_PLAZA){
			CMDTimeoutExitResponse teResp = (CMDTimeoutExitResponse) dataResp;
			Util.logv("timeout exit reason " + (int) teResp.mReason);
			// Reasons 0 and 1 set the double-login flag, which makes reconnectSocket and the
			// disconnect handlers hold back. The alert appears only in plaza mode while started,
			// and its button goes to login. Other reasons are only logged.
			if(teResp.mReason == 0 || teResp.mReason == 1){
				GlobalData.sharedGlobalData().setDoubleLogin(true);
				if(isActivityOnStart() && this.mServiceMode == SERVICE_MODE_PLAZA){
					new AlertDialog.Builder(GMINBaseActivity.this)
					.setTitle(null)
					.setCancelable(false)
					.setMessage(
							getResources().getText(
									R.string.double_login_warning))
					.setPositiveButton(R.string.exit,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) { 
									Util.startLogin(GMINBaseActivity.this);
								}
							}).show();
				}
			}
		} else if(dataResp.mRespId == APIManager.REQ_CMD_PLAYER_CHIP_R){
			// The response is stored before broadcasting, so receivers reading GlobalData see the
			// new data.
			GlobalData.sharedGlobalData().storeResponseData(dataResp);
			sendGMINBroadcast("BROADCAST_NOTICE_PLAYERCHIP_RESPONSE");
		} else {
			
			if(dataResp.mRespId == APIManager.REQ_CMD_NOTICE_FORCE_LEAVE_GAME_WARN){
				Log.i("", "40057 service mode:" + mServiceMode);
			}
			
			if(mServiceMode == SERVICE_MODE_PLAZA){
				switch (dataResp.mRespId) {
				
				// plaza notice
				case APIManager.REQ_CMD_PLAZA_NOTICE_R:
					
					GlobalData.sharedGlobalData().storeResponseData(dataResp);
					sendGMINBroadcast("BROADCAST_NOTICE_PLAZA_NOTICE");
					break;
				// login plaza
				case APIManager.REQ_CMD_CLIENT_LOGIN_PLAZA_R:
					CMDLoginPlazaResponse lpResp = (CMDLoginPlazaResponse) dataResp;
					// On success (code 0), the suggested-chip request is sent three times, each
					// send failing on its own, and the notice and global timers start.
					if(lpResp.mRetCode == 0){
						for(int i = 0; i < 3; i++){ 
							try {
								sendCMD(APIManager.getCMDGetSuggestedChipSet(Constants.SUGGEST_CHIPS_NUMBER, 0));
							} catch (Exception e) {
								
							}
						}
						((TalraraApplication) getApplication()).startCheckNoticeTimer();
						((TalraraApplication) getApplication()).startGameGlobalTimer();
					} else{
						// On failure, the app logs in again with the stored credentials, but only
						// while started.
						String errorString = Util.getErrorString(this, lpResp.mRetCode);
						Util.logv("client login game", errorString);
						if(isActivityOnStart()){
							GlobalData gd = GlobalData.sharedGlobalData();
							Util.relogin(this, gd.mLoginName, gd.mLoginPwd, gd.mLoginType);
						}
					}
					break;
				// force leave game
				case APIManager.REQ_CMD_NOTICE_FORCE_LEAVE_GAME:
					sendGMINBroadcast("GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME");
					break;
				// force leave game warning
				case APIManager.REQ_CMD_NOTICE_FORCE_LEAVE_GAME_WARN:
					sendGMINBroadcast("GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME_WARN");
					break;
				// client last position
				case APIManager.REQ_CMD_CLIENT_LAST_POS_R:
					final CMDClientLastPosResponse lcpResp = (CMDClientLastPosResponse) dataResp;
					// A value of 1 opens MultiPlayActivity at once when both the room config and
					// suggested chips are stored. Otherwise it retries once after 1000 ms, needing
					// only the room config, and does nothing if that is still missing.
					if(lcpResp.mLGF == 1){
						if(GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse!= null && GlobalData.sharedGlobalData().mCMDSuggestChipResponse != null){
							Intent nextIntent = new Intent(this, MultiPlayActivity.class);
							startActivity(nextIntent);
						} else {
							Handler handler = new Handler(); 
							handler.postDelayed(new Runnable() { 
							     public void run() { 
							    	 if(GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse!= null){
											Intent nextIntent = new Intent(GMINBaseActivity.this, MultiPlayActivity.class);
											startActivity(nextIntent);
									} 
							     } 
							}, 1000); 
						}
					} else {
					// Restores the last position. If the room config is missing it waits 3000 ms
					// once. If the config is still null then, the exception inside recoveryLastPos
					// is swallowed and nothing starts.
					if(lcpResp.hasLastPos){
						
						if(GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse!= null){
							recoveryLastPos(lcpResp);
						} else {
							Handler handler = new Handler(); 
							handler.postDelayed(new Runnable() { 
							     public void run() { 
							    	 recoveryLastPos(lcpResp);
							     } 
							}, 3000); 
						} 
					}
					}
					break;
				default:
					break;
				}
			} else if(mServiceMode == SERVICE_MODE_GAME){
				switch (dataResp.mRespId) {
					// rounds without a bet
					case APIManager.REQ_CMD_NO_BET_ROUND:
						CMDNoBetRoundResponse resp = (CMDNoBetRoundResponse) dataResp;
						// The alert appears from round 3 on; for example mRoundNum 2 shows
						// nothing. Its button hides the system bars again in sticky immersive
						// mode.
						if(resp.mRoundNum >= 3 && isActivityOnStart() ){
							new AlertDialog.Builder(GMINBaseActivity.this)
							.setTitle(null)
							.setCancelable(false)
							.setMessage(
									getResources().getText(
											R.string.no_bet_warning))
							.setPositiveButton(R.string.back,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | 
										                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
										                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 
										                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
										                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
										                View.SYSTEM_UI_FLAG_FULLSCREEN);
										}
									}).show();
						}
						break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Maps the room's game type to an activity: BAC, CBAC or VBAC, DT and ROU. Any other type, or
	 * an unknown vid, starts nothing. Each started game gets the extras "host", "vid" and
	 * "roomInfo".
	 */
	private void recoveryLastPos(CMDClientLastPosResponse lcpResp){
		try{
			DORoomInfo room = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.getRoomInfo(lcpResp.mVid);
			if(room != null){				
				Intent gameIntent = null;
				if(room.mGameType.equals("BAC")){
					gameIntent = new Intent(this, GameBaActivity.class);
				} else if(room.mGameType.equals("CBAC") ||
						room.mGameType.equals("VBAC")){
					gameIntent =new Intent(this, GameBavipActivity.class);
					Util.logv("recovery seat" + lcpResp.mSeat);
					int logintype;
					// A table name starting with TV, in any case, gives subscribe on seat 4 and
					// enter-table on other seats. Any other table gives visit. The extra is added
					// only when the chosen type is non-zero.
					if(lcpResp.mTable.toUpperCase().startsWith("TV")){
						if(lcpResp.mSeat == 4){
							logintype = Constants.VIP_LOGIN_TYPE_SUBSCRIBE; 
						} else {
							logintype = Constants.VIP_LOGIN_TYPE_ENTER_TABLE; 
						} 
					} else {
						logintype = Constants.VIP_LOGIN_TYPE_VISIT; 
					}
					if(logintype != 0){
						gameIntent.putExtra("logintype", logintype);
					}
				} else if(room.mGameType.equals("DT")){
					gameIntent =new Intent(this, GameDtActivity.class);
				} else if(room.mGameType.equals("ROU")){
					gameIntent =new Intent(this, GameROUActivity.class);
				} 
				if(gameIntent != null){
					gameIntent.putExtra("host", room.mHost);
					gameIntent.putExtra("vid",  room.mVid);
					gameIntent.putExtra("roomInfo",  room);
					startActivity(gameIntent);
				}
			}
		} catch(Exception e){
			
		}
	}
    
	/**
	 * Returns 1 with a retry or exit alert when the network is unavailable. Returns 2 with an exit
	 * or reconnect alert when bound but disconnected. Returns 0 otherwise. Network is checked
	 * first, so with no network the result is 1 even if the socket is also down.
	 */
	protected int checkConnection(){
		if (!Util.isNetworkAvailable(this)) {
			new AlertDialog.Builder(GMINBaseActivity.this)
			.setTitle(null)
			.setMessage(
					getResources().getText(
							R.string.network_not_available))
			.setNegativeButton(R.string.retry,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// Retry runs the check again, which shows a new alert if the network
							// is still missing. It then hides the system bars in sticky immersive
							// mode.
							checkConnection();
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | 
					                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
					                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 
					                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
					                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
					                View.SYSTEM_UI_FLAG_FULLSCREEN);
						}
					})
			.setPositiveButton(R.string.btn_exit_game,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Util.exitGame(GMINBaseActivity.this);
						}
					}).show();
			return 1; 
		}
		 else if (mBound && isDisconnected()) {
			new AlertDialog.Builder(GMINBaseActivity.this)
			.setTitle(null)
			.setMessage(
					getResources().getText(
							R.string.disconnect_with_server))
			.setNegativeButton(R.string.btn_exit_game,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Util.exitGame(GMINBaseActivity.this);
						}
					})
			.setPositiveButton(R.string.btn_reconnect,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							GlobalData.sharedGlobalData().mForceReconnect = true;
							sendGMINBroadcast("BROADCAST_NOTICE_EXIT_TO_ROOT");
						}
					}).show();
			return 2;
		}
		return 0;
	}

	/**
	 * Waits 2000 ms, then decides on the state at that moment. If started and not
	 * double-logged-in, it checks the connection. If double-logged-in in game mode, it shows the
	 * exit-to-login alert; this branch does not check the started state.
	 */
	public void socketDidDisconnected() {
		Util.logv("GMINBaseActivity socketDidDisconnected");
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
		     public void run() { 
				if (isActivityOnStart() && !GlobalData.sharedGlobalData().isDoubleLogin() ) { 
					checkConnection();
				} else if (GlobalData.sharedGlobalData().isDoubleLogin()) { 
					if (GMINBaseActivity.this.mServiceMode == SERVICE_MODE_GAME) {
						new AlertDialog.Builder(GMINBaseActivity.this)
						.setTitle(null)
						.setMessage(
								getResources().getText(R.string.double_login_warning))
						.setPositiveButton(R.string.exit,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										Util.startLogin(GMINBaseActivity.this);
									}
								}).show();
					}
				} 
		     } 
		}, 2000); 
		
	}
	/**
	 * Handles the disconnect the same way as the host-less version; the host does not change the
	 * outcome.
	 */
	public void socketDidDisconnected(DOHTTPHost host) {
		Util.logv("GMINBaseActivity socketDidDisconnected");
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
		     public void run() { 
			    if (isActivityOnStart() && !GlobalData.sharedGlobalData().isDoubleLogin() ) { 
					checkConnection();
				} else if (GlobalData.sharedGlobalData().isDoubleLogin()) { 
					if (GMINBaseActivity.this.mServiceMode == SERVICE_MODE_GAME) {
						new AlertDialog.Builder(GMINBaseActivity.this)
						.setTitle(null)
						.setMessage(
								getResources().getText(R.string.double_login_warning))
						.setPositiveButton(R.string.exit,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										Util.startLogin(GMINBaseActivity.this);
									}
								}).show();
					}
				} 
		     } 
		}, 2000); 
		
	}

	/**
	 * Hook for subclasses; empty here.
	 */
	public void socketDidConnected() {
		
	}
	
	/**
	 * Host-aware connect hook for multi-game subclasses; empty here.
	 */
	public void socketDidConnected(DOHTTPHost host) {
		
	}



	
	
	@Override
	protected void onResume() {
		super.onResume();
		TalraraApplication app = (TalraraApplication) getApplication();
		app.loadGlobalData();
		setting = getSharedPreferences("data", MODE_PRIVATE);
		languageCode = setting.getInt("language", 1);
		setupLanguage(languageCode);
        GlobalData.bgmPlayer().startBgm();
	}
	
	/**
	 * Sets the process default locale and updates the base context's resources. For example, code
	 * 2 selects TRADITIONAL_CHINESE.
	 */
	protected void setupLanguage(int i) {
        Locale locale = locales[i];
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        GlobalData.bgmPlayer().delayStopBgm();
	}
	

}
