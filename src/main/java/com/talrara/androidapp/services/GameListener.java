package com.talrara.androidapp.services;

/**
 * Hears a game connection: its replies, connects and disconnects.
 */
public interface GameListener extends ServiceListener {
}
