/*
 * A sliding function menu backed by a ListView inflated from menu_function. setItems builds the
 * rows and must run before setSecondItemSelected, which reads the adapter. reinflate replaces the
 * list view without an adapter, so setItems is needed again after it. show and hide toggle
 * visibility with an animation, and any touch that reaches this layout hides it.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.adapter.MenuFuncAdapter;
import com.talrara.androidapp.lobby.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuFuncView extends RelativeLayout {
  protected final Context context;

  protected ListView funcList;
  protected MenuFuncAdapter adapter;

  public MenuFuncView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  protected void initView() {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The layout is inflated without a parent and then added, so its root layout params are not
    // resolved against this view.
    View parent = inflater.inflate(R.layout.menu_function, null);
    this.addView(parent);
    funcList = (ListView) parent.findViewById(R.id.funcList);
  }

  public MenuFuncListener listener;

  public final void setListener(MenuFuncListener l) {
    this.listener = l;
  }

  public void setSecondItemSelected(boolean isPersonal) {
    // Index 1 is the second row. With a single ID the list is that item plus the trailing MORE
    // item, so index 1 is MORE.
    if (1 < adapter.items.size()) {
      ((MenuItem) adapter.items.get(1)).selected = isPersonal;
      adapter.notifyDataSetChanged();
    }
  }

  public void setItems(int[] itemIDs) {
    List items = new ArrayList();
    for (int i = 0; i < itemIDs.length; i++) {
      items.add(MenuItem.fromId(itemIDs[i]));
    }
    // Every list ends with a MORE item after the given IDs, so an empty array still yields one
    // row.
    MenuItem moreItem = new MenuItem();
    moreItem.iconState = IconState.MORE;
    items.add(moreItem);
    Log.d("", "MenuFunc items length:" + items.size());
    // A new adapter and click listener replace the old ones on each call.
    adapter = new MenuFuncAdapter(context, items);
    funcList.setAdapter(adapter);
    funcList.setOnItemClickListener(new FuncItemClickListener(this));
  }

  public void reinflate() {
    this.removeAllViews();
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View parent = inflater.inflate(R.layout.menu_function, null);
    this.addView(parent);
    funcList = (ListView) parent.findViewById(R.id.funcList);
  }

  public void hide() {
    // Only a visible menu animates out; calling this while the menu is hidden does nothing.
    if (this.getVisibility() == VISIBLE) {
      Animation animationHide = AnimationUtils.loadAnimation(context, R.anim.menu_hide_anim);
      // The animation is attached before the view goes GONE so it can still run as the menu
      // disappears.
      this.setAnimation(animationHide);
      animationHide.startNow();
      this.setVisibility(GONE);
    }
  }

  public void show() {
    this.setVisibility(VISIBLE);
    Animation animationShow = AnimationUtils.loadAnimation(context, R.anim.menu_show_anim);
    this.setAnimation(animationShow);
    animationShow.startNow();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false leaves the touch unconsumed, so the event continues to the parent after the
    // menu hides.
    hide();
    return false;
  }
}
