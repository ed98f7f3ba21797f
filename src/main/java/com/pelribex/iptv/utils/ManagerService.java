package com.pelribex.iptv.utils;

/**
 * Keeps the last network speed that the player measured (PlayerService's speed messages).
 */
public class ManagerService {
    private String speed;

    /**
     * Keeps only the latest value; there is no getter in this class.
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
