/*
 * Works out once, from the configuration, whether the app runs on a TV, a pad or a phone, and
 * keeps the answer in two static flags. Every other method reads those flags to choose grid
 * columns, a user agent or a dialog style.
 */
package com.zalvolio.video.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.zalvolio.video.R;

/**
 * Device kind of the running app: TV, phone or pad. MyApplication calls init once at start;
 * the rest is read statically by screens, adapters and dialogs.
 */
public class DeviceManager {
    private static final String PHONE_AGENT = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Mobile Safari/537.36";
    private static final String DESKTOP_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36 Edg/107.0.1418.42";

    /**
     * Both are false until init runs, so before that every device counts as a phone.
     */
    private static boolean tv = false;
    private static boolean pad = false;

    /**
     * TV: the UI mode type is television. Pad: any other device whose smallest width is at
     * least 600dp. Everything else is a phone.
     */
    public static void init(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Only the type bits of uiMode are compared; the night-mode bits are masked off.
        tv = (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        // Never true together with tv. For example, a non-TV device whose smallest width is 720dp
        // is a pad, while one of 411dp is a phone.
        pad = !tv && configuration.smallestScreenWidthDp >= 600;
    }

    public static boolean isTv() {
        return tv;
    }

    public static boolean isPhone() {
        return !tv && !pad;
    }

    /**
     * Grid columns: 6 on TV and on a landscape pad, 4 on a portrait pad, 3 on a portrait phone,
     * 5 on a landscape phone.
     */
    public static int getSpanCount(Context context) {
        // Orientation is read on every call, so the count follows rotation while the device kind
        // stays fixed.
        boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (tv) {
            return 6;
        } else if (pad) {
            return land ? 6 : 4;
        }
        return land ? 5 : 3;
    }

    /**
     * Phones browse as a mobile browser, TV and pad as a desktop one.
     */
    public static String getUserAgent() {
        return isPhone() ? PHONE_AGENT : DESKTOP_AGENT;
    }

    /**
     * Phones get the centred/bottom dialog, TV and pad the right-hand panel.
     */
    public static int getDialogTheme() {
        return isPhone() ? R.style.CustomDialog : R.style.CustomDialogRight;
    }
}
