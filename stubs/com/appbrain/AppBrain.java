/*
 * Stand-in for the AppBrain ad SDK (not served by the registry): an ad service is not rebuilt
 * here, so it serves no ads and shows nothing.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class AppBrain {

    private static final AdService ads = new AdService();

    public static void init(Context context) {
    }

    public static void addTestDevice(String deviceId) {
    }

    public static AdService getAds() {
        return ads;
    }

    /** The interstitial service: there is no ad to show. */
    public static class AdService {
        public boolean showInterstitial(Activity activity) {
            return false;
        }
    }
}
