package com.talrara.androidapp.lobby;

import com.talrara.androidapp.R;

/** The avatar pictures, by the index saved in the preferences. */
public class AvatarHelper {
	private static final int[] AVATARS = {R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3, R.drawable.avatar_4};

	/** An index out of range gives the first avatar. */
	public static int getAvatarResId(int index) {
		return AVATARS[index >= 0 && index < AVATARS.length ? index : 0];
	}
}
