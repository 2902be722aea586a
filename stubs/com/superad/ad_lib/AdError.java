// Stand-in for the vendor ad SDK com.superad.ad_lib (not served by any registry): it serves no ad.
package com.superad.ad_lib;

/**
 * What the stand-in hands to onError: there is no ad to serve.
 */
public class AdError {
    public static final int NO_AD = 5004;

    private final int code;
    private final String msg;

    AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    static AdError noAd() {
        return new AdError(NO_AD, "no ad");
    }
}
