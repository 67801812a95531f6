/*
 * Carries the speaker ids sent when a channel is full.
 */
package com.fenberix.live.sdk.interfaces.logic.model.mic;

import java.util.List;

/**
 * 频道满通知
 *
 */
public class AudioSpeakChannelFullNotify {
	/**
	 * This is a raw List, so its elements are unchecked, and it stays null until set.
	 */
	private List speakId;

	public List getSpeakId() {
		return speakId;
	}

	public void setSpeakId(List speakId) {
		this.speakId = speakId;
	}

	@Override
	public String toString() {
		return "AudioSpeakChannelFullNotify [speakId=" + speakId + "]";
	}
}
