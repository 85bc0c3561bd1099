/*
 * Immutable value paired with an enabled flag; getValue and get return the same value.
 */
package unnamed;

public final class ValueHolder implements ValueState {
    public final boolean enabled;
    public final Object value;

    public ValueHolder(Object value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    public final Object get() {
        return this.value;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The one-argument form defaults enabled to true.
     */
    public ValueHolder(Object value) {
        this.value = value;
        this.enabled = true;
    }
}
