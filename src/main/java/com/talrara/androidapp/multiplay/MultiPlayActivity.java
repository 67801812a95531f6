/*
 * Runs a screen that shows three baccarat tables at once, each drawn by its own MultiTableVctrl
 * slot and backed by the table list in multiGameManager. On first resume it polls until the plaza
 * room config exists, then setUp picks the tables (saved under LINK1 to LINK3 in the "talrara"
 * preferences, else the first three rooms) and builds the slots. Socket traffic arrives in
 * handleMessage, which caches each response globally and passes most of them to all three slots.
 * On each connection the client logs into the game, then enters the multi-table mode, then asks
 * for the current status of all three tables. changeTable swaps a slot and opens or closes sockets
 * as hosts come into or drop out of use; a dropped socket is retried after one second.
 */
package com.talrara.androidapp.multiplay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talrara.androidapp.R;
import com.talrara.androidapp.SoundPlayer;
import com.talrara.androidapp.activities.BottomMenuActivity;
import com.talrara.androidapp.activities.PopSettingActivity;
import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.CMDAutoEnterTableResponse;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDDealerDealInfoResponse;
import com.talrara.androidapp.response.CMDEnterMultiTableResponse;
import com.talrara.androidapp.response.CMDGameCurrentStatusResponse;
import com.talrara.androidapp.response.CMDGeneralResponse;
import com.talrara.androidapp.response.CMDMultiGameBetResponse;
import com.talrara.androidapp.response.CMDMultiGameBetStartResponse;
import com.talrara.androidapp.response.CMDMultiGamePayoutResponse;
import com.talrara.androidapp.response.CMDPersonalHandicapResponse;
import com.talrara.androidapp.response.CMDVideoRealtimeInfoResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.response.DuplicateDataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.MultiGameBaManager;
import com.talrara.androidapp.util.Util;
import com.talrara.androidapp.viewcontrollers.StakeBarViewController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiPlayActivity extends BottomMenuActivity
{
    /**
     * Guards setUp so it runs on only one resume; onCreate clears it and setUp sets it.
     */
    boolean initial;
    MultiXmlOutlet outlet = new MultiXmlOutlet();
    StakeBarViewController stakeBarVctrl;
    /**
     * Kept so onPause can cancel a pending poll; LinkRunnable reposts this same instance.
     */
    LinkRunnable runnable;
    Handler linkHandler = new Handler();

    public MultiGameBaManager multiGameManager;
    SharedPreferences talraraSharedPreferences;

    /**
     * Slot index 0 to 2 matches multiGameManager's table index and the LINK1 to LINK3 preference
     * keys.
     */
    MultiTableVctrl[] multiTableVctrls = new MultiTableVctrl[3];

    private SoundPlayer soundPlayer;

    /**
     * Stays 0 until the first REQ_CMD_UPDATE_PLAYER_AMOUNT response arrives.
     */
    private double curBalance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_play);
        initBottomMenu();
        outlet.findViews(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Setup is left to onResume because it needs the plaza room config, which may not have
        // arrived yet.
        initial = false;

        setServiceMode(SERVICE_MODE_MULTI_GAME);

        multiGameManager = new MultiGameBaManager();
        soundPlayer = new SoundPlayer(this);
    }

    /**
     * Requires mCMDPlazaRoomConfigResponse to be non-null. getTablesInfo must run first: it
     * assigns the preferences and fills multiGameManager, and setupMultiTableVctrls then reads the
     * vids and room names from the manager.
     */
    protected void setUp()
    {
        initial = true;
        getTablesInfo();

        /** Start MIN Service **/
        startGMINService();

        outlet.userNameText.setText(GlobalData.sharedGlobalData().mCMDClientInfoResponse.mNickName);
        updateLimit();

        outlet.selectTableBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //choose table
                MultiSelectTableDialog multiDialog = new MultiSelectTableDialog(MultiPlayActivity.this);
                multiDialog.show();
            }
        });

        // The same "BAC" key is used by loadChips to fetch this game's chip values.
        stakeBarVctrl = new StakeBarViewController(this, "BAC");
        outlet.stakeBarContainer.addView(stakeBarVctrl.getViewGroup());

        setupMultiTableVctrls();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Skipped once setUp has run, so later resumes only refresh the bars and chips.
        if (!initial)
        {
            if (GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null)// wait for link list return
            {
                setUp();
            }
            else
            {
                Log.i("", "mCMDPlazaRoomConfigResponse is null");
                showLoading(getString(R.string.loading));// loading for wait link list return

                runnable = new LinkRunnable();

                // Polls every 100 ms. While waiting, the loadChips call below has no stake bar
                // yet; its catch absorbs the failure, and the chips stay empty until a later
                // resume or a chip broadcast.
                linkHandler.postDelayed(runnable, 100);
            }
        }
        hideNavBar();
        loadChips();
        Log.i("", "on Resume End");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cancelling leaves initial false, so the next onResume starts polling again.
        if (runnable != null)
            linkHandler.removeCallbacks(runnable);
    }

    public void hideNavBar()
    {
        // Runs on every resume so the bars are hidden again after the activity comes back.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Builds all three slots before naming any of them. In the naming pass, the first slot whose
     * table info or name lookup throws ends the loop, which leaves that slot and every later one
     * unnamed.
     */
    public void setupMultiTableVctrls()
    {
        for (int i = 0; i < 3; i++)
        {
            multiTableVctrls[i] = new MultiTableVctrl(this, i, multiGameManager.getVidByIndex(i));
            outlet.tableContainers[i].addView(multiTableVctrls[i].getView());
        }
        for (int i = 0; i < 3; i++)
        {
            try
            {
                DORoomInfo roomInfo = multiGameManager.getTableInfoByIndex(i).roomInfo;
                multiTableVctrls[i].setTableName(roomInfo.getNameByLan(Util.getLanguage(this)));
            }
            catch(Exception e) { break; }
        }
    }

    /**
     * Rebuilds one slot after a table change. When noNewSocket is true the host is already
     * connected, so the loading label is hidden now; otherwise it stays until socketDidConnected
     * hides it. Any failure while reading the name or the cached big-road data leaves the slot
     * without them.
     */
    public void setupMultiTableVctrlByIndex(int index, boolean noNewSocket)
    {
        String vid = multiGameManager.getVidByIndex(index);
        multiTableVctrls[index] = new MultiTableVctrl(this, index, vid);
        outlet.tableContainers[index].removeAllViews();
        outlet.tableContainers[index].addView(multiTableVctrls[index].getView());

        if (noNewSocket)
            multiTableVctrls[index].hideLoadingLabel(vid);

        try
        {
            DORoomInfo roomInfo = multiGameManager.getTableInfoByIndex(index).roomInfo;
            multiTableVctrls[index].setTableName(roomInfo.getNameByLan(Util.getLanguage(this)));
            CMDBACLuzhuResponse.BigLZInfo bigLZInfo = GlobalData.sharedGlobalData().getBACLuzhu(vid).mBigLZInfo;
            multiTableVctrls[index].loadLzInfo(bigLZInfo);
        }
        catch(Exception e) { }
    }

    /**
     * Requires talraraSharedPreferences to be set, which getTablesInfo does. Keys with no stored
     * value are skipped, so the list size shows how many of the three links were saved.
     */
    public ArrayList<String> getMultiGameSharedPreferences()
    {
        ArrayList<String> mMultiGameSharedPreferences = new ArrayList<>();
        String mMultiGameSharedPreferences1 = talraraSharedPreferences.getString("LINK1", null);
        String mMultiGameSharedPreferences2 = talraraSharedPreferences.getString("LINK2", null);
        String mMultiGameSharedPreferences3 = talraraSharedPreferences.getString("LINK3", null);
        if (mMultiGameSharedPreferences1 != null)
            mMultiGameSharedPreferences.add(mMultiGameSharedPreferences1);
        if (mMultiGameSharedPreferences2 != null)
            mMultiGameSharedPreferences.add(mMultiGameSharedPreferences2);
        if (mMultiGameSharedPreferences3 != null)
            mMultiGameSharedPreferences.add(mMultiGameSharedPreferences3);

        return mMultiGameSharedPreferences;
    }

    public void saveMultiGameSharedPreferences()
    {
        SharedPreferences.Editor   editor;
        editor = talraraSharedPreferences.edit();
        // An empty slot leaves the earlier stored value for that key in place. commit writes
        // synchronously.
        if (!multiGameManager.getVidByIndex(0).isEmpty())
            editor.putString("LINK1", multiGameManager.getVidByIndex(0));
        if (!multiGameManager.getVidByIndex(1).isEmpty())
            editor.putString("LINK2", multiGameManager.getVidByIndex(1));
        if (!multiGameManager.getVidByIndex(2).isEmpty())
            editor.putString("LINK3", multiGameManager.getVidByIndex(2));
        editor.commit();
    }

    /**
     * Also assigns talraraSharedPreferences, which the get and save helpers below need first.
     */
    public void getTablesInfo()
    {
        // Must come before the helper calls below, which read and write through this field.
        talraraSharedPreferences = getSharedPreferences("talrara", MODE_PRIVATE);
        ArrayList<String> mMultiGameSharedPreferences = getMultiGameSharedPreferences();

        List<DORoomInfo> roomInfos = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mBACRoomInfos;

        // Any saved list with fewer than three entries counts as no setting. For example, with
        // only LINK1 and LINK2 stored the size is 2, so the first three rooms are used and saved
        // over them.
        if (mMultiGameSharedPreferences == null || mMultiGameSharedPreferences.size() != 3)
        {// get default 3 tables when no saved table setting
            // With fewer than three rooms, only that many tables are added.
            for (int i = 0; i < 3 && i < roomInfos.size(); i++) {
                DORoomInfo roomInfo = roomInfos.get(i);
                DOHTTPHost host = roomInfo.mHost;

                multiGameManager.addTable(roomInfo.mVid);
                multiGameManager.setHost(roomInfo.mVid, host);
                multiGameManager.setRoomInfo(roomInfo.mVid, roomInfo);
            }
            saveMultiGameSharedPreferences();
        }
        else
        {
            // Saved vids keep their saved order and are matched case-insensitively against the
            // current room list. A vid that is no longer listed is dropped, so the manager can end
            // up with fewer than three tables.
            for (String vid : mMultiGameSharedPreferences) {
                for (DORoomInfo roomInfo : roomInfos)
                if (roomInfo.mVid.equalsIgnoreCase(vid)) {
                    DOHTTPHost host = roomInfo.mHost;
                    multiGameManager.addTable(vid);
                    multiGameManager.setHost(vid, host);
                    multiGameManager.setRoomInfo(vid, roomInfo);
                }
            }
        }
        setHosts(multiGameManager.getHostList());
    }

    /**
     * Returns true when no new socket is needed, matching the noNewSocket parameter of
     * setupMultiTableVctrlByIndex. That includes a vid already shown in some slot and a position
     * outside 0 to 2; in both cases nothing is changed.
     */
    public boolean changeTable(int position, String vid)
    {
        boolean noNeedConnectNewSocket = true;// true if no need to reconnect

        if (multiGameManager.contains(vid))// already selected
            return noNeedConnectNewSocket;

        if (position == 0 || position == 1 || position == 2)
        {
            String removed_vid = multiGameManager.getVidByIndex(position);

            List<DORoomInfo> roomInfos = GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse.mBACRoomInfos;

            DOHTTPHost new_host = null;
            DORoomInfo room_info = null;
            // The loop does not stop at a match, so the last matching room wins. With no match,
            // new_host and room_info stay null and are still stored below.
            for (DORoomInfo roomInfo : roomInfos)
            {
                if (roomInfo.mVid.equalsIgnoreCase(vid))
                {
                    new_host = roomInfo.mHost;
                    room_info = roomInfo;
                }
            }
            // connect new socket if the host doesn't exist which the table want to select
            if (new_host != null && !multiGameManager.hostExist(new_host))
            {
                Log.i("", "test connect new_host");
                connectNewSocket(new_host);
                noNeedConnectNewSocket = false;
            }

            // The old host must be read before the replace, since afterwards removed_vid is no
            // longer in the manager. The hostExist check must come after it, so the removed table
            // no longer counts as a user of that host.
            DOHTTPHost mHost = multiGameManager.getHost(removed_vid);// save mHost of removed table

            multiGameManager.replaceTableByIndex(position, vid, null);// replace new content to the table
            multiGameManager.setHost(vid, new_host);// import new content to the HashMap
            multiGameManager.setRoomInfo(vid, room_info);

            // if no table has the same mHost(link) as the removed table,
            // disconnect the mHost(socket) of the table
            if (!multiGameManager.hostExist(mHost))
            {
                Log.i("", "test disconnect old_host");
                disconnectOldSocket(mHost);
            }


            // Asks for all three tables' status so the newly placed table gets its current state.
            try {
                String vid1 = multiGameManager.getVidByIndex(0);
                String vid2 = multiGameManager.getVidByIndex(1);
                String vid3 = multiGameManager.getVidByIndex(2);
                sendCMD(APIManager.getCMDMultiTableCurrentStatus(vid1, vid2, vid3));
            } catch (Exception e) {
                e.printStackTrace();
            }

            saveMultiGameSharedPreferences();
        }
        return noNeedConnectNewSocket;
    }

    @Override
    public void handleMessage(DataResponseBase data, DOHTTPHost mHost)
    {
        // Storing the response globally before dispatch lets the slots read the newest cached
        // data, such as the luzhu that setupMultiTableVctrlByIndex loads.
        Util.logv("MultiPlayActivity receive msg : 0x"+Integer.toHexString(data.mRespId) );
        super.handleMessage(data);
        GlobalData.sharedGlobalData().storeResponseData(data);

        switch (data.mRespId)
        {
            // On success, asks for the current game status.
            case APIManager.REQ_CMD_AUTO_ENTER_TABLE_R:
            {
                CMDAutoEnterTableResponse autoEnterResp = (CMDAutoEnterTableResponse)data;
                if(autoEnterResp.mCode == 0)
                {
                    try
                    {
                        sendCMD(APIManager.getCMDGetCurrentGameStatus());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    String errorString = Util.getErrorString(this, autoEnterResp.mCode);
                    Util.logv("Auto Enter Table", errorString);
                }
            }
            break;

            // Second step of the connection chain started in socketDidConnected. A successful game
            // login enters multi-table mode on the same host that answered.
            case APIManager.REQ_CMD_CLIENT_LOGIN_GAME_R:
            {
                CMDGeneralResponse resp = (CMDGeneralResponse)data;
                Util.logv("22222222 game login response", "" + resp.mRetCode);
                if (resp.mRetCode == 0)
                {
                    try {
                        Log.i("", "MultiGame getCMDEnterMultiTable");
                        sendCMD(APIManager.getCMDEnterMultiTable(), mHost);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    String errorString = Util.getErrorString(this, resp.mRetCode);
                    Util.logv("client login game", errorString);
                }
            }
            break;

            // Like most cases below, the response goes unchanged to all three slots; this method
            // does no per-vid routing.
            case APIManager.REQ_CMD_BAC_LUZHU:
            {
                CMDBACLuzhuResponse lzResp = (CMDBACLuzhuResponse)data;

                for (int i = 0; i < 3; i++)
                {
                    multiTableVctrls[i].updateLz(lzResp);
                }
            }
            break;

            case APIManager.REQ_CMD_DEALER_DEAL_INFO:
            {
                CMDDealerDealInfoResponse dealResp = (CMDDealerDealInfoResponse)data;

                for (int i = 0; i < multiTableVctrls.length; i++)
                {
                    multiTableVctrls[i].dealCard(dealResp);
                }

            }
            break;


            case APIManager.REQ_CMD_BAC_GAME_RESULT:
            {
                CMDBACResultResponse resultResp = (CMDBACResultResponse)data;

                for (int i = 0; i < multiTableVctrls.length; i++)
                {
                    multiTableVctrls[i].showBetResult(resultResp);
                }
                // The pool for that vid is cleared only after every slot has shown the result.
                multiGameManager.clearPool(resultResp.mVid);
            }
            break;

            case APIManager.REQ_CMD_UPDATE_PLAYER_AMOUNT:
            {
                // Caches the numeric balance for getCurBalance and shows the server-formatted
                // string.
                curBalance = GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mVal;
                outlet.balanceText.setText(GlobalData.sharedGlobalData().mCMDUpdatePlayerAmountResponse.mValStr);
            }
            break;

            case APIManager.REQ_CMD_MULTI_TABLE_BET_START:
            {
                CMDMultiGameBetStartResponse mgbsResp = (CMDMultiGameBetStartResponse)data;
                for (int i = 0; i < multiTableVctrls.length; i++)
                {
                    multiTableVctrls[i].betStart(mgbsResp);
                }

            }
            break;

            case APIManager.REQ_CMD_VIDEO_REALTIME_INFO:
            {
                // Read through the shared base type first so updates for vids not on screen are
                // ignored before the narrower cast.
                DuplicateDataResponseBase temp_resp = (DuplicateDataResponseBase)data;

                if (!multiGameManager.contains(temp_resp.mVid))
                    break;

                CMDVideoRealtimeInfoResponse realResp = (CMDVideoRealtimeInfoResponse)data;

                // The pool info is created lazily on the first update for a table, then updated in
                // place.
                if (multiGameManager.getTableInfo(realResp.mVid).gamePoolBetInfo == null)
                {
                    multiGameManager.setGamePoolBetInfo(realResp.mVid, new GamePoolBetInfo());
                }
                multiGameManager.getTableInfo(realResp.mVid).gamePoolBetInfo.update(realResp);

                for (int i = 0; i < multiTableVctrls.length; i++)
                {
                    multiTableVctrls[i].updateStakePot(realResp.mVid);
                }
            }
            break;

            case APIManager.REQ_CMD_GAME_CURRENT_STATUS:
            {
                CMDGameCurrentStatusResponse csResp = (CMDGameCurrentStatusResponse)data;

                for (int i = 0; i < multiTableVctrls.length; i++)
                {
                    multiTableVctrls[i].loadCurrentStatus(csResp);
                }

            }
            break;

            // Last step of the connection chain: requests the status of all three tables, which
            // also restores them after a reconnect.
            case APIManager.REQ_CMD_ENTER_MULTI_TABLE_R:
            {
                CMDEnterMultiTableResponse enterMultiTableResp = (CMDEnterMultiTableResponse)data;
                if (enterMultiTableResp.mCode == 0)
                {
                    Util.logv(" Enter Table", "MultiGameBaActivity entered table");
                    // reconnect and reenter the table(all tables above) if had a reconnect or disconnect before
                    try
                    {
                        String vid1 = multiGameManager.getVidByIndex(0);
                        String vid2 = multiGameManager.getVidByIndex(1);
                        String vid3 = multiGameManager.getVidByIndex(2);
                        Util.logv(" Enter Table", "MultiGameBaActivity getCMDMultiTableCurrentStatus");
                        sendCMD(APIManager.getCMDMultiTableCurrentStatus(vid1, vid2, vid3));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    String errorString = Util.getErrorString(this, enterMultiTableResp.mCode);
                    Util.logv("Auto Enter Table", errorString);
                }
            }
            break;

            case APIManager.REQ_CMD_MULTI_TABLE_BET_R:
            {
                CMDMultiGameBetResponse betResp = (CMDMultiGameBetResponse)data;
                for (int i = 0; i < multiTableVctrls.length; i++)
                {
                    multiTableVctrls[i].betResponse(betResp);
                }
            }
            break;

            case APIManager.REQ_CMD_MULTI_TABLE_PAYOUT:
            {
                CMDMultiGamePayoutResponse multiGamePayoutResp = (CMDMultiGamePayoutResponse)data;
                // Payouts are only stored on the manager, keyed by vid; no slot is told here.
                multiGameManager.setPayoutResp(multiGamePayoutResp.mVid, multiGamePayoutResp);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void socketDidConnected(DOHTTPHost mHost)
    {
        // For each vid served by this host, every slot is asked to hide that vid's loading label,
        // so n vids make 3 × n calls. Login is then sent to this specific host, which starts the
        // login, enter and status chain.
        Util.logv("MultiGameBaActivity socketDidConnected：" + mHost.toString());
        ArrayList<String> vidList = multiGameManager.getVidList(mHost);
        for (int i = 0; i < vidList.size(); i++)
        {
            for (int j = 0; j < 3; j++)
                multiTableVctrls[j].hideLoadingLabel(vidList.get(i));
        }

        /* login game */
        try
        {
            sendCMD(APIManager.getCMDClientLoginGame(), mHost);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void socketDidDisconnected(DOHTTPHost mHost)
    {
        // Marks every table on the lost host as loading in every slot until socketDidConnected
        // hides the label again.
        ArrayList<String> vidList = multiGameManager.getVidList(mHost);
        for (int i = 0; i < vidList.size(); i++)
        {
            for (int j = 0; j < 3; j++)
            {
                Log.i("", "test disconnected vid:" +vidList.get(i));
                multiTableVctrls[j].showLoadingLabel(vidList.get(i));
            }
        }

        // Waits one second before reconnecting. This handler is separate from linkHandler, so
        // onPause does not cancel it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                Log.i("", "multi game first reconnecting");
                MultiPlayActivity.this.reconnectOldSocket(mHost);
            }
        }, 1000);
    }

    @Override
    protected void didReceivedBroadcast(String action)
    {
        super.didReceivedBroadcast(action);

        // Each broadcast is acted on only while the activity is started.
        if (action.equals("BROADCAST_NOTICE_PLAYERCHIP_RESPONSE")){

            if (isActivityOnStart()){
                loadChips();
            }

        } else if (action.equals("GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME")){

            if (isActivityOnStart()){
                clickBack(null);
            }

        } else if (action.equals("GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME_WARN")){

            if (isActivityOnStart()){
                Toast.makeText(this, getString(R.string.link_no_bet_warning), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Each command has its own try so a failure sending the first still lets the second go out;
     * failures are ignored.
     */
    private void exit() {

        try {
            sendCMD(APIManager.getCMDExitMultiTable());
        } catch (Exception e){

        }
        try {
            sendCMD(APIManager.getCMDClientExitGame());
        } catch (Exception e){

        }
    }
    @Override
    public void onBackPressed()
    {
        clickBack(null);
    }

    @Override
    public void clickBack(View view){

        exit();
        // Leaving multi-table mode and the game is sent before the inherited back handling runs.
        super.clickBack(view);
    }

    /**
     * Reposts itself every 100 ms until the room config exists, then clears the loading view that
     * onResume showed and runs setUp.
     */
    class LinkRunnable implements Runnable
    {
        @Override
        public void run()
        {
            if (GlobalData.sharedGlobalData().mCMDPlazaRoomConfigResponse != null)//wait for link list to return
            {
                stopLoading();
                setUp();
            }
            else
            {
                Log.i("", "mCMDPlazaRoomConfigResponse is null");
                linkHandler.postDelayed(runnable, 100);
            }
        }
    }

    @Override
    public void clickHome(View view)
    {
        super.clickHome(view);
    }

    /**
     * Reads mCMDPlazaPersonalHandicapResponse and shows the min and max of whichever entry the
     * map's values yield first; for example, min 100 and max 5000 show "100-5000". With no
     * response, an empty map or an exception it shows "0-0".
     */
    private void updateLimit()
    {
        CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPlazaPersonalHandicapResponse;
        int max = 0;
        int min = 0;

        if (phResp != null)
        {
            try
            {
                Collection<BetLimitInfo> infos = phResp.mHandicapMap.values();
                if (infos.size() > 0)
                {
                    BetLimitInfo blinfo = (BetLimitInfo)infos.toArray()[0];
                    min = blinfo.mMin;
                    max = blinfo.mMax;
                }
            }
            catch(Exception e)
            {}
        }

        outlet.stakeLimitText.setText(min + "-" + max);
    }

    /**
     * Reads mCMDPersonalHandicapResponse, not the plaza handicap used by updateLimit. Returns null
     * when there is no response or no limit for the play type.
     */
    BetLimitInfo getHandicap(byte playtype)
    {
        CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPersonalHandicapResponse;
        BetLimitInfo personalLimit = null;
        if (phResp != null)
        {
            personalLimit = phResp.getHandicap(playtype);
        }

        if (personalLimit == null)
            personalLimit =  null;

        return personalLimit;
    }

    /**
     * Only the maximum is compared, and strictly: with mMax 5000, a stake of 5000 passes and 5001
     * is over. With no limit found, nothing counts as over.
     */
    public boolean isOverLimit(byte playtype, int stake) {
        BetLimitInfo info = getHandicap(playtype);
        if (info != null && stake > info.mMax)
                return true;
        return false;
    }

    public int getCurChipValue() {
        // Reads the static value on StakeBarViewController, not a field of this activity's bar.
        return StakeBarViewController.currentChipValue;
    }

    public double getCurBalance() {
        return curBalance;
    }

    public void soundAddChip() {
        soundPlayer.addChip();
    }

    /**
     * Any failure is swallowed, including a stake bar not yet built before setUp.
     */
    private void loadChips() {
        try
        {
            int[] chipValues = GlobalData.sharedGlobalData().mCMDPlayerChipResponse.getPlayerChip("BAC");
            stakeBarVctrl.setupStakeBar(chipValues);
        } catch (Exception e)
        {
        }
    }

    @Override
    public void clickSetting(View view) {
        Intent myIntent = new Intent(this, PopSettingActivity.class);
        // Asks the settings screen to hide its language option while in this game.
        myIntent.putExtra("hideLanguage", true);
        startActivity(myIntent);
    }
}
