// Stand-in for the vendor ad SDK com.superad.ad_lib (not served by any registry): it serves no ad.
package com.superad.ad_lib;

import android.app.Activity;

/**
 * Reward video: the load ends with onError (no ad), so no reward is ever granted.
 */
public class SuperRewardVideoAD {
    public SuperRewardVideoAD(Activity activity, SuperRewardVideoADListener listener) {
        SuperAD.MAIN.post(() -> listener.onError(AdError.noAd()));
    }
}
