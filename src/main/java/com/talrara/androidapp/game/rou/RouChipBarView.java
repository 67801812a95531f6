/*
 * Overrides getLayoutId from ChipBarView so that this subclass supplies the view_chip_bar_rou
 * layout resource.
 */
package com.talrara.androidapp.game.rou;

import android.content.Context;
import android.util.AttributeSet;

import com.talrara.androidapp.R;
import com.talrara.androidapp.game.ChipBarView;

public class RouChipBarView extends ChipBarView {
    public RouChipBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.view_chip_bar_rou;
    }
}
