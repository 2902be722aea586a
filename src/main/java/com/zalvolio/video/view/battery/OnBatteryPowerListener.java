/*
 * Single-method callback that receives a battery power value as an int.
 */
package com.zalvolio.video.view.battery;

public interface OnBatteryPowerListener {
    void onPower(int power);
}
