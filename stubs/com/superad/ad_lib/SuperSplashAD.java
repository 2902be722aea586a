// Stand-in for the vendor ad SDK com.superad.ad_lib (not served by any registry): it serves no ad.
package com.superad.ad_lib;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Splash ad: the load ends with onError (no ad), the container stays empty.
 */
public class SuperSplashAD {
    public SuperSplashAD(Activity activity, ViewGroup container, SuperSplashADListener listener) {
        SuperAD.MAIN.post(() -> listener.onError(AdError.noAd()));
    }
}
