package com.talrara.androidapp.game;

import android.view.View;

/**
 * Warning: Can be used for setOnClickListener method
 */
public abstract class IndexedOnClickListener implements View.OnClickListener {
    /**
     * Set once at construction and never changed; visible to subclasses.
     */
    final protected int index;

    public IndexedOnClickListener(int index) {
        this.index = index;
    }
}
