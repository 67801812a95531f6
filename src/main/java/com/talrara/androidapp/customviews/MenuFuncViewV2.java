/*
 * Builds a drawer-style function menu. It inflates the menu_function_v2 layout into itself, looks
 * up its child views, wires the back button, and then fills the function list from an array of
 * item ids through a FuncListAdapter. initView and reinflate do the same lookup, so every view
 * field points into the most recently inflated layout. show and hide swap visibility using the v2
 * show and hide animations, and hide hands completion to a HideAnimListener.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.adapters.FuncListAdapter;
import com.talrara.androidapp.lobby.ProfileView;
import com.talrara.androidapp.lobby.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuFuncViewV2 extends MenuFuncView {
	protected FuncListAdapter adapter2;
	View.OnClickListener clickListener = null;
	private View logoContainer;
	private ProfileView profileView;
	private View titleContainer;
	private ImageButton backButton;

	public MenuFuncViewV2(Context con, AttributeSet attrs) {
		super(con, attrs);
	}

	@Override
	protected final void initView() {
		// The layout is inflated with a null parent and then added, so its root becomes this
		// view's child; the title container starts GONE.
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuFuncView = layoutInflater.inflate(R.layout.menu_function_v2, null);
		this.addView(menuFuncView);

		logoContainer = menuFuncView.findViewById(R.id.logoContainer);
		profileView = (ProfileView) menuFuncView.findViewById(R.id.profileView);
		titleContainer = menuFuncView.findViewById(R.id.drawerMenuTitleContainer);
		funcList = (ListView) menuFuncView.findViewById(R.id.funcList);
		backButton = (ImageButton) menuFuncView.findViewById(R.id.drawerMenuBackButton);
		backButton.setOnClickListener(new BackClickListener(this));
		titleContainer.setVisibility(View.GONE);
	}

	@Override
	public final void setItems(int[] items) {
		List<MenuItem> datalist = new ArrayList<MenuItem>();
		for (int i = 0; i < items.length; i++) {
			datalist.add(MenuItem.forId(items[i]));

		}
		Log.d("", "MenuFunc items length:" + datalist.size());
		adapter2 = new FuncListAdapter(context, datalist);
		funcList.setAdapter(adapter2);
		funcList.setOnItemClickListener(new ItemClickListener(this) );

	}

	/**
	 * Removing all children before inflating keeps only one copy of the layout inside this view;
	 * without it each call would stack another copy.
	 */
	@Override
	public final void reinflate() {
		// All view fields are looked up again here so they refer to the views from this inflate.
		this.removeAllViews();
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuFuncView = layoutInflater.inflate(R.layout.menu_function_v2, null);
		this.addView(menuFuncView);

		logoContainer = menuFuncView.findViewById(R.id.logoContainer);
		profileView = (ProfileView) menuFuncView.findViewById(R.id.profileView);
		titleContainer = menuFuncView.findViewById(R.id.drawerMenuTitleContainer);
		funcList = (ListView) menuFuncView.findViewById(R.id.funcList);
		backButton = (ImageButton) menuFuncView.findViewById(R.id.drawerMenuBackButton);
		backButton.setOnClickListener(new BackClickListener(this));
		titleContainer.setVisibility(View.GONE);
	}

	@Override
	public final void hide() {
		// The animation runs only while the menu is visible, so calling hide on a hidden menu does
		// nothing.
		if (this.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.menu_hide_anim_v2);
			this.setAnimation(anim);
			anim.setAnimationListener(new HideAnimListener(this));
			anim.startNow();
		}
	}

	@Override
	public final void show() {
		// Visibility is set before the animation starts so that the show animation can be drawn;
		// unlike hide, this runs even when the menu is already visible.
		this.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.menu_show_anim_v2);
		this.setAnimation(anim);
		anim.startNow();
	}
}
