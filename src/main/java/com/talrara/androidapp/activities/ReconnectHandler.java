package com.talrara.androidapp.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.nodemedia.LivePlayer;

/** The player's events on the UI thread: the spinner shows until the stream plays; a stream lost while shown is started again. */
class ReconnectHandler extends Handler {
    private final VideoActivity activity;

    ReconnectHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressBar == null) return;
        switch (msg.what) {
            case LivePlayer.EVENT_BUFFER_FULL:
                activity.progressBar.setVisibility(View.GONE);
                break;
            case LivePlayer.EVENT_STOPPED:
                if (activity.isFinishing()) break;
                activity.progressBar.setVisibility(View.VISIBLE);
                postDelayed(new DelayedStartTask(activity), 1000);
                break;
            default:
                activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
