/*
 * Stand-in for the AppBrain banner (the ad SDK is not served): an empty view that serves no ad,
 * laid out in a FrameLayout as the banner is.
 */
package com.appbrain;

import android.content.Context;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {

    public AppBrainBanner(Context context) {
        super(context);
    }
}
