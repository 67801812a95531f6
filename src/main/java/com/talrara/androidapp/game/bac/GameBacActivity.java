/*
 * Hosts a game screen. onCreate reads the host, room and video extras from the launching intent,
 * lays out the content area and opens the game view, and onStart starts the connection whose
 * messages arrive in onMessage. Every message goes to the base class and then to the eventbus
 * call. A seat-info reply with code -2 for the current user marks the activity kickedOut, and it
 * leaves at once in the foreground or on the next onResume. Leaving goes through clickBack, which
 * a pending leave blocks until onLeft clears it, and which sends leave-game and then leave-room
 * requests before the base class exits.
 */
package com.talrara.androidapp.game.bac;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.model.GameHost;
import com.talrara.androidapp.model.RoomInfo;
import com.talrara.androidapp.data.BaseMessage;
import com.talrara.androidapp.data.JoinResultMessage;
import com.talrara.androidapp.game.GameBaseActivity;
import com.talrara.androidapp.session.Analytics;
import com.talrara.androidapp.session.ApiRequests;
import com.talrara.androidapp.session.AppSession;
import com.talrara.androidapp.session.events.LeaveEvent;
import com.talrara.androidapp.util.APIManager;

public class GameBacActivity extends GameBaseActivity {

  /**
   * Set through setPendingLeave and cleared in onLeft; while it is true, back and home presses are
   * refused.
   */
  boolean pendingLeave = false;

  private boolean checkCanLeave() {

    boolean canLeave = true;

    if (pendingLeave) {
      // The event is handed on and the caller is refused, so the leave waits until onLeft clears
      // the flag.
      org.greenrobot.eventbus.c.a().c(new BacLeaveEvent());
      canLeave = false;
    }

    return canLeave;
  }

  @Override
  public final void onMessage(BaseMessage baseMessage) {
    super.onMessage(baseMessage);

    org.greenrobot.eventbus.c.a().c(baseMessage);

    if (baseMessage.type == APIManager.REQ_CMD_PLAYER_SEAT_INFO) {
      JoinResultMessage reply = (JoinResultMessage) baseMessage;

      try {
        // An exception here, such as a null userName, is swallowed. While an overlay is showing
        // the flag is not set at all.
        if (reply.code == -2 && reply.userName.equals(AppSession.getUserName())) {
          if (overlayPanel == null || !overlayPanel.isShowing()) {
            kickedOut = true;
            // In the background only kickedOut is recorded, and onResume performs the leave.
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
    // Order matters: with homePressed true, checkCanLeave never runs and no event is raised, while
    // forceLeave alone still lets checkCanLeave raise BacLeaveEvent before the leave goes ahead.
    if (homePressed || checkCanLeave() || forceLeave) {
      try {
        sendRequest(ApiRequests.leaveGameRequest());
      } catch (Exception e) {
        // ignore
      }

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
      // Nothing in this class clears homePressed, so each later clickBack skips the pending-leave
      // check.
      homePressed = true;
      super.clickHome(view);
    }
  }

  @Override
  public final void onLeft() {
    super.onLeft();

    pendingLeave = false;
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
    RoomInfo v = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
    setHost((GameHost) getIntent().getSerializableExtra("host"));
    Analytics.trackGameEntry();
    initViews();
    RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content);
    // Converts the dimension from pixels to dp; for example, 600 px at density 2.0 gives 300, and
    // the cast drops any fraction.
    int fixedPanelWidthDp = (int) (getResources().getDimension(R.dimen.unit260) / getResources()
        .getDisplayMetrics().density);
    setupLayout(contentLayout, fixedPanelWidthDp);

    GameBacParams param = new GameBacParams();
    param.videoId = (String) getIntent().getSerializableExtra("vid");
    param.roomInfo = v;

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

  private boolean kickedOut = false;
  private boolean homePressed = false;
}
