// Stand-in for the vendor ad SDK com.superad.ad_lib (not served by any registry): it serves no ad.
package com.superad.ad_lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * SDK set-up. Init succeeds; answers arrive on the main thread, as from a real SDK.
 */
public class SuperAD {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, ADInitListener listener) {
        MAIN.post(listener::onSuccess);
    }
}
