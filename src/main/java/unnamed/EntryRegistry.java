/*
 * Holds entries in insertion order and tears them all down at once.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class EntryRegistry {
    public final LinkedHashMap entries = new LinkedHashMap();

    public final void clearAll() {
        // Each entry's handle, when present, is released before the entry itself is disposed. The
        // map is cleared only after the loop, so its values are never modified while being
        // iterated.
        for (RegistryEntry entry : (Collection<RegistryEntry>) this.entries.values()) {
            EntryHandle handle = entry.handle;
            if (handle != null) {
                handle.release();
            }
            entry.dispose();
        }
        this.entries.clear();
    }
}
