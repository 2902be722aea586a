// Stand-in for the vendor ad SDK com.superad.ad_lib (not served by any registry): it serves no ad.
package com.superad.ad_lib;

public interface SuperHalfUnifiedInterstitialADListener {
    void onAdClicked();

    void onADClosed();

    void onError(Object error);

    void onRenderSuccess();

    void onRenderFail();

    void onAdLoad();

    void onAdShow();

    void onAdTypeNotSupport();
}
