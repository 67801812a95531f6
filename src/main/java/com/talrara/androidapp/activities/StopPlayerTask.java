/*
 * A Runnable that stops the static LivePlayer on whatever thread runs it.
 */
package com.talrara.androidapp.activities;

import cn.nodemedia.LivePlayer;

class StopPlayerTask implements Runnable {
    StopPlayerTask(VideoActivity activity) {
    }

    public void run() {
        LivePlayer.stopPlay();
    }
}
