/*
 * Four orientation constants, two horizontal and two vertical, with no attached behavior.
 */
package com.zalvolio.video.view.battery;

public enum BatteryViewOrientation {
    HORIZONTAL_LEFT, HORIZONTAL_RIGHT, VERTICAL_TOP, VERTICAL_BOTTOM;
}
