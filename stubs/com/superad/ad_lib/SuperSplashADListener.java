// Stand-in for the vendor ad SDK com.superad.ad_lib (not served by any registry): it serves no ad.
package com.superad.ad_lib;

public interface SuperSplashADListener {
    void onAdLoad();

    void onError(Object error);

    void onADShow();

    void onADClicked();

    void onAdTypeNotSupport();

    void onADDismissed();
}
