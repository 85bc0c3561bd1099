/*
 * Singleton Ktor engine capability key with a Unit configuration type. Equality is by type, so any
 * instance of this class matches the key.
 */
package unnamed;

import io.ktor.client.engine.HttpClientEngineCapability;
import kotlin.Unit;

public final class SSECapabilityHolder implements HttpClientEngineCapability<Unit> {
    public static final SSECapabilityHolder INSTANCE = new SSECapabilityHolder();

    @Override // java.lang.Object
    public final String toString() {
        return "SSECapability";
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // A constant hash keeps hashCode consistent with the type-based equals.
        return -177755299;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof SSECapabilityHolder;
    }
}
