// Stand-in for the DLNA-Cast library's device registry listener (not served by the registry).
package control;

import device.Device;

/**
 * Told on the main thread when a search finds a renderer (added), finds it again (updated) or no
 * longer finds it (removed).
 */
public interface DeviceListener {
    void onDeviceAdded(Device<?, ?, ?> device);

    void onDeviceRemoved(Device<?, ?, ?> device);

    void onDeviceUpdated(Device<?, ?, ?> device);
}
