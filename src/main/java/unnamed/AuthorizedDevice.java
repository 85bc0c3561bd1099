/*
 * Immutable record of an authorized device: its id, name and OS, when it was authorized, and
 * optionally its last address and last connection time. Equality and hashing use all six fields.
 */
package unnamed;

import java.net.InetAddress;
import java.time.Instant;
import java.util.Objects;

public final class AuthorizedDevice {
    public final String id;
    public final String name;
    public final DesktopMode os;
    public final Instant authorizationTimestamp;
    /**
     * May be null, as may lastConnectionTimestamp; hashCode maps either one to 0 when null.
     */
    public final InetAddress lastAddress;
    public final Instant lastConnectionTimestamp;

    public AuthorizedDevice(String id, String name, DesktopMode os, Instant authorizationTimestamp, InetAddress lastAddress, Instant lastConnectionTimestamp) {
        this.id = id;
        this.name = name;
        this.os = os;
        this.authorizationTimestamp = authorizationTimestamp;
        this.lastAddress = lastAddress;
        this.lastConnectionTimestamp = lastConnectionTimestamp;
    }

    public String toString() {
        return "AuthorizedDevice(id=" + this.id + ", name=" + this.name + ", os=" + this.os + ", authorizationTimestamp=" + this.authorizationTimestamp + ", lastAddress=" + this.lastAddress + ", lastConnectionTimestamp=" + this.lastConnectionTimestamp + ")";
    }

    /**
     * Folds the fields with factor 31 in declaration order. id, name, os and
     * authorizationTimestamp are dereferenced directly and must be non-null, or this throws
     * NullPointerException. For example, id hash 1 and name hash 2 give (2 + 1*31) * 31 = 1023
     * before os is added.
     */
    public int hashCode() {
        int result = (this.name.hashCode() + this.id.hashCode() * 31) * 31;
        result = (this.os.hashCode() + result) * 31;
        result = (this.authorizationTimestamp.hashCode() + result) * 31;
        result = (result + (this.lastAddress == null ? 0 : this.lastAddress.hashCode())) * 31;
        return result + (this.lastConnectionTimestamp == null ? 0 : this.lastConnectionTimestamp.hashCode());
    }

    /**
     * Uses Objects.equals for each field, so two null values count as equal. It stops at the first
     * field that differs, checking in the same order as hashCode.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AuthorizedDevice)) {
            return false;
        } else if (!Objects.equals(this.id, ((AuthorizedDevice)other).id)) {
            return false;
        } else if (!Objects.equals(this.name, ((AuthorizedDevice)other).name)) {
            return false;
        } else if (!Objects.equals(this.os, ((AuthorizedDevice)other).os)) {
            return false;
        } else if (!Objects.equals(this.authorizationTimestamp, ((AuthorizedDevice)other).authorizationTimestamp)) {
            return false;
        } else if (!Objects.equals(this.lastAddress, ((AuthorizedDevice)other).lastAddress)) {
            return false;
        } else {
            return Objects.equals(this.lastConnectionTimestamp, ((AuthorizedDevice)other).lastConnectionTimestamp);
        }
    }
}
