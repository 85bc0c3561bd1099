/*
 * Caches the os.name property lowercased under Locale.ROOT, or "" if the property is unset.
 */
package unnamed;

import java.util.Locale;

public abstract class OperatingSystem {
    public static final String osName;

    static {
        String raw = System.getProperty("os.name", "");
        String lowerName = raw.toLowerCase(Locale.ROOT);
        osName = lowerName;
    }
}
