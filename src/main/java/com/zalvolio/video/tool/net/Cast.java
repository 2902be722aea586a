package com.zalvolio.video.tool.net;

import l6.c_2;

public class Cast {

    private static c_2<?,?,?> device;

    public static c_2<?,?,?> getDevice() {
        return device;
    }

    public static void setDevice(c_2<?,?,?> device) {
        Cast.device = device;
    }

    public static String getDeviceName() {
        if (device != null)
            return device.m().d();
        return "";
    }

}
