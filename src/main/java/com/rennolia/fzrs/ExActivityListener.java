package com.rennolia.fzrs;

/**
 * The game's scripts' side of UnityPlayerActivity: they implement it and hand it in through
 * setListener, and each text for the game reaches them here.
 */
public interface ExActivityListener {
    void sendToUnity(String str);
}
