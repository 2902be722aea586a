// Stand-in for the vendor ad SDK com.superad.ad_lib (not served by any registry): it serves no ad.
package com.superad.ad_lib;

public interface ADInitListener {
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
