package com.talrara.androidapp.activities;

import cn.nodemedia.LivePlayer;

/** Hands the player's events, which come on its own thread, to the screen's handler. */
class PlayerDelegate implements LivePlayer.LivePlayerDelegate {
    private final VideoActivity activity;

    PlayerDelegate(VideoActivity activity) {
        this.activity = activity;
    }

    public void onEventCallback(int event, String msg) {
        activity.handler.sendEmptyMessage(event);
    }
}
