/*
 * Hosts a VIP game screen. onCreate takes the video id, room and login type from the launching
 * intent and keeps them in fields that onMessage, clickBack and checkCanLeave read later. Messages
 * other than no-bet rounds reach the base class and the eventbus call. A seat-info reply with code
 * -2 either marks the current user kickedOut or, for a matching TV table with status 4, shows a
 * warning dialog. Leaving runs through clickBack, where a pending leave is gated by login type:
 * type 3 is refused outright, and other types pass on the attempt after the lock alert. onLeft
 * clears the pending flag and schedules FinishTask 2000 ms later.
 */
package com.talrara.androidapp.game.bacvip;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.model.GameHost;
import com.talrara.androidapp.model.RoomInfo;
import com.talrara.androidapp.customviews.AlertDialogBuilder;
import com.talrara.androidapp.data.BaseMessage;
import com.talrara.androidapp.data.JoinResultMessage;
import com.talrara.androidapp.game.GameBaseActivity;
import com.talrara.androidapp.session.Analytics;
import com.talrara.androidapp.session.ApiRequests;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.events.LeaveEvent;
import com.talrara.androidapp.util.APIManager;

public class GameBacVipActivity extends GameBaseActivity {

  /**
   * Set from seat-info replies; while it is true, onResume calls clickBack.
   */
  boolean kickedOut = false;

  /**
   * Records that the lock alert was shown, so the next leave attempt passes; UnlockAlertTask is
   * posted 1500 ms after it is set.
   */
  boolean vipLockAlerted = false;

  private String videoId;
  private RoomInfo roomInfo;
  /**
   * Comes from the "logintype" extra. A value of 3 changes both the leave gate and whether
   * table-status replies are checked.
   */
  private int loginType;

  boolean pendingLeave = false;
  private boolean homePressed = false;

  private boolean checkCanLeave() {
    boolean canLeave = true;

    if (pendingLeave) {

      if (loginType == 3) {

        // For login type 3, checkCanLeave stays false until onLeft or setPendingLeave(false)
        // clears pendingLeave.
        org.greenrobot.eventbus.c.a().c(new VipLeaveEvent());

        canLeave = false;
      } else if (vipLockAlerted) {
        // This is the attempt after the alert: the flag resets and the leave goes through.
        vipLockAlerted = false;
        canLeave = true;
      } else {
        // First attempt only shows the lock alert; leaving needs another attempt.
        vipLockAlerted = true;

        org.greenrobot.eventbus.c.a().c("VIP_LOCK_ALERT");

        new Handler().postDelayed(new UnlockAlertTask(this), 1500);

        canLeave = false;
      }
    }

    return canLeave;
  }

  @Override
  public final void onMessage(BaseMessage baseMessage) {
    new StringBuilder().append("**** GameBavipActivity receive msg : 0x")
        .append(Integer.toHexString(baseMessage.type));

    // No-bet-round messages stop here, so neither the base class nor the eventbus call sees them.
    if (baseMessage.type == APIManager.REQ_CMD_NO_BET_ROUND) {
      return;
    }

    super.onMessage(baseMessage);
    org.greenrobot.eventbus.c.a().c(baseMessage);

    if (baseMessage.type == APIManager.REQ_CMD_PLAYER_SEAT_INFO) {
      JoinResultMessage reply = (JoinResultMessage) baseMessage;

      try {
        if (reply.code == -2) {
          if (reply.userName.equals(AppSession.getUserName())) {
            if (overlayPanel == null || !overlayPanel.isShowing()) {
              kickedOut = true;
              // The screen leaves at once only in the foreground with the session not busy;
              // otherwise onResume's kickedOut check does it later.
              if ((isInForeground()) && (!AppSession.getInstance().isBusy())) {
                {
                  clickBack(null);
                }
              }
            }
          } else if ((loginType != 3) && (reply.tableCode.startsWith("TV"))
              && (reply.tableCode.length() > 2) && (roomInfo.roomCode.length() > 2)) {
            // Same table when the last two characters of the codes match.
            if ((reply.tableCode.substring(reply.tableCode.length() - 2).equalsIgnoreCase(
                roomInfo.roomCode.substring(roomInfo.roomCode.length() - 2)))
                && (reply.status == 4)) {
              // Example: tableCode "TV08" and roomCode "R08" share "08", so with status 4 the user
              // is marked kickedOut. A null roomInfo or tableCode throws and the catch drops it.
              kickedOut = true;
              if (isInForeground()) {
                // The dialog's back button runs LeaveDialogListener. In the background only
                // kickedOut is kept, for onResume to act on.
                new AlertDialogBuilder(this)
                    .setMessage(
                        getResources()
                            .getText(R.string.reserve_leave_table_warning))
                    .setButton(R.string.back,
                        new LeaveDialogListener(this)).show();
              }
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void setPendingLeave(boolean flag) {
    pendingLeave = flag;
  }

  @Override
  public void clickBack(View view) {
    // homePressed short-circuits checkCanLeave, so after clickHome no alert or event is raised.
    // forceLeave is tested last, so the lock alert can still fire just before a forced leave.
    if (homePressed || checkCanLeave() || forceLeave) {
      try {
        // Only the VIP table leave is sent, keyed by the videoId saved in onCreate.
        sendRequest(ApiRequests.leaveVipTableRequest(videoId));
      } catch (Exception e) {
        // ignore
      }

      super.clickBack(view);
    }
  }

  @Override
  public void clickHome(View view) {
    if (checkCanLeave()) {
      homePressed = true;
      super.clickHome(view);
    }
  }

  @Override
  public final void onLeft() {

    // FinishTask runs 2000 ms later, after pendingLeave is cleared and LeaveEvent is handed on
    // below; super.onLeft is not called here.
    new Handler().postDelayed(new FinishTask(this), 2000L);
    this.pendingLeave = false;

    org.greenrobot.eventbus.c.a().c(new LeaveEvent());
  }

  @Override
  public void onBackPressed() {
    if (overlayPanel != null && overlayPanel.isShowing()) {
      overlayPanel.dismiss();
    } else {
      clickBack(null);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_select_game_new);
    setScreenMode(2);
    GameHost host = (GameHost) getIntent().getSerializableExtra("host");
    setHost(host);
    Analytics.trackGameEntry();
    initViews();

    RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content);
    int fixedPanelWidthDp = (int) (getResources().getDimension(R.dimen.unit260) / getResources()
        .getDisplayMetrics().density);
    setupLayout(contentLayout, fixedPanelWidthDp);

    GameBacVipParams param = new GameBacVipParams();
    param.videoId = (String) getIntent().getSerializableExtra("vid");
    param.roomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
    // Falls back to login type 1 when the extra is missing.
    param.loginType = getIntent().getIntExtra("logintype", 1);

    // Copied into fields because checkCanLeave, clickBack and onMessage read them after onCreate
    // returns.
    videoId = param.videoId;
    roomInfo = param.roomInfo;
    loginType = param.loginType;

    openGameView(param, false);
  }

  @Override
  public final void loadSettings() {
    try {
      sendRequest(ApiRequests.settingsRequest());
    } catch (Exception e) {

      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {

    super.onResume();

    // The flags are applied again on every resume, before the kickedOut check.
    getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            4
                | 2
                | 256
                | 512
                | 1024
                | 4096);
    // Checked before refreshGame, so a kicked-out screen leaves instead of refreshing.
    if (this.kickedOut) {
      clickBack(null);
      return;
    }

    refreshGame();
  }

  @Override
  protected void onStart() {
    super.onStart();
    startConnection();
  }
}
