/*
 * Hosts a game screen. onCreate lays out the content area from the host, room and video extras and
 * opens the game view, and onStart starts the connection that feeds onMessage. Each message goes
 * to the base class and then to the eventbus call. A seat-info reply with code -2 for the current
 * user sets kickedOut, and the screen leaves immediately in the foreground or on the next
 * onResume. clickBack is the single exit path: a pending leave blocks it until onLeft resets the
 * flag, and otherwise it sends leave-game and leave-room requests before the base class exits.
 */
package com.talrara.androidapp.game.dt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.model.GameHost;
import com.talrara.androidapp.model.RoomInfo;
import com.talrara.androidapp.data.BaseMessage;
import com.talrara.androidapp.data.JoinResultMessage;
import com.talrara.androidapp.game.GameBaseActivity;
import com.talrara.androidapp.session.ApiRequests;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.events.LeaveEvent;
import com.talrara.androidapp.util.APIManager;

public class GameDtActivity extends GameBaseActivity {

  /**
   * Changed only through setPendingLeave and onLeft; while it is true, checkCanLeave refuses every
   * back or home press.
   */
  boolean pendingLeave = false;
  private boolean homePressed = false;

  private boolean checkCanLeave() {
    boolean canLeave = true;

    if (pendingLeave) {
      // The event is handed on and the leave is refused, so the leave waits until onLeft clears
      // the flag.
      org.greenrobot.eventbus.c.a().c(new DtLeaveEvent());
      canLeave = false;
    }

    return canLeave;
  }

  @Override
  public final void onMessage(BaseMessage baseMessage) {
    new StringBuilder().append("GameBaActivity receive msg : 0x")
        .append(Integer.toHexString(baseMessage.type));

    super.onMessage(baseMessage);
    org.greenrobot.eventbus.c.a().c(baseMessage);

    if (baseMessage.type == APIManager.REQ_CMD_PLAYER_SEAT_INFO) {
      JoinResultMessage reply = (JoinResultMessage) baseMessage;
      try {
        // Any exception, such as one from a null userName, ends in the empty catch. With an
        // overlay showing, kickedOut is left unset.
        if (reply.code == -2 && reply.userName.equals(AppSession.getUserName())) {
          if (overlayPanel == null || !overlayPanel.isShowing()) {
            kickedOut = true;
            // In the background only the flag is stored, and onResume calls clickBack later.
            if (isInForeground()) {
              clickBack(null);
              return;
            }
          }
        }
      } catch (Exception e) {
        // ignore
      }
    }
  }

  @Override
  public final void setPendingLeave(boolean pendingLeave) {
    this.pendingLeave = pendingLeave;
  }

  @Override
  public void clickBack(View view) {
    // homePressed short-circuits the check, so no DtLeaveEvent is raised after clickHome.
    // forceLeave is tested after checkCanLeave, so a forced leave still raises the event first.
    if (homePressed || checkCanLeave() || forceLeave) {
      try {
        sendRequest(ApiRequests.leaveGameRequest());
      } catch (Exception e) {
        // ignore
      }

      // Each request has its own try, so a failure sending the first one does not stop the second
      // one or the exit.
      try {
        sendRequest(ApiRequests.leaveRoomRequest());
      } catch (Exception e) {
        // ignore
      }

      super.clickBack(view);
    }
  }

  @Override
  public void clickHome(View view) {
    if (checkCanLeave()) {
      // Once set, homePressed stays true in this class, so each later clickBack bypasses the
      // pending-leave check.
      homePressed = true;
      super.clickHome(view);
    }
  }

  @Override
  public final void onLeft() {
    super.onLeft();

    pendingLeave = false;
    // Cleared after super.onLeft, so back presses are no longer blocked once the leave is
    // confirmed.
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
    // The content view is looked up right after setContentView, before the host and views are set
    // up.
    RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content);
    setScreenMode(2);
    setHost((GameHost) getIntent().getSerializableExtra("host"));
    initViews();

    // Pixels divided by density give dp; for example, 600 px at density 2.0 gives 300, and the int
    // cast truncates.
    int fixedPanelWidthDp = (int) (getResources().getDimension(R.dimen.unit260) / getResources()
        .getDisplayMetrics().density);
    setupLayout(contentLayout, fixedPanelWidthDp);

    GameDtParams param = new GameDtParams();
    param.videoId = (String) getIntent().getSerializableExtra("vid");
    param.roomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");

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

    // The flags are applied again each time the activity resumes, before the kickedOut check.
    getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            4
                | 2
                | 256
                | 512
                | 1024
                | 4096);
    // Runs before refreshGame, so a kicked-out screen leaves instead of refreshing.
    if (this.kickedOut) {
      clickBack(null);
      return;
    }

    this.refreshGame();
  }

  @Override
  protected void onStart() {
    super.onStart();
    startConnection();
  }

  private boolean kickedOut = false;
}
