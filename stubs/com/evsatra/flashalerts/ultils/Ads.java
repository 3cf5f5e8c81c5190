package com.evsatra.flashalerts.ultils;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad service, which is not here: no ad ever loads, so loadAd reports onError and
 * MainActivity hides the container.
 */
public class Ads {
    public interface OnAdsListener {
        void onError();

        void onAdLoaded();

        void onAdOpened();
    }

    public static void loadAd(Activity activity, RelativeLayout layout, OnAdsListener listener) {
        listener.onError();
    }

    public static void destroy(Activity activity) {
    }
}
