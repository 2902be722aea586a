// Stand-in for the vendor ad SDK com.superad.ad_lib (not served by any registry): it serves no ad.
package com.superad.ad_lib;

import android.app.Activity;

/**
 * Half-screen interstitial: the load ends with onError (no ad).
 */
public class SuperHalfUnifiedInterstitialAD {
    public SuperHalfUnifiedInterstitialAD(Activity activity, SuperHalfUnifiedInterstitialADListener listener) {
        SuperAD.MAIN.post(() -> listener.onError(AdError.noAd()));
    }
}
