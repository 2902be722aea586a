/*
 * Keeps one selected Device in a static field shared by all callers; getDeviceName returns its
 * friendly name, or "" when none is set.
 */
package com.zalvolio.video.tool.net;

import device.Device;

public class Cast {

    private static Device<?,?,?> device;

    public static Device<?,?,?> getDevice() {
        return device;
    }

    public static void setDevice(Device<?,?,?> device) {
        Cast.device = device;
    }

    public static String getDeviceName() {
        if (device != null)
            return device.getDetails().getFriendlyName();
        return "";
    }

}
