package com.talrara.androidapp.lobby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.AutoResizeTextView;
import com.talrara.androidapp.customviews.DropDownPanel;
import com.talrara.androidapp.session.AppSession;

/**
 * 遊戲/大廳 TitleBar
 */
public class AGTitleBar extends RelativeLayout {
	// UI Objects
	private View titleBarView;
	private ImageView backgroundImage, titleIcon;
	private TextView titleLabel, subTitleLabel;
	private TextView grSwitchTitle;
	TextView grSwitchOn,grSwitchOff;
	private LinearLayout customSwitch;
	private ProfileView profileView;
	public View.OnClickListener backClickListener, menuFuncClickListener, profileClickListener, dropDownCallback, msgBoxClickListener;
	private RelativeLayout msgBoxContainer;
	private Button msgBoxButton;
	private TextView msgBoxNum;
	
	private ImageButton menuBackButton,menuFuncButton;
	private FrameLayout backBtnClickLayer;
	View dropDownButton;
	LinearLayout dropDownContainer;
	private DropDownPanel dropDownPanel;
	private TextView dropDownTitle;
	boolean dropDownShown = false;
	
	private boolean showMsgBox = false;

	/**
	 * Created once per bar. It is registered in onAttachedToWindow and unregistered in
	 * onDetachedFromWindow, so broadcasts sent while the bar is detached are not received.
	 */
	private BroadcastReceiver unreadMailReceiver = new UnreadMailReceiver(this);
	TitleBarCallback titleBarCallback = null;
	Context context;

	public AGTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the layout_ attributes on the layout's root are ignored.
		// addView below attaches it with RelativeLayout's default wrap_content params.
		titleBarView = inflater.inflate(R.layout.menu_bottom_new_v2, null, false);
		
		backgroundImage = (ImageView) titleBarView.findViewById(R.id.backgroundImage);
		titleIcon = (ImageView) titleBarView.findViewById(R.id.titleIcon);
		titleLabel = (TextView) titleBarView.findViewById(R.id.titleLabel);
		subTitleLabel = (TextView) titleBarView.findViewById(R.id.subTitleLabel);
		
		profileView = (ProfileView) titleBarView.findViewById(R.id.profileView);
		backBtnClickLayer = (FrameLayout) titleBarView.findViewById(R.id.backBtnClickLayer);
		menuBackButton = (ImageButton) titleBarView.findViewById(R.id.menuBackBtn);
		menuFuncButton = (ImageButton) titleBarView.findViewById(R.id.menuFuncBtn);
		
		customSwitch = (LinearLayout) titleBarView.findViewById(R.id.customSwitch);
		grSwitchTitle = (TextView) titleBarView.findViewById(R.id.grSwitchTitle);
		grSwitchOn = (TextView) titleBarView.findViewById(R.id.grSwitchOn);
		grSwitchOff = (TextView) titleBarView.findViewById(R.id.grSwitchOff);
		
		msgBoxContainer = (RelativeLayout) titleBarView.findViewById(R.id.msgBoxContainer);
		msgBoxButton = (Button) titleBarView.findViewById(R.id.msgBoxButton);
		msgBoxNum = (TextView) titleBarView.findViewById(R.id.msgBoxNum);
		
		backBtnClickLayer.setOnClickListener(new BackClickListener(this));
		menuFuncButton.setOnClickListener(new MenuFuncClickListener(this));
		profileView.profileClickListener = new ProfileClickListener(this);
		msgBoxButton.setOnClickListener(new MsgBoxClickListener(this));
		addView(titleBarView);
		
		customSwitch.setOnClickListener(new SwitchClickListener(this));
		
