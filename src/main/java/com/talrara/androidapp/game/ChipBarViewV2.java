package com.talrara.androidapp.game;

import android.content.Context;
import android.util.AttributeSet;

import com.talrara.androidapp.R;

import java.util.ArrayList;
import java.util.List;

public class ChipBarViewV2 extends ChipBarView {

  private final Context context;
  private static Context lastContext;
  static List instances;

  public ChipBarViewV2(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    // Shared registry of chip bars; a bar leaves it when detached and rejoins when attached.
    // Empty slots are dropped before adding this one.
    if (instances == null) {
      instances = new ArrayList();
    } else {
      for (int i = instances.size() - 1; i >= 0; i--) {
        if (instances.get(i) == null) {
          instances.remove(i);
        }
      }
    }
    instances.add(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!instances.contains(this)) {
      instances.add(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    instances.remove(this);
    super.onDetachedFromWindow();
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.view_chip_bar_v2;
  }

  @Override
  protected final void bindChips() {
    // Each chip is tagged with its index 0-4, so holder.chipViews must hold at least five views.
    for (int i = 0; i < 5; i++) {
      holder.chipViews[i].setTag(Integer.valueOf(i));
      holder.chipViews[i].setOnClickListener(new ChipClickListener(this));
    }
  }

  @Override
  protected final void updateChips() {
    // Full refresh only when the context changed; otherwise just update the selection.
    if (this.context != lastContext) {
      lastContext = this.context;
      super.updateChips();
      return;
    }

    for (int i = 0; i < 5; i++) {
      if (selectedValue == chipValues[i]) {
        holder.chipViews[i].setSelected(true);
      } else {
        holder.chipViews[i].setSelected(false);
      }
    }
  }
}
