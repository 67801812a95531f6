/*
 * Base activity for screens that share a bottom menu: it supplies the menu's click handlers, puts
 * fragments in the content area and unwinds the screen stack through one broadcast. Each instance
 * registers a receiver for BROADCAST_NOTICE_EXIT_TO_ROOT in onCreate and drops it on back or
 * destroy. clickHome sends that broadcast, which closes every non-root screen. The root screen
 * closes only on an exit, login or relogin request, starting the login or loading screen first.
 * Login details saved in onSaveInstanceState let a recreated activity call Util.relogin.
 */
package com.talrara.androidapp.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

public class BottomMenuActivity extends GMINBaseActivity {
    
    /**
     * Set through setRootActivity by the bottom screen of the stack; it decides how the exit
     * broadcast is handled.
     */
    boolean isRootActivity = false;
    /**
     * Holds the exitGame extra of the exit broadcast when a non-root screen closes because of it.
     */
    protected boolean force_quit_no_connection = false;
    
    protected boolean showBottomMenu = true;
    /** The screen orientation applyOrientation requests (an ActivityInfo.SCREEN_ORIENTATION_ value). */
    protected int orientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    
    public void setRootActivity(boolean isRootActivity) {
        this.isRootActivity = isRootActivity;
    }
    
    private void registerExit2RootBroadcast() {
        IntentFilter filter = new IntentFilter("BROADCAST_NOTICE_EXIT_TO_ROOT");
        
        mExit2RootNoticeReceiver = new GMINExit2RootNoticeReceiver();
        // From TIRAMISU onward the register call takes an export flag; RECEIVER_NOT_EXPORTED keeps
        // other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mExit2RootNoticeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mExit2RootNoticeReceiver, filter);
        }
    }
    
    private void unregisterExit2RootBraodcast() {
        // Clearing the field makes repeat calls from clickBack, the receiver and onDestroy do
        // nothing. Any unregister error is swallowed.
        try {
            if( mExit2RootNoticeReceiver != null ) {
                unregisterReceiver(mExit2RootNoticeReceiver);
                mExit2RootNoticeReceiver = null;
            }
        } catch(Exception ex) {
            
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        registerExit2RootBroadcast();
        
        // Only state written by onSaveInstanceState sets relogin, so a fresh launch skips this. A
        // recreated activity logs in again with the saved name, password and login type.
        if(savedInstanceState != null && savedInstanceState.getBoolean("relogin", false)){
            Util.relogin(this, savedInstanceState.getString("login_name"), savedInstanceState.getString("password"), savedInstanceState.getByte("mobileLoginType"));
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        System.gc();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        Util.logv("onSaveInstanceState called");
        
        GlobalData gd = GlobalData.sharedGlobalData();
        // Copies the current login from GlobalData. If a put fails, the rest is skipped and
        // relogin may stay unset, so no relogin happens on restore.
        try{
            outState.putString("login_name", gd.mLoginName);
            outState.putString("password", gd.mLoginPwd);
            outState.putByte("mobileLoginType", gd.mLoginType);
            outState.putBoolean("relogin", true);
        }catch(Exception ex){}
    }

    public void clickBack(View view) {
        unregisterExit2RootBraodcast();
        stopGMINService();
        finish();
    }
    
    /**
     * Needs a content layout holding R.id.bottomMenu first. The menu is inflated without attaching
     * and then added, followed by the base class's notice bar.
     */
    protected void initBottomMenu() {
        LinearLayout bottomMenuLayout = (LinearLayout)findViewById(R.id.bottomMenu);
        View bottomMenuView = getLayoutInflater().inflate(R.layout.menu_bottom, bottomMenuLayout, false);
        bottomMenuLayout.addView(bottomMenuView);
        
        initNoticeBar();
    }
    
    protected void applyOrientation() {
        setRequestedOrientation(orientationMode);
    }
    
    /** Puts the fragment in the content layout, on the back stack when asked. */
    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
    
    public void clickInfo(View view){
        Intent myIntent = new Intent(this, PopInfoActivity.class);
        startActivity(myIntent);
    }
    
    public void clickHome(View view) {
        // Every registered instance receives this broadcast with no extras, so all non-root
        // screens close and the root one stays.
        sendGMINBroadcast("BROADCAST_NOTICE_EXIT_TO_ROOT");
    }
    
    public void clickRecord(View view){
        Intent myIntent = new Intent(this, ServiceActivity.class);
        startActivity(myIntent);
    }
   
    public void clickSetting(View view) {
        Intent myIntent = new Intent(this, PopSettingActivity.class);
        startActivity(myIntent);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        unregisterExit2RootBraodcast();
    }
    
    GMINExit2RootNoticeReceiver mExit2RootNoticeReceiver = null;
    private class GMINExit2RootNoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The root screen closes only for an exitGame, startLogin or relogin extra. startLogin
            // takes precedence over relogin, and relogin forwards all the broadcast's extras to
            // LoadingActivity. Any other screen closes through clickBack.
            if( isRootActivity ) {
                boolean exitGame = intent.getBooleanExtra("exitGame", false);
                boolean startLogin = intent.getBooleanExtra("startLogin", false);
                boolean relogin = intent.getBooleanExtra("relogin", false);
                if( exitGame || startLogin || relogin) {
                    if( startLogin ) {
                        Intent nextIntent = new Intent(BottomMenuActivity.this, LoginActivity.class);
                        startActivity(nextIntent);
                    }else if(relogin) {
                        Intent nextIntent = new Intent(BottomMenuActivity.this, LoadingActivity.class);
                        nextIntent.putExtras(intent);
                        startActivity(nextIntent);
                    }
                    
                    unregisterExit2RootBraodcast();
                    stopGMINService();
                    finish();
                    
                }
            }else {
                force_quit_no_connection = intent.getBooleanExtra("exitGame", false);
                clickBack(null);
            }
        }
    }
}
