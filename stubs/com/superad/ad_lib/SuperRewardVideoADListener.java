// Stand-in for the vendor ad SDK com.superad.ad_lib (not served by any registry): it serves no ad.
package com.superad.ad_lib;

import java.util.Map;

public interface SuperRewardVideoADListener {
    void onADShow();

    void onADClose();

    void onADClick();

    void onError(Object error);

    void onAdTypeNotSupport();

    void onADLoad();

    void onReward(Map<String, Object> params);

    void onVideoComplete();
}