		// Initial state: empty title, plain subtitle and a hidden switch. The unread-count task
		// already starts here, from the constructor.
		setTitle("");
		setSubTitle("", null);
		refreshProfile();
		refreshUnreadCount();
		updateSwitch(null, false);
	}
	
	/**
	 * showBtn decides which of the On/Off labels is visible, and exactly one of them always is.
	 * The listener is not stored; a null listener only hides the whole switch.
	 */
	private void updateSwitch(TitleBarCallback listener, boolean showBtn) {
		if (showBtn) {
			grSwitchOn.setVisibility(View.VISIBLE);
			grSwitchOff.setVisibility(View.GONE);
		} else {
			grSwitchOn.setVisibility(View.GONE);
			grSwitchOff.setVisibility(View.VISIBLE);
		}
		
		if (listener != null) {
			customSwitch.setVisibility(View.VISIBLE);
		} else {
			customSwitch.setVisibility(View.GONE);
		}
	}
	
	final void refreshUnreadCount() {
		// Uses the thread pool instead of AsyncTask's serial default, so it does not queue behind
		// other tasks. Every call starts a new task.
		new UnreadCountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public final void refreshProfile() {
		// Any exception, such as a null session user, is swallowed and leaves the profile texts as
		// they were.
		try {
			setProfileAccount(AppSession.getInstance().user.account);
			
			String balanceStr = AppSession.getInstance().user.balance;
			
			// When a wallet exists, its balance takes precedence over the user balance.
			if (AppSession.getInstance().wallet != null) balanceStr = AppSession.getInstance().wallet.balance;
			
			setProfileBalance(balanceStr);
		} catch (Exception e) {}
	}

	public final void setMsgBoxNum(int unreadCount) {
		profileView.hideMessageImage();
		
		// While the message box is not enabled through showMsgBox(), the count is ignored and the
		// container stays hidden.
		if (!showMsgBox) {
			msgBoxContainer.setVisibility(View.GONE);

		} else {
			if (profileView != null && unreadCount > 0) {
				msgBoxNum.setVisibility(View.VISIBLE);
				msgBoxNum.setText(String.valueOf(unreadCount));
			} else {
				// A count of zero or below hides the badge and resets its text to "0".
				msgBoxNum.setVisibility(View.GONE);
				msgBoxNum.setText("0");
			}
		}
	}

	public final void setCallback(TitleBarCallback l) {
		titleBarCallback = l;
	}
	
	public final void setSwitch(TitleBarCallback listener, boolean switchStatus) {
		grSwitchTitle.setText(R.string.good_road_sorting);
		
		updateSwitch(listener, switchStatus);
	}
	
	public final void setTitle(String title) {
		if (title == null)
			titleLabel.setText("");
		else
			titleLabel.setText(title);
	}

	/**
	 * With a listener, the subtitle is wrapped in an anchor so it renders as a link. The href does
	 * nothing; the click goes to the listener. The text is inserted unescaped, so any markup in it
	 * is interpreted by Html.fromHtml. A null subtitle shows empty text in both branches.
	 */
	public final void setSubTitle(String subtitle, View.OnClickListener l) {
		if (l != null) {
			subTitleLabel.setOnClickListener(l);
			if (subtitle == null)
				subTitleLabel.setText("");
			else {
				subtitle = String.format("<a href=\"javascript:void(0);\">%s</a>", subtitle);
				subTitleLabel.setText(Html.fromHtml(subtitle));
			}
		} else {
			if (subtitle == null)
				subTitleLabel.setText("");
			else
				subTitleLabel.setText(subtitle);
		}
	}

	public final void setSubTitle(String subtitle) {
		setSubTitle(subtitle, null);
	}

	public final void hideBackground() {
		if (titleBarView != null && backgroundImage != null) {
			titleBarView.setBackgroundResource(R.drawable.transparent_title_background);
			backgroundImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 設定帳戶標籤內容
	 * 
	 * @param accountValue
	 */
	public final void setProfileAccount(String accountValue) {
		if (profileView != null)
			profileView.setAccount(accountValue);
	}
	
	/**
	 * Acts only when the panel exists, is idle, and is shown. Passing isClearText true suppresses
	 * the callback.
	 */
	public final void closeDropDown(boolean isClearText) {
		if (dropDownPanel != null && dropDownPanel.isIdle()) {
			if (dropDownShown) {
				dropDownPanel.collapse();
				dropDownShown = false;					
				if (dropDownCallback != null && !isClearText) dropDownCallback.onClick(dropDownContainer);
			}
		}
	}
	
	public final void openDropDown() {
		if (dropDownPanel != null && dropDownPanel.isIdle()) {
			if (!dropDownShown) {
				// The container was added to the parent after its siblings were already laid out;
				// bringToFront makes it draw above them.
				dropDownContainer.bringToFront();
				dropDownContainer.setVisibility(VISIBLE);				
				dropDownShown = true;
				dropDownPanel.expand();
				// The same callback fires on open and on close, always with the container as its
				// view.
				if (dropDownCallback != null) dropDownCallback.onClick(dropDownContainer);
			}
		}
	}

	/**
	 * Only the first call builds the drop-down. Later calls are ignored, including a new callback.
	 * The height is one unit20 row per item, truncated to int before multiplying: three items give
	 * 3 × (int) unit20. With no items it falls back to unit120.
	 */
	public final void setDropDownItems(String[] menus, View.OnClickListener callback) {
		if (dropDownButton == null) {
			int dropDownHeight = (int) getResources().getDimension(R.dimen.unit120);
			
			if (menus != null && menus.length > 0)
				dropDownHeight = (int) getResources().getDimension(R.dimen.unit20) * menus.length;
			dropDownCallback = callback;
			dropDownButton = findViewById(R.id.dropDownButton);
			dropDownButton.setVisibility(View.VISIBLE);
			
			dropDownTitle = (TextView) findViewById(R.id.dropDownTitle);
			dropDownTitle.setVisibility(View.VISIBLE);
			
			dropDownPanel = new DropDownPanel(getContext(), dropDownHeight);
			dropDownContainer = new LinearLayout(getContext());
			((ViewGroup) getParent()).addView(dropDownContainer, new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.unit120), dropDownHeight));
			
			float height = getResources().getDimension(R.dimen.unit20);
			
			// Positioning waits 100 ms for layout. Until openDropDown() runs, the container stays
			// invisible.
			dropDownContainer.postDelayed(new DropDownPositionTask(this), 100);
			dropDownContainer.setVisibility(View.INVISIBLE);
			dropDownContainer.addView(dropDownPanel, new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.unit120), dropDownHeight));
			
			final AutoResizeTextView[] menuItems = new AutoResizeTextView[menus.length];
			
			for (int i=0;i<menuItems.length;i++) {
				menuItems[i] = new AutoResizeTextView(getContext());
				menuItems[i].setTextColor(getResources().getColor(R.color.game_limit_text_color));
				menuItems[i].setSingleLine();
				menuItems[i].setPadding((int) getResources().getDimension(R.dimen.unit05), 0, 0, 0);
				menuItems[i].setGravity(Gravity.LEFT);
				menuItems[i].setText(menus[i]);
				menuItems[i].setBackgroundColor(Color.parseColor("#90000000"));
				dropDownPanel.addView(menuItems[i], new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.unit120), (int) getResources().getDimension(R.dimen.unit20)));
				menuItems[i].setOnClickListener(new DropDownItemClickListener(this));
			}
					
			dropDownButton.setOnClickListener(new DropDownButtonClickListener(this));
		}
	}

	public final void showMsgBox() {
		showMsgBox = true;
		refreshUnreadCount();
	}

	/**
	 * 設定餘額標籤內容
	 * 
	 * @param balanceValue
	 */
	public final void setProfileBalance(String balanceValue) {
		if (profileView != null)
			profileView.setBalance(balanceValue);
	}

	private LayoutInflater inflater;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The action string must match the sender's exactly, spelling included.
		LocalBroadcastManager.getInstance(context).registerReceiver(unreadMailReceiver, new IntentFilter("boardcast.event.unread.mail.change"));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(unreadMailReceiver);		
	}
}
