/**
 * The host's start of the app (robolectric.properties names it): Robolectric's media player plays
 * only sources it is told of, so every sound is made to play for 100 ms before the app's own
 * onCreate sets up its music.
 */
package com.talrara.stub;

import com.talrara.androidapp.application.TalraraApplication;

import org.robolectric.shadows.ShadowMediaPlayer;

public class HostApplication extends TalraraApplication {
	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		super.onCreate();
	}

	/** Robolectric ends each run here: the bound services stop with the app. */
	@Override
	public void onTerminate() {
		HostServices.reset();
		super.onTerminate();
	}
}
