/*
 * Overrides getLayoutId from ChipBarView and returns view_chip_bar_rou, the same layout resource
 * that RouChipBarView returns.
 */
package com.talrara.androidapp.game.shb;

import android.content.Context;
import android.util.AttributeSet;

import com.talrara.androidapp.R;
import com.talrara.androidapp.game.ChipBarView;

public class ShbChipBarView extends ChipBarView {
    public ShbChipBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.view_chip_bar_rou;
    }
}
