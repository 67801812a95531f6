/*
 * Wraps a RecyclerView so callers can give it a linear layout and a ChipBarAdapter in one call.
 * The adapter receives this view, the constructor's context and the chip bar name. initLayout must
 * run before the list shows anything, and only its first call has any effect.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ChipBarListView extends RecyclerView {
  public static int itemCount = 0;
  private ChipBarAdapter adapter;
  Context context;

  public ChipBarListView(Context context) {
    super(context);
    this.context = context;
  }

  public ChipBarListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public ChipBarListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  public final void initLayout(boolean isHorizontal, String chipbarName) {
    // The adapter is built only once; later calls keep the first orientation and name.
    if (null == this.adapter) {
      // 0 and 1 are LinearLayoutManager's HORIZONTAL and VERTICAL values; the layout is not
      // reversed.
      int orientation = isHorizontal ? 0 : 1;
      this.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
      adapter = new ChipBarAdapter(this, context, chipbarName);
      this.setItemViewCacheSize(10);
      this.setAdapter(adapter);
    }
  }
}
