package com.talrara.androidapp.model;

import com.talrara.androidapp.dataobject.DOHTTPHost;

/**
 * A game server's host list ("ip:port" entries), handed to a game service in the "host" extra.
 */
public class GameHost extends DOHTTPHost {
	private static final long serialVersionUID = 1L;

	public GameHost() {
		super(0);
	}
}
