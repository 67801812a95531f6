/*
 * A ChipBarView subclass whose only change is returning R.layout.new_ver_view_chip_bar from
 * getLayoutId; its constructor passes straight to the parent.
 */
package com.talrara.androidapp.game;

import android.content.Context;
import android.util.AttributeSet;

import com.talrara.androidapp.R;

public class ChipBarViewPortrait extends ChipBarView {

  public ChipBarViewPortrait(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.new_ver_view_chip_bar;
  }
}
