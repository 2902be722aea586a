// Stand-in for the DLNA library's device (not served by the registry): a renderer known by its UDN.
package device;

/**
 * The type parameters stand for the identity, device and service types of the library; this
 * stand-in does not use them.
 */
public class Device<DI, D, S> {
    private final String identity;
    private final DeviceDetails details;

    public Device(String identity, DeviceDetails details) {
        this.identity = identity;
        this.details = details;
    }

    /**
     * Returns the device's identity (its UDN), which tells two devices apart.
     */
    public String prepare() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }
}
