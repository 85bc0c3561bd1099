/*
 * A string key whose equality ignores letter case and whose hash is built from lowercased
 * characters, for keying hash-based maps by a name in any case.
 */
package unnamed;

public final class CaseInsensitiveKey {
    public final String value;
    public final int hash;

    public CaseInsensitiveKey(String value) {
        super();
        this.value = value;
        int hash = 0;
        int i = 0;
        int length = value.length();
        while (i < length) {
            char c = value.charAt(i);
            i += 1;
            // Each char is lowercased before the 31-based polynomial step, so "Ab" and "aB" both
            // hash to 97*31 + 98 = 3105.
            c = Character.toLowerCase(c);
            hash = c + hash * 31;
        }
        this.hash = hash;
    }

    @Override
    public final boolean equals(final Object other) {
        CaseInsensitiveKey key = other instanceof CaseInsensitiveKey ? (CaseInsensitiveKey) other : null;
        if (key == null) {
            return false;
        }
        String otherValue = key.value;
        if (otherValue == null) {
            return false;
        }
        return otherValue.equalsIgnoreCase(this.value);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
