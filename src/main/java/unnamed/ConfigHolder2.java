/*
 * Holds one ForwardConfig, fixed at construction in a final field.
 */
package unnamed;

public final class ConfigHolder2 {
    public final ForwardConfig config;

    public ConfigHolder2(ForwardConfig forwardConfig) {
        this.config = forwardConfig;
    }
}
