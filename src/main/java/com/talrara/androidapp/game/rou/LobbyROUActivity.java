/*
 * Lobby screen that lists rooms and opens the game screen for the tapped one. onCreate puts the
 * activity in plaza service mode and starts the service. Each socket connect sends a plaza login
 * command. Every message is passed to the base class and stored in GlobalData. While the list is
 * not yet built, each message retries initGameList, which reads the room list from the stored
 * plaza room config, attaches an adapter and starts a one-second loop that redraws the rows.
 * onResume rebuilds the layout and clears the built flag, and onPause and finish stop the loop.
 */
package com.talrara.androidapp.game.rou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.activities.BottomMenuActivity;
import com.talrara.androidapp.adapters.ROUListAdapter;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.io.Serializable;
import java.util.List;

public class LobbyROUActivity extends BottomMenuActivity {

    //views
    public ListView gameList = null;
    private ROUListAdapter gameAdapter;

    //variable
    private Boolean initialized = false;
    private List<DORoomInfo> roomInfos;

    /**
     * A Handler created while the activity is constructed is bound to the main thread's Looper, so
     * refreshRunnable and its redraws run on the UI thread.
     */
    private Handler refreshTimer = new Handler();
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before notifying, so the loop keeps ticking once per second until
            // removeCallbacks is called, and every row is re-rendered each tick even when the data
            // has not changed.
            refreshTimer.postDelayed(refreshRunnable, 1000);
            gameAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setServiceMode(SERVICE_MODE_PLAZA);
        Intent intent=getIntent();
        DOHTTPHost host = (DOHTTPHost) intent.getSerializableExtra("host");
        this.startGMINService();
    }

    public void finish() {
        try {
            // Cancels the pending tick so the runnable does not fire after the activity is
            // finished. Any exception here is swallowed so super.finish() always runs.
            this.refreshTimer.removeCallbacks(refreshRunnable);
        } catch (Exception e) {
        }
        super.finish();
    }

    private void findViews(){
        this.gameList = (ListView) findViewById(R.id.gameList);
        this.gameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                Intent intent = new Intent(LobbyROUActivity.this, GameROUActivity.class);
                // The clicked position i indexes roomInfos directly. This relies on the adapter
                // having been built from this same list in the same order, as initGameList does.
                intent.putExtra("host", roomInfos.get(i).mHost);
                intent.putExtra("vid", roomInfos.get(i).mVid);
                intent.putExtra("roomInfo", (Serializable)roomInfos.get(i));
                LobbyROUActivity.this.startActivity(intent);
                // The tapped row stays disabled for 1000 ms, so rapid repeated taps cannot start
                // several game activities at once.
                view.setEnabled(false);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.i("", "setEnabled true");
                        view.setEnabled(true);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onPause() {
        // Stops the refresh loop while in the background; initGameList starts it again after resume.
        this.refreshTimer.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is inflated on every resume, so the list view is new and has no adapter.
        // initialized is reset below, which lets the next incoming message rebuild the list.
        this.setContentView(R.layout.activity_game_lobby);
        this.findViews();
        this.initBottomMenu();

        this.initialized = false;
        // Shows the loading indicator only when checkConnection() returns 0. initGameList stops it
        // once the list has been built.
        if (this.checkConnection() == 0 && !this.initialized) {
            this.showLoading(this.getString(R.string.loading));
        }
    }

    private void initGameList(){
        // Set before the try block and cleared in the catch. If the room config or its room list
        // is still null, roomInfos.toString() throws, the flag drops back to false, and the next
        // handleMessage tries again.
        this.initialized = true;
        this.stopLoading();

        try{
            this.roomInfos = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mROURoomInfos;
            Util.logv("Room Infos", roomInfos.toString());
            this.gameAdapter = new ROUListAdapter(this, this.roomInfos);
            this.gameList.setAdapter(this.gameAdapter);

            //Count Down
            this.refreshTimer.removeCallbacks(refreshRunnable);
            this.refreshTimer.postDelayed(refreshRunnable, 1000);
        } catch (Exception e){
            this.initialized = false;
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(DataResponseBase data){
        Util.logv("LobbyBaActivity receive msg : 0x" + Integer.toHexString(data.mRespId));

        super.handleMessage(data);

        // The response is stored before initGameList reads the room config from GlobalData, so a
        // config carried by this same message is used at once.
        GlobalData.sharedGlobalData().storeResponseData(data);

        // Any message type triggers an attempt while the list is not built, not only the room
        // config. Failed attempts simply wait for the next message.
        if (!this.initialized){
            this.initGameList();
            this.stopLoading();
        }
    }

    @Override
    public void socketDidConnected() {
        Util.logv("LobbyBaActivity socketDidConnected");
        try {
            // The login command is sent on every connect, including reconnects. A send failure is
            // only printed and is not rethrown.
            this.sendCMD(APIManager.getCMDClientLoginPlaza());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key is routed through clickBack(null) instead of the default finish.
     */
    public void onBackPressed() {
        clickBack(null);
    }
}
