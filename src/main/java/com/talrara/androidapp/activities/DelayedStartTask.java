/*
 * Runnable that starts VideoActivity playback, unless the activity is already finishing when it
 * runs.
 */
package com.talrara.androidapp.activities;

class DelayedStartTask implements Runnable {
    private final VideoActivity activity;

    DelayedStartTask(VideoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!activity.isFinishing()) VideoActivity.startPlay(activity);
    }
}
