/*
 * Builds and drives the lobby's slide-in drawer menu: it inflates the drawer layout, builds a
 * top-level list of function entries from the session's game URLs and login state, and animates
 * the drawer's width on show and hide. Submenus are kept as a stack of item arrays in menuLevels
 * keyed by depth. pushMenuItems and popMenuItems move level up and down that stack, showMenuItems
 * puts an array into the list, and setMenuLevel switches the header between the logo and the title
 * bar. buildMenu must run before showMenu, since showMenu reads depth 0 from menuLevels; initView
 * calls it.
 */
package com.talrara.androidapp.lobby;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.adapters.FuncListAdapter;
import com.talrara.androidapp.customviews.IconState;
import com.talrara.androidapp.customviews.MenuFuncView;
import com.talrara.androidapp.locus.StringUtil;
import com.talrara.androidapp.session.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽屉選單
 */
public class DrawerMenu extends MenuFuncView {
	private ImageButton drawerMenuBackButton;
	private Button dismissButton;
	TextView drawerMenuTitle;
	private View drawerMenuTitleContainer, logoContainer;
	View menuContainer;
	private ProfileView profileView;

	protected FuncListAdapter menuAdapter;

	View.OnClickListener clickListener = null;
	/**
	 * Maps an Integer depth to the MenuItem[] shown at that depth, where depth 0 is the main menu;
	 * buildMenu replaces the whole map.
	 */
	Map menuLevels;

	/**
	 * Current submenu depth, where 0 is the main menu; push raises it, pop lowers it but never
	 * below 0, and hideMenu and buildMenu reset it.
	 */
	int level = 0;

