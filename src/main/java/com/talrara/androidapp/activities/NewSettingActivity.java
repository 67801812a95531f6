/*
 * Shows a settings screen that swaps one sub-panel at a time into a shared content area: stakes,
 * language, password and other settings, plus a grid for picking good-road patterns. Each tab
 * handler clears the content area, logs pending good-road changes, inflates its panel on first use
 * and reuses it afterwards, then marks its tab button as selected. Toggle switches write to the
 * "data" preferences, where a selected button means the option is off. Language and push changes
 * also reach the server through background threads and push tags. Server replies for stake and
 * password requests come back through receiveMessage.
 */
package com.talrara.androidapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.AlertDialogBuilder;
import com.talrara.androidapp.customviews.AutoResizeTextView;
import com.talrara.androidapp.customviews.GridBigRoadView;
import com.talrara.androidapp.customviews.IconState;
import com.talrara.androidapp.customviews.MyImageView;
import com.talrara.androidapp.customviews.PasswordCallback;
import com.talrara.androidapp.customviews.SetPasswordView;
import com.talrara.androidapp.customviews.SetStakeView;
import com.talrara.androidapp.db.MessageBoxUserDb;
import com.talrara.androidapp.jpush.TagValidator;
import com.talrara.androidapp.login.LoginActivity;
import com.talrara.androidapp.message.BaseMessage;
import com.talrara.androidapp.message.ResultEvent;
import com.talrara.androidapp.util.Analytics;
import com.talrara.androidapp.util.ApiRequests;
import com.talrara.androidapp.util.AppSession;
import com.talrara.androidapp.util.BitmapLoader;
import com.talrara.androidapp.util.Platform;
import com.talrara.androidapp.util.RequestHelper;
import com.talrara.androidapp.util.APIManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class NewSettingActivity
  extends BottomMenuActivity
{
  // Sample big-road patterns drawn in the good-road settings list
  private static final int[][] roadPatternFirst = { { 20, 0, 0, 0, 0, 0, 0, 0 }, { 20, 0, 0, 0, 0, 0, 0, 0 }, { 20, 0, 0, 0, 0, 0, 0, 0 }, { 20, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternSecond = { { 30, 0, 0, 0, 0, 0, 0, 0 }, { 30, 0, 0, 0, 0, 0, 0, 0 }, { 30, 0, 0, 0, 0, 0, 0, 0 }, { 30, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternThird = { { 20, 30, 20, 30, 20, 0, 0, 0 }, { 20, 0, 0, 0, 0, 0, 0, 0 }, { 20, 0, 0, 0, 0, 0, 0, 0 }, { 20, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternFourth = { { 20, 30, 20, 30, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternFifth = { { 20, 30, 20, 30, 0, 0, 0, 0 }, { 0, 30, 0, 30, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternSixth = { { 30, 20, 30, 20, 0, 0, 0, 0 }, { 0, 20, 0, 20, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternSeventh = { { 20, 30, 20, 30, 0, 0, 0, 0 }, { 20, 0, 20, 0, 0, 0, 0, 0 }, { 20, 0, 0, 0, 0, 0, 0, 0 }, { 20, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternEighth = { { 30, 20, 30, 20, 0, 0, 0, 0 }, { 30, 0, 30, 20, 0, 0, 0, 0 }, { 0, 0, 30, 0, 0, 0, 0, 0 }, { 0, 0, 30, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternNinth = { { 30, 20, 30, 20, 0, 0, 0, 0 }, { 0, 20, 30, 20, 0, 0, 0, 0 }, { 0, 20, 0, 20, 0, 0, 0, 0 }, { 0, 0, 0, 20, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternTenth = { { 21, 0, 0, 0, 0, 0, 0, 0 }, { 21, 0, 0, 0, 0, 0, 0, 0 }, { 21, 0, 0, 0, 0, 0, 0, 0 }, { 21, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternEleventh = { { 20, 30, 0, 0, 0, 0, 0, 0 }, { 20, 30, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternTwelfth = { { 20, 30, 20, 30, 20, 30, 20, 0 }, { 0, 0, 20, 0, 0, 0, 20, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[][] roadPatternThirteenth = { { 30, 20, 30, 20, 30, 20, 30, 0 }, { 0, 0, 30, 0, 0, 0, 30, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 } };
  private static final int[] roadNameIds = { R.string.road_1, R.string.road_2, R.string.road_11, R.string.road_4, R.string.road_5, R.string.road_6, R.string.road_7, R.string.road_8, R.string.road_12, R.string.road_13 };
  static final String[] roadPrefKeys;
  private Button effectBtn;
  private Button enBtn;
  private MyImageView enTick;
  private LinearLayout goodRoadLayer;
  private RelativeLayout goodRoadSettingView;
  private Button hansBtn;
  private MyImageView hansTick;
  private Button hantBtn;
  private MyImageView hantTick;
  private Button loginTypeBtn;
  private Button musicBtn;
  PasswordCallback passwordCallback;
  private Button pushBtn;
  private RelativeLayout setLanguageLayout;
  private Button setLanguageBtn;
  private RelativeLayout setOtherLayout;
  Button setPasswordBtn;
  private RelativeLayout setPasswordLayout;
  private RelativeLayout setStakeLayout;
  private Button setStakeBtn;
  private SeekBar volumeSeekBar;
  TextView volumeValueText;
  private Button videoBtn;
  private Button goodRoadBtn;
  /**
   * Filled on the first opening of the good-road panel and never cleared, so it holds one 6-by-8
   * grid per item in display order.
   */
  private ArrayList goodRoadPatterns = new ArrayList();
  private LinearLayout[] goodRoadRows;
  MyImageView[] goodRoadSelectIcons;
  private RelativeLayout[] goodRoadItems;
  private LinearLayout goodRoadListLayout;
  private TextView goodRoadTitle;
  private TextView allSelectText;
  /**
   * Whether the good-road panel was opened since the last saveGoodRoadSetting call; it gates the
   * analytics event there.
   */
  private int roadIndex = 0;
  MyImageView selectAllIcon;
  private boolean goodRoadChanged = false;
  Bitmap cachedBitmap;
  Button setSoundBtn;
  private SetStakeView setStakeView;
  SetPasswordView setPasswordView;
  private LinearLayout contentLayout;
  /**
   * Push tag updates reach the push SDK through this handler: pushTags posts message 1002 carrying
   * the tag set to it.
   */
  final Handler messageHandler = new PushTagHandler(this);
  final TagAliasCallback tagAliasCallback = new PushTagAliasCallback(this);
  
  static
  {
    // Preference keys in the "data" file holding each good-road item's on/off state; a missing key
    // counts as selected, because every read uses a default of true.
    roadPrefKeys = new String[] { "road1", "road2", "road11", "road4", "road5", "road6", "road7", "road8", "road12", "road13" };
  }
  
  /**
   * Uses the session's base URL as is, except on the BAO_WANG platform, where the account is added
   * to it first. The reply goes to a RequestResultHandler bound to the given activity.
   */
  static void submitRequest(NewSettingActivity activity, String value)
  {
    String url = AppSession.getInstance().baseUrl;
    String target = AppSession.getInstance().getPlatform() == Platform.BAO_WANG
        ? AppSession.appendAccount(url, AppSession.getInstance().account) : url;
    RequestHelper.send(activity, new RequestResultHandler(activity), APIManager.REQ_HTTP_LOGIN, target, value);
  }
  
  /**
   * Language codes are 0 for English, 1 for Simplified and 2 for Traditional Chinese, matching
   * clickEn, clickHans and clickHant. The early return matters: clickSetLanguage calls those
   * handlers to show the stored choice, and without the guard just opening the panel would restart
   * the screen.
   */
  private void applyLanguage(int language)
  {
    if (this.currentLanguage == language) {
      return;
    }
    SharedPreferences.Editor editor = this.dataPrefs.edit();
    editor.putInt("language", language);
    editor.commit();
    // The user id and device token are read from the local message-box database and closed right
    // away, before the thread starts.
    MessageBoxUserDb userDb = new MessageBoxUserDb(this, "msg_box_user.db");
    String userId = userDb.getUserId();
    String deviceToken = userDb.getDeviceToken();
    userDb.close();
    boolean pushEnabled = this.dataPrefs.getBoolean("push", true);
    try
    {
      // The push tag gets the language code plus one, so choosing Traditional Chinese (2) adds the
      // tag "3" after the user's own tags. A failure here, for example missing user info, is
      // caught so the rest of the switch still runs.
      pushTags(AppSession.getInstance().userInfo.pushTag + "," + (language + 1));
    }
    catch (Exception e) {}
    new LanguageSettingThread(this, userId, deviceToken, pushEnabled, language).start();
    // Saves the choice, applies it, then replaces this screen with NewSettingActivityV2 so that
    // its text is loaded again in the new language.
    updateLanguage(language);
    finish();
    startActivity(new Intent(this, NewSettingActivityV2.class));
  }
  
  /**
   * Splits a comma list into tags, drops repeats while keeping their order, and sends nothing at
   * all if any single tag fails the validator. For example "a,b,a" becomes [a, b].
   */
  private void pushTags(String tags)
  {
    if (TextUtils.isEmpty(tags)) {
      return;
    }
    String[] tagArray = tags.split(",");
    Set tagSet = new LinkedHashSet();
    for (String tag : tagArray)
    {
      if (!TagValidator.isValidTag(tag)) {
        return;
      }
      tagSet.add(tag);
    }
    this.messageHandler.sendMessage(this.messageHandler.obtainMessage(1002, tagSet));
  }
  
  /**
   * Builds a 1-based, comma-separated list of the selected road items and logs it. If the first,
   * third and fourth keys are true and the rest false, the result is "1,3,4". The loop stops at
   * length - 2, so only the first eight of the ten keys take part.
   */
  private void saveGoodRoadSetting()
  {
    if (this.goodRoadChanged)
    {
      SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
      String selected = "";
      for (int i = 0; i < roadPrefKeys.length - 2; i++) {
        if (sharedPreferences.getBoolean(roadPrefKeys[i], true)) {
          if (selected.equals("")) {
            selected = "" + (i + 1);
          } else {
            selected = selected + "," + (i + 1);
          }
        }
      }
      Analytics.logEvent("GR_SETTING", selected);
    }
    // The flag is reset even when nothing was logged, so one visit to the panel produces at most
    // one event.
    this.goodRoadChanged = false;
  }
  
  @Override
  public final void receiveMessage(BaseMessage message)
  {
    new StringBuilder("PopSettingActivity receive msg : 0x").append(Integer.toHexString(message.command));
    try
    {
      // Each reply command is handled by its own case; anything not listed is ignored, and an
      // exception thrown while handling is swallowed by the surrounding catch.
      switch (message.command)
      {
      // A stake query reply is handed to the session, which keeps the player's stakes.
      case APIManager.REQ_CMD_PLAYER_CHIP_R: 
        AppSession.getInstance().handleMessage(message);
        break;
      case APIManager.REQ_CMD_PLAYER_SET_CHIP_R: 
      {
        ResultEvent resultEvent = (ResultEvent)message;
        // Result 0 means success; the stakes are then queried again so the session sees the new
        // values, and that query's reply arrives through the case above.
        if (resultEvent.result == 0)
        {
          Toast.makeText(this, R.string.set_stake_success, Toast.LENGTH_SHORT).show();
          try
          {
            sendCommand(ApiRequests.queryStakes());
          }
          catch (Exception e) {}
          break;
        }
        // Any other result code is turned into a message by BitmapLoader.getErrorMessage.
        Toast.makeText(this, BitmapLoader.getErrorMessage(this, resultEvent.result), Toast.LENGTH_SHORT).show();
        break;
      }
      case APIManager.REQ_CMD_CHANGE_PASSWORD_R: 
        dismissLoading();
        if (((ResultEvent)message).result == 0)
        {
          // PasswordChangedClickListener runs when the user confirms this dialog.
          new AlertDialogBuilder(this).setMessage(getResources().getText(R.string.change_pwd_success)).setButton(R.string.confirm, new PasswordChangedClickListener(this)).show();
          break;
        }
        new AlertDialogBuilder(this).setMessage(getResources().getText(R.string.change_pwd_failed)).setButton(R.string.back, null).show();
        break;
      case APIManager.REQ_CMD_CHECK_MOBILE_PASSWORD_R: 
      {
        dismissLoading();
        ResultEvent resultEvent = (ResultEvent)message;
        if (resultEvent.result == 0)
        {
          // The password view may not exist yet, hence the null check before telling it that
          // verification passed.
          if (this.setPasswordView != null) {
            this.setPasswordView.onPasswordChanged();
          }
          break;
        }
        Log.i("", "getCMDChangeTextPwd: gresp:" + resultEvent.result);
        new AlertDialogBuilder(this).setMessage(getResources().getText(R.string.error_code_3)).setButton(R.string.back, null).show();
        break;
      }
      default: 
        break;
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * The four stake tabs (BAC, DT, ROU, SHB) share a single SetStakeView; only the key bound after
   * it is added differs. That key is what clickSetStakeSubmit later sends as the game type.
   */
  public void clickBAC(View view)
  {
    this.contentLayout.removeAllViews();
    if (this.setStakeView == null) {
      this.setStakeView = ((SetStakeView)getLayoutInflater().inflate(R.layout.set_stake_sublayout, null));
    }
    // LayoutParams of -1, -1 mean MATCH_PARENT in both directions, here and in every other panel
    // swap.
    this.contentLayout.addView(this.setStakeView, new LinearLayout.LayoutParams(-1, -1));
    this.setStakeView.bindStakeKey("BAC");
  }
  
  /**
   * The gesture and text password handlers share one SetPasswordView and differ only in the mode
   * byte given to setup, 2 here and 1 in clickChangeTextPasswd. passwordCallback is created in
   * clickSetPassword, which calls this method only after creating it.
   */
  public void clickChangeGesturePasswd(View view)
  {
    this.contentLayout.removeAllViews();
    if (this.setPasswordView == null) {
      this.setPasswordView = ((SetPasswordView)getLayoutInflater().inflate(R.layout.set_password_sublayout, null));
    }
    this.setPasswordView.setup(this.passwordCallback, (byte)2);
    this.contentLayout.addView(this.setPasswordView, new LinearLayout.LayoutParams(-1, -1));
  }
  
  public void clickChangeTextPasswd(View view)
  {
    this.contentLayout.removeAllViews();
    if (this.setPasswordView == null) {
      this.setPasswordView = ((SetPasswordView)getLayoutInflater().inflate(R.layout.set_password_sublayout, null));
    }
    this.setPasswordView.setup(this.passwordCallback, (byte)1);
    this.contentLayout.addView(this.setPasswordView, new LinearLayout.LayoutParams(-1, -1));
  }
  
  public void clickDT(View view)
  {
    this.contentLayout.removeAllViews();
    if (this.setStakeView == null) {
      this.setStakeView = ((SetStakeView)getLayoutInflater().inflate(R.layout.set_stake_sublayout, null));
    }
    this.contentLayout.addView(this.setStakeView, new LinearLayout.LayoutParams(-1, -1));
    this.setStakeView.bindStakeKey("DT");
  }
  
  /**
   * A selected button means the effect is off: tapping a selected button stores true, and tapping
   * an unselected one stores false. clickMusic, clickGoodRoad, clickPush and clickVideo use the
   * same inverted mapping.
   */
  public void clickEffect(View view)
  {
    SharedPreferences.Editor editor = this.dataPrefs.edit();
    if (view.isSelected())
    {
      view.setSelected(false);
      editor.putBoolean("effect", true);
    }
    else
    {
      view.setSelected(true);
      editor.putBoolean("effect", false);
    }
    editor.commit();
  }
  
  /**
   * Also used by clickSetLanguage with a null view to show the stored choice; the view argument is
   * never read.
   */
  public void clickEn(View view)
  {
    this.hansBtn.setSelected(false);
    this.hantBtn.setSelected(false);
    this.enBtn.setSelected(true);
    this.hantTick.setVisibility(View.INVISIBLE);
    this.hansTick.setVisibility(View.INVISIBLE);
    this.enTick.setVisibility(View.VISIBLE);
    applyLanguage(0);
  }
  
  public void clickGoodRoad(View view)
  {
    SharedPreferences.Editor editor = this.dataPrefs.edit();
    if (view.isSelected())
    {
      view.setSelected(false);
      editor.putBoolean("road", true);
      // Analytics gets "1" when the switch is turned on and "0" when it is turned off.
      Analytics.logEvent("GR_SWITCH", "1");
    }
    else
    {
      view.setSelected(true);
      editor.putBoolean("road", false);
      Analytics.logEvent("GR_SWITCH", "0");
    }
    editor.commit();
  }
  
  public void clickGoodRoadSetting(View view)
  {
    // The flag is set on every visit, so the next tab switch through saveGoodRoadSetting logs the
    // current selection whether or not anything changed.
    this.contentLayout.removeAllViews();
    this.goodRoadChanged = true;
    // Everything in this block runs only once per activity; later visits reattach the same views,
    // which keep their selection state.
    if (this.goodRoadSettingView == null)
    {
      this.goodRoadPatterns.add(roadPatternFirst);
      this.goodRoadPatterns.add(roadPatternSecond);
      this.goodRoadPatterns.add(roadPatternEleventh);
      this.goodRoadPatterns.add(roadPatternFourth);
      this.goodRoadPatterns.add(roadPatternFifth);
      this.goodRoadPatterns.add(roadPatternSixth);
      this.goodRoadPatterns.add(roadPatternSeventh);
      this.goodRoadPatterns.add(roadPatternEighth);
      this.goodRoadPatterns.add(roadPatternTwelfth);
      this.goodRoadPatterns.add(roadPatternThirteenth);
      LayoutInflater layoutInflater = getLayoutInflater();
      this.goodRoadSettingView = ((RelativeLayout)layoutInflater.inflate(R.layout.set_good_road_sublayout, null));
      this.goodRoadListLayout = ((LinearLayout)this.goodRoadSettingView.findViewById(R.id.goodRoadSettingList));
      this.selectAllIcon = ((MyImageView)this.goodRoadSettingView.findViewById(R.id.selectAllIcon));
      this.allSelectText = ((TextView)this.goodRoadSettingView.findViewById(R.id.allSelectText));
      this.allSelectText.setOnClickListener(new SelectAllClickListener(this));
      this.goodRoadTitle = ((TextView)this.goodRoadSettingView.findViewById(R.id.goodRoadSettingTitle));
      this.goodRoadTitle.setOnClickListener(new GoodRoadTitleClickListener(this));
      int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
      int spacing = (int)getResources().getDimension(R.dimen.unit5);
      // Five items per row
      int itemWidth = (int)((screenWidth - getResources().getDimension(R.dimen.unit165) - spacing * 6) / 5.0F);
      int count = this.goodRoadPatterns.size();
      // This is a ceiling division: ten items give (10 + 4) / 5 = 2 rows, and eleven would give 3.
      this.goodRoadRows = new LinearLayout[(count + 4) / 5];
      this.goodRoadItems = new RelativeLayout[count];
      this.goodRoadSelectIcons = new MyImageView[count];
      // Stays 1 only if every item's preference is true; one deselected item sets it to 0 and
      // hides the select-all mark.
      int allSelected = 1;
      for (int j = 0; j < count; j++)
      {
        // A new horizontal row (orientation 0) starts at indices 0, 5, 10 and so on, with a bottom
        // margin between rows.
        if (j % 5 == 0)
        {
          this.goodRoadRows[(j / 5)] = new LinearLayout(this);
          this.goodRoadRows[(j / 5)].setOrientation(0);
          LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
          rowParams.bottomMargin = ((int)getResources().getDimension(R.dimen.unit20));
          this.goodRoadListLayout.addView(this.goodRoadRows[(j / 5)], rowParams);
        }
        this.goodRoadItems[j] = ((RelativeLayout)layoutInflater.inflate(R.layout.item_good_road_setting, null));
        ((MyImageView)this.goodRoadItems[j].findViewById(R.id.grItemTopBg)).setLayoutParams(new LinearLayout.LayoutParams(itemWidth, (int)(itemWidth * 0.75424F)));
        ((MyImageView)this.goodRoadItems[j].findViewById(R.id.grItemBottomBg)).setLayoutParams(new LinearLayout.LayoutParams(itemWidth, (int)(itemWidth * 0.21186F)));
        // Every inner size and offset is a fixed fraction of itemWidth, so the item scales with
        // the screen; at 138 px the tick box is (int)(138 * 0.16) = 22 px square.
        RelativeLayout.LayoutParams tickParams = new RelativeLayout.LayoutParams((int)(itemWidth * 0.16F), (int)(itemWidth * 0.16F));
        tickParams.setMargins((int)(itemWidth * 0.05F), (int)(itemWidth * 0.77F), 0, (int)(itemWidth * 0.03F));
        ((MyImageView)this.goodRoadItems[j].findViewById(R.id.grItemTickbox)).setLayoutParams(tickParams);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, -2);
        // Only items after the first in a row get the left gap, so a row of five holds four inner
        // gaps.
        if (j % 5 != 0) {
          itemParams.leftMargin = spacing;
        }
        this.goodRoadRows[(j / 5)].addView(this.goodRoadItems[j], itemParams);
        GridBigRoadView roadView = (GridBigRoadView)this.goodRoadItems[j].findViewById(R.id.gridBigRoadView);
        RelativeLayout.LayoutParams roadParams = new RelativeLayout.LayoutParams(itemWidth, 0);
        // Rule 14 with -1 is CENTER_HORIZONTAL set to true; the height of 0 is given here, and the
        // road view sizes its own drawing.
        roadParams.addRule(14, -1);
        roadParams.topMargin = ((int)(itemWidth * 0.03F));
        roadParams.leftMargin = ((int)(itemWidth * 0.03F));
        roadParams.rightMargin = ((int)(itemWidth * 0.04F));
        roadView.setLayoutParams(roadParams);
        roadView.setRoadData((int[][])this.goodRoadPatterns.get(j));
        AutoResizeTextView typeNameView = (AutoResizeTextView)this.goodRoadItems[j].findViewById(R.id.goodRoadTypeName);
        typeNameView.getPaint().setTextSize((int)(itemWidth * 0.12F));
        typeNameView.setText(roadNameIds[j]);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams((int)(itemWidth * 0.7F), (int)(itemWidth * 0.18F));
        nameParams.setMargins((int)(itemWidth * 0.26F), (int)(itemWidth * 0.76F), 0, 0);
        typeNameView.setLayoutParams(nameParams);
        this.goodRoadSelectIcons[j] = ((MyImageView)this.goodRoadItems[j].findViewById(R.id.goodRoadSelect));
        RelativeLayout.LayoutParams selectParams = new RelativeLayout.LayoutParams((int)(itemWidth * 0.25F), (int)(itemWidth * 0.245F));
        selectParams.setMargins((int)(itemWidth * 0.02F), (int)(itemWidth * 0.69F), 0, 0);
        this.goodRoadSelectIcons[j].setLayoutParams(selectParams);
        // The listener gets the index j so it can toggle the matching preference key and select
        // icon.
        this.goodRoadItems[j].setOnClickListener(new GoodRoadItemClickListener(this, j));
        // The stored state decides only the first display; the item click listener changes it
        // after that.
        if (this.dataPrefs.getBoolean(roadPrefKeys[j], true))
        {
          this.goodRoadSelectIcons[j].setVisibility(View.VISIBLE);
        }
        else
        {
          this.goodRoadSelectIcons[j].setVisibility(View.GONE);
          allSelected = 0;
        }
      }
      if (allSelected != 0) {
        this.selectAllIcon.setVisibility(View.VISIBLE);
      } else {
        this.selectAllIcon.setVisibility(View.GONE);
      }
    }
    this.contentLayout.addView(this.goodRoadSettingView, new LinearLayout.LayoutParams(-1, -1));
  }
  
  public void clickHans(View view)
  {
    this.hansBtn.setSelected(true);
    this.hantBtn.setSelected(false);
    this.enBtn.setSelected(false);
    this.hantTick.setVisibility(View.INVISIBLE);
    this.hansTick.setVisibility(View.VISIBLE);
    this.enTick.setVisibility(View.INVISIBLE);
    applyLanguage(1);
  }
  
  public void clickHant(View view)
  {
    this.hansBtn.setSelected(false);
    this.hantBtn.setSelected(true);
    this.enBtn.setSelected(false);
    this.hantTick.setVisibility(View.VISIBLE);
    this.hansTick.setVisibility(View.INVISIBLE);
    this.enTick.setVisibility(View.INVISIBLE);
    applyLanguage(2);
  }
  
  @Override
  public void clickInfo(View view)
  {
    // Opening the info screen from the bottom menu also closes this one; clickRecord does the
    // same.
    super.clickInfo(view);
    finish();
  }
  
  public void clickMusic(View view)
  {
    SharedPreferences.Editor editor = this.dataPrefs.edit();
    if (view.isSelected())
    {
      view.setSelected(false);
      editor.putBoolean("music", true);
      // The choice is committed before playback starts or stops.
      editor.commit();
      AppSession.getAudioPlayer().playMusic();
    }
    else
    {
      view.setSelected(true);
      editor.putBoolean("music", false);
      editor.commit();
      AppSession.getAudioPlayer().stopMusic();
    }
  }
  
  public void clickPush(View view)
  {
    SharedPreferences.Editor editor = this.dataPrefs.edit();
    if (view.isSelected())
    {
      view.setSelected(false);
      editor.putBoolean("push", true);
      Analytics.logEvent("PUSH_SWITCH", "1");
      // The push SDK is resumed or stopped on the application context, so the state outlives this
      // activity.
      JPushInterface.resumePush(getApplicationContext());
    }
    else
    {
      view.setSelected(true);
      editor.putBoolean("push", false);
      Analytics.logEvent("PUSH_SWITCH", "0");
      JPushInterface.stopPush(getApplicationContext());
    }
    editor.commit();
    MessageBoxUserDb userDb = new MessageBoxUserDb(this, "msg_box_user.db");
    String userId = userDb.getUserId();
    String deviceToken = userDb.getDeviceToken();
    userDb.close();
    // Reads back the value just committed, plus the stored language with a default of 1, and sends
    // both with the user id and device token to the server on a background thread.
    boolean pushEnabled = this.dataPrefs.getBoolean("push", true);
    int language = this.dataPrefs.getInt("language", 1);
    new PushSettingThread(this, userId, deviceToken, pushEnabled, language).start();
  }
  
  public void clickROU(View view)
  {
    // Same pattern as clickBAC, bound to the "ROU" key.
    this.contentLayout.removeAllViews();
    if (this.setStakeView == null) {
      this.setStakeView = ((SetStakeView)getLayoutInflater().inflate(R.layout.set_stake_sublayout, null));
    }
    this.contentLayout.addView(this.setStakeView, new LinearLayout.LayoutParams(-1, -1));
    this.setStakeView.bindStakeKey("ROU");
  }
  
  @Override
  public void clickRecord(View view)
  {
    super.clickRecord(view);
    finish();
  }
  
  public void clickSHB(View view)
  {
    // Same pattern as clickBAC, bound to the "SHB" key.
    this.contentLayout.removeAllViews();
    if (this.setStakeView == null) {
      this.setStakeView = ((SetStakeView)getLayoutInflater().inflate(R.layout.set_stake_sublayout, null));
    }
    this.contentLayout.addView(this.setStakeView, new LinearLayout.LayoutParams(-1, -1));
    this.setStakeView.bindStakeKey("SHB");
  }
  
  public void clickSetLanguage(View view)
  {
    this.contentLayout.removeAllViews();
    // Leaving the good-road panel through any tab logs its selection here; clickSetPassword,
    // clickSetSound and clickSetStake do the same.
    saveGoodRoadSetting();
    if (this.setLanguageLayout == null)
    {
      this.setLanguageLayout = ((RelativeLayout)getLayoutInflater().inflate(R.layout.set_language_layout, null));
      this.hantBtn = ((Button)this.setLanguageLayout.findViewById(R.id.set_hant));
      this.hansBtn = ((Button)this.setLanguageLayout.findViewById(R.id.set_hans));
      this.enBtn = ((Button)this.setLanguageLayout.findViewById(R.id.set_en));
      this.hantTick = ((MyImageView)this.setLanguageLayout.findViewById(R.id.set_hant_tick));
      this.hansTick = ((MyImageView)this.setLanguageLayout.findViewById(R.id.set_hans_tick));
      this.enTick = ((MyImageView)this.setLanguageLayout.findViewById(R.id.set_en_tick));
    }
    this.contentLayout.addView(this.setLanguageLayout, new LinearLayout.LayoutParams(-1, -1));
    selectBtn(view);
    // The language is read again each time the panel opens; calling the matching click handler
    // updates the buttons and ticks, and applyLanguage returns early because the code equals
    // currentLanguage. A stored value outside 0 to 2 leaves every button unselected.
    this.dataPrefs = getSharedPreferences("data", MODE_PRIVATE);
    this.currentLanguage = this.dataPrefs.getInt("language", 1);
    if (this.currentLanguage == 0)
    {
      clickEn(null);
      return;
    }
    if (this.currentLanguage == 1)
    {
      clickHans(null);
      return;
    }
    if (this.currentLanguage == 2)
    {
      clickHant(null);
      return;
    }
  }
  
  public void clickSetPassword(View view)
  {
    this.contentLayout.removeAllViews();
    saveGoodRoadSetting();
    if (this.setPasswordLayout == null)
    {
      this.setPasswordLayout = ((RelativeLayout)getLayoutInflater().inflate(R.layout.set_password_layout, null));
      this.loginTypeBtn = ((Button)this.setPasswordLayout.findViewById(R.id.login_type_btn));
      // The saved login type decides the button's first state; setDefaultLoginType flips it after
      // that.
      if (getSharedPreferences("talrara", MODE_PRIVATE).getBoolean("defaulLoginType", false)) {
        this.loginTypeBtn.setSelected(true);
      } else {
        this.loginTypeBtn.setSelected(false);
      }
    }
    ((Button)this.setPasswordLayout.findViewById(R.id.set_text_pw)).setVisibility(View.GONE);
    View unlockContainer = this.setPasswordLayout.findViewById(R.id.unlockSwitchContainer);
    // The unlock switch stays invisible until the result for the current account comes back
    // through UnlockSwitchCallback, posted on the UI thread.
    unlockContainer.setVisibility(View.INVISIBLE);
    LoginActivity.postResultOnUi(this, AppSession.getInstance().account, new UnlockSwitchCallback(this, unlockContainer));
    // Created once here; the password handlers below need it already set.
    if (this.passwordCallback == null) {
      this.passwordCallback = new SettingPasswordCallback(this);
    }
    this.contentLayout.addView(this.setPasswordLayout, new LinearLayout.LayoutParams(-1, -1));
    selectBtn(view);
    // The panel always opens on the gesture password view.
    clickChangeGesturePasswd(null);
  }
  
  public void clickSetSound(View view)
  {
    boolean bool = true;
    this.contentLayout.removeAllViews();
    saveGoodRoadSetting();
    if (this.setOtherLayout == null)
    {
      this.setOtherLayout = ((RelativeLayout)getLayoutInflater().inflate(R.layout.set_other_layout, null));
      this.goodRoadLayer = ((LinearLayout)this.setOtherLayout.findViewById(R.id.set_good_road_layer));
      if ((AppSession.getInstance().config != null) && (!AppSession.getInstance().config.goodRoadEnabled)) {
        this.goodRoadLayer.setVisibility(View.GONE);
      }
      this.effectBtn = ((Button)this.setOtherLayout.findViewById(R.id.setEffectBtn));
      this.musicBtn = ((Button)this.setOtherLayout.findViewById(R.id.setMusicBtn));
      // The effect and music defaults are false, so with no stored value these buttons show as
      // selected, which means off; video, push and road default to true and show as on.
      this.effectBtn.setSelected(!this.dataPrefs.getBoolean("effect", false));
      this.musicBtn.setSelected(!this.dataPrefs.getBoolean("music", false));
      this.videoBtn = ((Button)this.setOtherLayout.findViewById(R.id.setVideoBtn));
      this.pushBtn = ((Button)this.setOtherLayout.findViewById(R.id.setPushBtn));
      this.goodRoadBtn = ((Button)this.setOtherLayout.findViewById(R.id.setGoodRoadBtn));
      this.videoBtn.setSelected(!this.dataPrefs.getBoolean("video", true));
      this.pushBtn.setSelected(!this.dataPrefs.getBoolean("push", true));
      // Equivalent to !getBoolean("road", true), so the road switch follows the same
      // selected-means-off rule.
      this.goodRoadBtn.setSelected(this.dataPrefs.getBoolean("road", true) ? false : bool);
      this.volumeValueText = ((TextView)this.setOtherLayout.findViewById(R.id.volume_value));
      this.volumeSeekBar = ((SeekBar)this.setOtherLayout.findViewById(R.id.volumeSeekBar));
      this.volumeSeekBar.setMax(100);
      // The volume lives in the "talrara" file as a float from 0 to 1, while the bar runs from 0
      // to 100.
      SharedPreferences sharedPreferences = getSharedPreferences("talrara", MODE_PRIVATE);
      float volume = sharedPreferences.getFloat("volume", 0.5F);
      // Zero, negative or above-1 values fall back to 0.5; a stored 0.37 shows as progress 37 and
      // the text "37".
      if ((volume <= 0.0F) || (volume > 1.0F)) {
        volume = 0.5F;
      }
      this.volumeSeekBar.setProgress((int)(volume * 100.0F));
      this.volumeValueText.setText("" + (int)(volume * 100.0F));
      // VolumeSeekBarListener gets the "talrara" preferences so it can store new values there.
      this.volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, sharedPreferences));
    }
    this.contentLayout.addView(this.setOtherLayout, new LinearLayout.LayoutParams(-1, -1));
    selectBtn(view);
  }
  
  public void clickSetStake(View view)
  {
    this.contentLayout.removeAllViews();
    saveGoodRoadSetting();
    if (this.setStakeLayout == null) {
      this.setStakeLayout = ((RelativeLayout)getLayoutInflater().inflate(R.layout.set_stake_layout, null));
    }
    this.contentLayout.addView(this.setStakeLayout, new LinearLayout.LayoutParams(-1, -1));
    selectBtn(view);
  }
  
  /**
   * Sends only when a stake view is open with loaded values and a non-empty selection; otherwise
   * the tap does nothing. The reply arrives as REQ_CMD_PLAYER_SET_CHIP_R in receiveMessage.
   */
  public void clickSetStakeSubmit(View view)
  {
    if ((this.setStakeView != null) && (this.setStakeView.stakeValues != null))
    {
      String stakes = this.setStakeView.getSelectedStakes();
      if ((stakes != null) && (stakes.length() > 0))
      {
        Log.i("", "setStakeView.gameType: " + this.setStakeView.stakeKey + " playerchip: " + stakes);
        try
        {
          sendCommand(ApiRequests.setStakes(this.setStakeView.stakeKey, stakes));
          Analytics.logEvent("SET_CHIPSET", this.setStakeView.stakeKey + ":" + stakes);
        }
        catch (Exception e) {
          // A failure while building or sending the request shows a generic error toast, and the
          // analytics event is then not logged.
          Toast.makeText(this, R.string.error_code_26, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }
  
  /**
   * Empty on purpose: the settings icon in the bottom menu does nothing while this screen is
   * already showing.
   */
  @Override
  public void clickSetting(View view) {}
  
  public void clickVideo(View view)
  {
    SharedPreferences.Editor editor = this.dataPrefs.edit();
    if (view.isSelected())
    {
      view.setSelected(false);
      editor.putBoolean("video", true);
      Analytics.logEvent("VIDEO_SWITCH", "1");
    }
    else
    {
      view.setSelected(true);
      editor.putBoolean("video", false);
      Analytics.logEvent("VIDEO_SWITCH", "0");
    }
    editor.commit();
  }
  
  @Override
  public void finish()
  {
    // Stops the stake view's pending retries before the screen closes; onDestroy repeats this for
    // the case where the activity is destroyed without finish.
    if (this.setStakeView != null) {
      this.setStakeView.cancelRetry();
    }
    super.finish();
  }
  
  @Override
  public void onBackPressed()
  {
    // The back key goes through the bottom menu's back handler rather than the default close.
    clickBack(null);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_setting);
    setMenuIcons(new int[] { IconState.INFO, IconState.RECORD, IconState.SETTING, IconState.BACK });
    this.contentLayout = ((LinearLayout)findViewById(R.id.contentLayout));
    this.setStakeBtn = ((Button)findViewById(R.id.setStakeBtn));
    this.setLanguageBtn = ((Button)findViewById(R.id.setLanguageBtn));
    this.setPasswordBtn = ((Button)findViewById(R.id.setPasswordBtn));
    this.setSoundBtn = ((Button)findViewById(R.id.setSoundBtn));
    // When the session hides passwords, the password tab is removed, so clickSetPassword cannot be
    // reached from the tabs.
    if (AppSession.getInstance().isPasswordHidden()) {
      this.setPasswordBtn.setVisibility(View.GONE);
    }
    // The stakes tab opens first. Its saveGoodRoadSetting call logs nothing yet because
    // goodRoadChanged starts false, and it does not need dataPrefs, which is set further down.
    clickSetStake(this.setStakeBtn);
    boolean hideLanguage = false;
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      hideLanguage = extras.getBoolean("hideLanguage", false);
    }
    if (hideLanguage) {
      this.setLanguageBtn.setVisibility(View.GONE);
    }
    this.dataPrefs = getSharedPreferences("data", MODE_PRIVATE);
    // Marks which bottom-menu entry is highlighted before setupBottomMenu draws the menu.
    this.selectedMenu = 1;
    setupBottomMenu();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.setStakeView != null) {
      this.setStakeView.cancelRetry();
    }
    // The cached bitmap is recycled once and the field cleared, so a second pass does not touch a
    // recycled bitmap.
    if (this.cachedBitmap != null)
    {
      if (!this.cachedBitmap.isRecycled()) {
        this.cachedBitmap.recycle();
      }
      this.cachedBitmap = null;
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    refreshBottomMenu();
    Log.i("", "NewSetting onResume");
  }
  
  public void selectBtn(View view)
  {
    // Clears all four tab buttons, then selects the given one. The view must be a non-null Button,
    // or the cast and call below throw.
    this.setStakeBtn.setSelected(false);
    this.setLanguageBtn.setSelected(false);
    this.setPasswordBtn.setSelected(false);
    this.setSoundBtn.setSelected(false);
    ((Button)view).setSelected(true);
  }
  
  /**
   * This preference lives in the "talrara" file, not "data", and is read under the key spelled
   * "defaulLoginType".
   */
  public void setDefaultLoginType(View view)
  {
    SharedPreferences.Editor editor = getSharedPreferences("talrara", MODE_PRIVATE).edit();
    // The button's selected state is the source of truth: each tap flips it and stores the new
    // value.
    if (!this.loginTypeBtn.isSelected())
    {
      this.loginTypeBtn.setSelected(true);
      editor.putBoolean("defaulLoginType", true);
    }
    else
    {
      this.loginTypeBtn.setSelected(false);
      editor.putBoolean("defaulLoginType", false);
    }
    editor.commit();
  }
  
  /**
   * Returns from a stake sub-panel to the stake overview by running the normal tab switch with the
   * stakes button.
   */
  public void setStakeBack(View view)
  {
    clickSetStake(this.setStakeBtn);
  }
}
