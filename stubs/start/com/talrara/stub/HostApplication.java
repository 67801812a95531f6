/**
 * The host's start of the app (robolectric.properties names it): Robolectric's media player plays
 * only sources it is told of, so every sound is made to play for 100 ms before the app's own
 * onCreate sets up its music.
 */
package com.talrara.stub;

import java.lang.reflect.Field;
import java.util.Timer;

import com.talrara.androidapp.application.TalraraApplication;

import org.robolectric.shadows.ShadowMediaPlayer;

public class HostApplication extends TalraraApplication {
	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		super.onCreate();
	}

	/** Robolectric ends each run here: the bound services and the app's timers stop with the app. */
	@Override
	public void onTerminate() {
		HostServices.reset();
		for (String timer : new String[] {"mCheckNoticeTimer", "mGameGlobalTimer"})
			try {
				Field field = TalraraApplication.class.getDeclaredField(timer);
				field.setAccessible(true);
				if (field.get(this) != null)
					((Timer) field.get(this)).cancel();
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		super.onTerminate();
	}
}
