package com.talrara.yoplay.protocol;

import android.os.Binder;

import com.talrara.androidapp.services.GameService;

/**
 * Hands the bound soccer game service to its clients.
 */
public class SoccerGameBinder extends Binder {
	private final SoccerGameService service;

	SoccerGameBinder(SoccerGameService service) {
		this.service = service;
	}

	public GameService getService() {
		return service;
	}
}
