/*
 * Tracks which landscape side the device is on from raw orientation degrees and resets the notch
 * through SdkHelper when the side flips.
 */
package com.pelvano.common;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Tells the engine when the device turns from one landscape side to the other, so that the game
 * asks for the safe area again.
 */
public class SreenOrientationListener extends OrientationEventListener {
    private int mSide = 0;

    public SreenOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int side = 0;
        // Only 46–134 and 226–314 count; near-portrait readings and the exact 45, 135, 225 and 315
        // boundaries are ignored and leave mSide unchanged.
        if (orientation > 45 && orientation < 135) {
            side = 90;
        } else if (orientation > 225 && orientation < 315) {
            side = 270;
        }
        if (side == 0) {
            return;
        }
        // The first landscape reading only records the side: 90 then 270 resets once, and a later
        // 280 does not.
        if (mSide != 0 && mSide != side) {
            SdkHelper.nativeResetNotch();
        }
        mSide = side;
    }
}