	public DrawerMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 設定選單層級 若為0則回到主選單
	 * 
	 * @param level
	 */
	public final void setMenuLevel(int level) {
		this.level = level;
		// Both containers are found only in initView, so before that call only the level is stored
		// and the header is left as it is.
		if (logoContainer != null && drawerMenuTitleContainer != null) {
			// Any depth above 0 shows the title bar in place of the logo; the profile view is
			// hidden at every depth.
			if (level > 0) {
				logoContainer.setVisibility(View.GONE);
				profileView.setVisibility(View.GONE);
				drawerMenuTitleContainer.setVisibility(View.VISIBLE);
			} else {
				logoContainer.setVisibility(View.VISIBLE);
				profileView.setVisibility(View.GONE);
				drawerMenuTitleContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 設定指定功能項目是否啟用
	 * 
	 * @param enabled
	 * @param item
	 */
	public final void setItemState(boolean enabled, int item) {
		// Does nothing before the first showMenuItems or showMenu call, because the adapter is
		// only created in setMenuItems.
		if (menuAdapter == null || menuAdapter.items == null)
			return;
		// Only the first item with a matching funcId is changed; this updates the item object, and
		// the list is not redrawn here.
		for (Object o : menuAdapter.items) {
			MenuItem i = (MenuItem) o;
			if (i.funcId == item) {
				i.enabled = enabled;
				break;
			}
		}
	}

	static void showMenuItems(DrawerMenu menu, MenuItem[] items) {
		menu.setMenuItems(items);
	}

	/**
	 * 將項目存為新的下一層選單，並回傳新的層級
	 */
	static int pushMenuItems(DrawerMenu menu, MenuItem[] items) {
		// The depth is raised before storing, so pushing from the main menu stores the items under
		// key 1 and returns 1.
		menu.level++;
		menu.menuLevels.put(menu.level, items);
		return menu.level;
	}

	/**
	 * 回到上一層選單，並回傳該層項目的複本
	 */
	static MenuItem[] popMenuItems(DrawerMenu menu) {
		MenuItem[] items = new MenuItem[0];
		// At depth 0 the level stays 0, so popping from the main menu returns a copy of the main
		// menu items.
		if (menu.level > 0)
			menu.level--;
		// The result is never null: a depth with nothing stored gives an empty array, which
		// setMenuItems takes as an empty list.
		MenuItem[] stored = (MenuItem[]) menu.menuLevels.get(menu.level);
		if (stored != null) {
			// Only the array is new; its elements are the same MenuItem objects as in the stored
			// array.
			items = new MenuItem[stored.length];
			for (int i = 0; i < stored.length; i++)
				items[i] = stored[i];
		}
		return items;
	}

	private void setMenuItems(MenuItem[] args) {
		ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
		// Throws if args is null; callers pass arrays from menuLevels, pop results or buildMenu.
		for (MenuItem menuItem : args)
			menuItems.add(menuItem);
		Log.d("", "MenuFunc items length:" + menuItems.size());
		// Each call builds a new adapter, so item states set with setItemState on the old adapter
		// are not carried over.
		menuAdapter = new FuncListAdapter(context, menuItems);
		menuAdapter.callback = new DrawerItemCallback(this);
		funcList.setAdapter(menuAdapter);
		funcList.setOnItemClickListener(new DrawerItemClickListener(this));
	}

	@Override
	protected final void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.menu_function_v2, null);
		addView(menuView);
		// A clickable root and inflated view take touches themselves, so taps on empty parts of
		// the drawer do not reach the views underneath.
		setClickable(true);
		menuView.setClickable(true);
		
		dismissButton = (Button) menuView.findViewById(R.id.dismissButton);
		menuContainer = menuView.findViewById(R.id.menuContainer);
		funcList = (ListView) menuView.findViewById(R.id.funcList);
		logoContainer = menuView.findViewById(R.id.logoContainer);
		profileView = (ProfileView) menuView.findViewById(R.id.profileView);
		drawerMenuTitleContainer = menuView.findViewById(R.id.drawerMenuTitleContainer);
		drawerMenuTitle = (TextView) menuView.findViewById(R.id.drawerMenuTitle);
		drawerMenuBackButton = (ImageButton) menuView.findViewById(R.id.drawerMenuBackButton);
		drawerMenuBackButton.setOnClickListener(new DrawerBackClickListener(this));
		// Starts in main menu mode with the title bar hidden, before buildMenu sets the level to
		// 0.
		drawerMenuTitleContainer.setVisibility(View.GONE);
		dismissButton.setOnClickListener(new DrawerDismissClickListener(this));
		// The first build leaves out the stake entry; callers can call buildMenu(true) again to
		// add it.
		buildMenu(false);
	}

	private void animateWidth(float width, boolean reverse, Animator.AnimatorListener l) {
		ValueAnimator animator;
		// reverse animates from width down to 0, otherwise from 0 up to width; if the container
		// has not been measured yet, width is 0 and both ends are 0.
		if (reverse)
			animator = ValueAnimator.ofFloat(width, 0f);
		else
			animator = ValueAnimator.ofFloat(0f, width);
		
		animator.setDuration(200);
		animator.setTarget(menuContainer);
		// The update listener receives the full width as well as each animated value.
		animator.addUpdateListener(new DrawerWidthUpdateListener(this, width));
		if (l != null)
			animator.addListener(l);
		animator.start();
	}

	@Override
	public final void rebuildView() {
		// Re-inflating rebuilds the menu from scratch, so pushed submenu levels are dropped and
		// the depth returns to 0.
		removeAllViews();
		initView();
	}

	@Override
	public final void setMenuShown(boolean show) {
	}

	@Override
	public final void setGoodRoadIdList(int[] grIdList) {
    }
	
	public final void buildMenu(boolean stake) {
		boolean showInstant = false;
		boolean showElectronic = false;
		boolean showCaiPiao = false;
		boolean showSports = false;
		
		// In the layout editor there is no session, so sports, instant and electronic are forced
		// on; electronic alone is enough for the lottery entry.
		if (isInEditMode()) {
			showInstant = true;
			showElectronic = true;
			showSports = true;
		} else {
			if (AppSession.getInstance().gameUrls != null && !StringUtil.isEmpty(AppSession.getInstance().gameUrls.sportsUrl)) {
				showSports = true;
			} else {
				showSports = false;
			}
			
			// Either the main or the alternate instant URL is enough to show the instant service
			// entry.
			if (AppSession.getInstance().gameUrls != null && (!StringUtil.isEmpty(AppSession.getInstance().gameUrls.instantUrl) || !StringUtil.isEmpty(AppSession.getInstance().gameUrls.instantAltUrl))) {
				showInstant = true;
			} else {
				showInstant = false;
			}
			
			if (AppSession.getInstance().gameUrls != null && !StringUtil.isEmpty(AppSession.getInstance().gameUrls.electronicUrl)) {
				showElectronic = true;
			} else {
				showElectronic = false;
			}
			
			if (AppSession.getInstance().gameUrls != null && !StringUtil.isEmpty(AppSession.getInstance().gameUrls.lotteryUrl)) {
				showCaiPiao = true;
			} else {
				showCaiPiao = false;
			}
		}
		
		// The instant and lottery entries carry these arrays as their submenus.
		MenuItem[] itemsInstant = { 
				MenuItem.create(IconState.INSTANT_MAIN, null),
				MenuItem.create(IconState.INSTANT_EXTRA, null),
		};
		
		MenuItem[] itemsCaiPiao = { 
				MenuItem.create(IconState.LOTTERY_MAIN, null),
				MenuItem.create(IconState.LOTTERY_EXTRA, null),
		};
		
		// Order here is display order. For example, with stake false, only a sports URL, and no
		// team: INSTANT, ELECTRONIC, TABLE_GAMES, SELF_SERVICE, SPORTS.
		List<MenuItem> items = new ArrayList<MenuItem>();

		if (stake)
			items.add(MenuItem.create(IconState.STAKE, null));
		
		items.add(MenuItem.create(IconState.INSTANT, itemsInstant));
		items.add(MenuItem.create(IconState.ELECTRONIC, null));
		items.add(MenuItem.create(IconState.TABLE_GAMES, null));
		
		if (showInstant)
			items.add(MenuItem.create(IconState.INSTANT_SERVICE, null));
		
		// One shared entry: an electronic URL or a lottery URL alone is enough to show it.
		if (showElectronic || showCaiPiao)
			items.add(MenuItem.create(IconState.LOTTERY, itemsCaiPiao));
			
		items.add(MenuItem.create(IconState.SELF_SERVICE, null));
		
		if (showSports) 
			items.add(MenuItem.create(IconState.SPORTS, null));

		String team = null;
		if (AppSession.getInstance().agentInfo != null)
			team = AppSession.getInstance().agentInfo.team;
		// The team entry needs both a logged-in session and a non-empty team on the agent info.
		if (AppSession.isLoggedIn() && !StringUtil.isEmpty(team))
			items.add(MenuItem.create(IconState.TEAM, null));

		MenuItem[] args = new MenuItem[items.size()];
		items.toArray(args);
		// A new map discards any submenus pushed earlier, so only the fresh main menu remains at
		// depth 0.
		menuLevels = new HashMap();
		menuLevels.put(0, args);

		setMenuLevel(0);
	}

	@Override
	public final void hideMenu() {
		level = 0;
		// The level is reset without clearing menuLevels; the animation runs from 0 up to the
		// measured width.
		animateWidth(menuContainer.getMeasuredWidth(), false, new DrawerHideListener(this));
	}

	@Override
	public final void showMenu() {
		// Always reopens at the main menu, whatever depth the drawer was at when it was hidden.
		setMenuItems((MenuItem[]) menuLevels.get(0));
		setMenuLevel(0);
		setVisibility(View.VISIBLE);
		// Animates from the measured width down to 0.
		animateWidth(menuContainer.getMeasuredWidth(), true, null);
	}
}
