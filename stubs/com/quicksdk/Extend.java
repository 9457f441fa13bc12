/*
 * Stand-in for the QuickSDK channel SDK: the channel that the game runs on.
 */
package com.quicksdk;

public class Extend {
    /** The stand-in's own channel type: no channel's, as no channel SDK runs here. */
    public static final int CHANNEL_STAND_IN = 0;

    private static final Extend sInstance = new Extend();

    public static Extend getInstance() {
        return sInstance;
    }

    /**
     * Always 0; the SDK reports the channel.
     */
    public int getChannelType() {
        return CHANNEL_STAND_IN;
    }
}
