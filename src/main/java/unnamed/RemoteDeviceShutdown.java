/*
 * Single device event tagged "remote_device_shutdown". Any two instances of this class are equal,
 * and hashCode returns a fixed constant so that equal instances hash alike.
 */
package unnamed;

public final class RemoteDeviceShutdown extends DeviceEvent {
    public static final RemoteDeviceShutdown instance;

    @Override
    public String toString() {
        return "RemoteDeviceShutdown";
    }

    @Override
    public int hashCode() {
        return -1130658821;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof RemoteDeviceShutdown) ? false : true;
        }
    }

    public RemoteDeviceShutdown() {
        super("remote_device_shutdown");
    }

    static {
        RemoteDeviceShutdown shutdown = new RemoteDeviceShutdown();
        instance = shutdown;
    }
}
